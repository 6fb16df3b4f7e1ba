/*
 * Hides the soft keyboard for the window identified by windowToken, with no extra flags, through
 * the system InputMethodManager.
 */
package com.norlalix.android.abiblia.support;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

	public static void hideKeyboard(Context context, IBinder windowToken) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(windowToken, 0);
	}

}
