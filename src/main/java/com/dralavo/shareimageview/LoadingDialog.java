package com.dralavo.shareimageview;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A non-cancelable progress dialog with a loading message.
 */
public class LoadingDialog {
    private final Activity activity;
    private final ProgressDialog dialog;

    private LoadingDialog(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.share_loading));
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }

    public void show() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /** Safe to call when the dialog is not showing or its window is already gone. */
    public void dismiss() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The window was already detached; there is nothing left to dismiss.
        }
    }
}
