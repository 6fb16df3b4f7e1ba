package com.dralavo.shareimageview;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

/**
 * Lets the user edit the title and text, then share them as an image or as text. The edited
 * fields go to the host; the choice goes to the activity's onShareRequested.
 */
public class ShareDialog {

    public interface Host {
        String getShareText();

        void setShareFields(String title, String text);

        String getShareFilePath();
    }

    private Host host;

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * @param shareText the text to edit; when null, the host's share text is used.
     * @param textOnly  when true, only sharing as text is offered.
     */
    public void show(final Activity activity, String title, String shareText, boolean textOnly) {
        View view = activity.getLayoutInflater().inflate(R.layout.share_dialog, null);
        final EditText titleEdit = (EditText) view.findViewById(R.id.share_title_edit);
        final EditText textEdit = (EditText) view.findViewById(R.id.share_text_edit);
        titleEdit.setText(title);
        textEdit.setText(shareText != null ? shareText : host.getShareText());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.intent_share)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.share_as_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(activity, titleEdit, textEdit, false);
                    }
                });
        if (!textOnly) {
            builder.setPositiveButton(R.string.share_as_image, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    share(activity, titleEdit, textEdit, true);
                }
            });
        }
        builder.show();
    }

    private void share(Activity activity, EditText titleEdit, EditText textEdit, boolean withImage) {
        host.setShareFields(titleEdit.getText().toString(), textEdit.getText().toString());
        if (withImage) {
            // The previous image goes first, so a failed write never shares a stale picture.
            new File(host.getShareFilePath()).delete();
        }
        if (activity instanceof BaseEditActivity) {
            ((BaseEditActivity) activity).onShareRequested(withImage);
        }
    }
}
