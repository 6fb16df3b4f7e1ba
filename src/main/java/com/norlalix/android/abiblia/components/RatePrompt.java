/*
 * Decides whether to ask the user to rate the app by counting calls to maybeShow in default shared
 * preferences. While the must-show flag is true, every tenth call resets the count and shows a
 * three-button dialog; the other calls only bump the count. "Yes" and "No" clear the flag for
 * good, "Yes" also opens the rating link, and "Later" restarts the count. Each button logs an
 * event first, then ends with dismissDialog.
 */
package com.norlalix.android.abiblia.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.preference.PreferenceManager;

import com.norlalix.android.abiblia.StringIds;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;
import com.norlalix.android.abiblia.support.AppLinks;

public class RatePrompt {
	
	/**
	 * Number of maybeShow calls per prompt; the count is compared with this value.
	 */
	private static int SHOW_INTERVAL = 10;
	
	/**
	 * Preference keys; the flag defaults to true and the count to 0 when absent.
	 */
	private static String MUST_SHOW_KEY = "MUST_SHOW_DIALOG";
	private static String SHOW_COUNT_KEY = "MUST_SHOW_DIALOG_COUNT";
	
	private AlertDialog dialog;
	private Activity activity;
	
	private RatePrompt(final Activity host) {
		activity = host;
	}
	
	private void buildDialog() {
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(activity.getString(StringIds.titlePrefix) + " " + activity.getString(StringIds.titleSuffix));
		dialog.setMessage(activity.getText(StringIds.ratePrompt));
		dialog.setButton(Dialog.BUTTON_POSITIVE,
			activity.getText(StringIds.rateYes),
			new OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					
					AnalyticsLogger.logEvent(activity, "Yes");
					
					disablePrompt();
					
					AppLinks.rateApp(activity);
					
					dismissDialog();
				}
			});
		
		dialog.setButton(Dialog.BUTTON_NEUTRAL,
				activity.getText(StringIds.rateLater),
				new OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						AnalyticsLogger.logEvent(activity, "Later");
						
						setShowCount(0);
						
						dismissDialog();
					}
				});
		
		dialog.setButton(Dialog.BUTTON_NEGATIVE,
				activity.getText(StringIds.rateNo),
				new OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						
						AnalyticsLogger.logEvent(activity, "");
						
						disablePrompt();
						
						dismissDialog();
					}
				});
	}
	
	/**
	 * commit writes synchronously so the choice is stored before the dialog closes.
	 */
	private void disablePrompt() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(MUST_SHOW_KEY, false).commit();
	}
	
	/**
	 * Clears the dialog and activity references, so preference helpers and buildDialog cannot be
	 * used afterwards; every button handler does its logging and preference writes before calling
	 * this.
	 */
	private void dismissDialog() {
		dialog.dismiss();
		
		dialog = null;
		activity = null;
	}
	
	private int getShowCount() {
		return PreferenceManager.getDefaultSharedPreferences(activity).getInt(SHOW_COUNT_KEY, 0);
	}

	private boolean shouldShow() {
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MUST_SHOW_KEY, true);
	}

	private void setShowCount(int showCount) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(SHOW_COUNT_KEY, showCount).commit();
	}
	
	private void showDialog() {
		dialog.show();
	}

	/**
	 * Trace from a stored count of 0: calls one to nine store 1 to 9 and return, the tenth
	 * computes 10, stores 0 and shows the dialog. Any exception is swallowed so the prompt can
	 * never disturb the caller.
	 */
	public static void maybeShow(Activity activity) {
		try {
			RatePrompt prompt = new RatePrompt(activity);
			
			if(!prompt.shouldShow()) {
				return;
			}
			
			int showCount = prompt.getShowCount() + 1;
			if(showCount < SHOW_INTERVAL) {
				prompt.setShowCount(showCount);
				
				return;
			} else {
				prompt.setShowCount(0);
			}
			
			prompt.buildDialog();
			prompt.showDialog();
		} catch(Exception e) {
			
		}
	}
		
}
