package com.norlalix.android.abiblia.support;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

	/**
	 * Keeps the screen on while this window is visible.
	 */
	public static void keepScreenOn(Window window) {
		window.setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		);
	}

}
