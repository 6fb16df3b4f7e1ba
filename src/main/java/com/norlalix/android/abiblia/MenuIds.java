package com.norlalix.android.abiblia;

/**
 * Literal menu id value. Nothing here updates it when the id changes.
 */
public final class MenuIds {

    public static final int menuMain = 2131755428;
}
