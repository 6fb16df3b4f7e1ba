package com.norlalix.android.abiblia.support;

import android.app.Activity;

public class AppRater {

	/**
	 * Opens this app's store page.
	 */
	public static void rate(Activity activity) {
		AppLinks.rateApp(activity);
	}

}
