/*
 * Holds a single fixed integer constant named as a string resource.
 */
package com.dralavo.shareimageview;

public final class StringIds {
    public static final int stringRes = 2131755289;
}
