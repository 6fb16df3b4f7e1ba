/*
 * Copies a fixed string resource to the clipboard as soon as it is constructed, then builds an
 * alert whose message is formatted from that text and the given title. Pressing OK calls the
 * caller's listener and then dismisses the alert; show only displays it.
 */
package com.norlalix.android.abiblia.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;

import com.norlalix.android.abiblia.StringIds;

public class ClipboardAlertDialog {

	private AlertDialog dialog;

	public ClipboardAlertDialog(final Context context, String title, final View.OnClickListener listener) {
		
		String clipboardText = context.getString(StringIds.clipboardText);
		
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(clipboardText);
		
		dialog = new AlertDialog.Builder(context).create();
		dialog.setMessage(context.getString(StringIds.clipboardMessage, clipboardText, title));
		dialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(StringIds.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is passed a null view, so its handler must not rely on the view
				// argument.
				listener.onClick(null);
				
				ClipboardAlertDialog.this.dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

}
