/*
 * Holds the fixed integer ids that the about and comment screens pass to menu inflation.
 */
package com.dralavo.shareimageview;

public final class MenuIds {
    public static final int aboutMenu = 2131231008;
    public static final int commentMenu = 2131231016;
}
