package com.norlalix.android.abiblia.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dralavo.shareimageview.ShareUtils;

public class AppLinks {

	/**
	 * Opens the link in the browser.
	 */
	public static void openUrl(Activity activity, String url) {
		ShareUtils.openLink(activity, url);
	}

	/**
	 * Opens this app's page in the store app, or its web page when no store app takes it.
	 */
	public static void rateApp(Activity activity) {
		String packageName = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
		}
	}

}
