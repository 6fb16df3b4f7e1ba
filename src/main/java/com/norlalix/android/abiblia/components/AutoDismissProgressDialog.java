/*
 * A horizontal, non-cancelable progress dialog that shows a string resource as its message and
 * dismisses itself once progress equals the maximum, checked after both setProgress and
 * incrementProgressBy.
 */
package com.norlalix.android.abiblia.components;

import android.app.ProgressDialog;
import android.content.Context;

public class AutoDismissProgressDialog extends ProgressDialog {

	private String message;
	
	public AutoDismissProgressDialog(Context context, int messageId) {
		super(context);
	
		// The message is resolved before configure runs because configure reads this field.
		message = context.getString(messageId);
		
		configure();
	}

	private void dismissIfComplete() {
		
		if(getProgress() == getMax()) {
			dismiss();
		}
		
	}

	private void configure() {
		
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMessage(message);
		setCancelable(false);
	}
	
	@Override
	public void incrementProgressBy(int diff) {
		super.incrementProgressBy(diff);
		
		dismissIfComplete();
	}

	
	@Override
	public void setProgress(int value) {
		super.setProgress(value);
		
		dismissIfComplete();
		
	}
}
