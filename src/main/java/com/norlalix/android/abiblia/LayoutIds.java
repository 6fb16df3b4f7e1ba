package com.norlalix.android.abiblia;

/**
 * Literal layout id values. Nothing here updates them when the ids change.
 */
public final class LayoutIds {

     public static final int listLayout = 2131558400;
     public static final int commentLayout = 2131558401;
     public static final int dialogLayout = 2131558403;

}
