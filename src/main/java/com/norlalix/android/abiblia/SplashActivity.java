/*
 * On the first launch, marked by a missing or true preference flag, clears the flag and
 * reschedules the alarm. It then starts ReadActivity and finishes itself, so it does not stay on
 * the back stack.
 */
package com.norlalix.android.abiblia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.norlalix.android.abiblia.provider.AlarmScheduler;

public class SplashActivity extends Activity {
	
	private boolean isFirstExecution() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_execution_v3", true);
	}
	
	private void markFirstExecutionDone() {
		// commit writes synchronously, so the flag is stored before the alarm is scheduled and the
		// next screen starts.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_execution_v3", false).commit();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (isFirstExecution()) {
			markFirstExecutionDone();
			AlarmScheduler.rescheduleAlarm(this);
		}
		
		Intent i = new Intent();
		i.setClass(this, ReadActivity.class);
		startActivity(i);
		finish();
	}
}
