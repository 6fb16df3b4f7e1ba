package com.norlalix.android.abiblia;

/**
 * Style ids. styleDefault and styleDialog are literal values that nothing here updates when the
 * ids change.
 */
public final class StyleIds {

    public static final int buttonText = R.style.ButtonText;
    public static final int styleDefault = 2131886083;
    public static final int styleDialog = 2131886084;
}
