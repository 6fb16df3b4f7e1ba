// Stand-in for the Facebook SDK's ShareDialog: written for this project. The share itself is left to the
// Facebook app (package com.facebook.katana): canShow() says whether it is installed, and show() sends it an
// ACTION_SEND intent. Links go as text (quote, link, hashtag). Photos: the first bitmap is written to
// getCacheDir()/images/ and passed as EXTRA_STREAM through androidx FileProvider (authority
// packageName + ".fileprovider") with the caption as EXTRA_TEXT; if no such provider is declared, only the
// caption is sent. If the Facebook app is missing, show() logs and does nothing.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.io.FileOutputStream;

public class ShareDialog {
    private static final String TAG = "ShareDialog";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            app.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_PACKAGE).setType("text/plain");
        StringBuilder text = new StringBuilder();
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            append(text, link.getQuote());
            append(text, link.getContentUrl() == null ? null : link.getContentUrl().toString());
        } else if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
            SharePhoto photo = ((SharePhotoContent) content).getPhotos().get(0);
            append(text, photo.getCaption());
            Uri uri = imageUri(photo.getBitmap());
            if (uri != null) {
                intent.setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        if (content.getShareHashtag() != null) append(text, content.getShareHashtag().getHashtag());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "Facebook app not installed", e);
        }
    }

    private static void append(StringBuilder text, String part) {
        if (part == null || part.isEmpty()) return;
        if (text.length() > 0) text.append('\n');
        text.append(part);
    }

    private Uri imageUri(Bitmap bitmap) {
        if (bitmap == null) return null;
        try {
            File dir = new File(activity.getCacheDir(), "images");
            dir.mkdirs();
            File file = new File(dir, "facebook_share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            Log.w(TAG, "Image not shared, caption only", e);
            return null;
        }
    }
}
