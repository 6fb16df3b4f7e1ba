package com.dralavo.shareimageview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Shares, saves and opens what the share screens produce. The static methods work alone; the
 * instance ones target a given app and add the hashtag or app link to the text.
 */
public class ShareUtils {
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String GOOGLE_PLUS = "com.google.android.apps.plus";
    private static final String WHATSAPP = "com.whatsapp";
    private static final String INSTAGRAM = "com.instagram.android";
    private static final String TWITTER = "com.twitter.android";

    private final String hashtag;
    private final String appLink;
    private final String chooserTitle;
    private final String chooserVerseTitle;

    /**
     * @param chooserTitle      title of the chooser shown for images when the target app cannot
     *                          take them.
     * @param chooserVerseTitle the same for texts.
     */
    public ShareUtils(String hashtag, String appLink, String chooserTitle, String chooserVerseTitle) {
        this.hashtag = hashtag;
        this.appLink = appLink;
        this.chooserTitle = chooserTitle;
        this.chooserVerseTitle = chooserVerseTitle;
    }

    /** Opens url in the browser. */
    public static void openLink(Activity activity, String url) {
        startOrToast(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Writes the image to the share file and offers it through the system chooser. */
    public static void shareImage(Activity activity, Bitmap bitmap) {
        send(activity, null, null, bitmap, activity.getString(R.string.intent_share));
    }

    /** The image last written by a share, or null. */
    public static Bitmap getImage(Context context) {
        return BitmapFactory.decodeFile(ImageFiles.getSharePath(context));
    }

    public static void shareText(Activity activity, String text) {
        send(activity, null, text, null, activity.getString(R.string.intent_share_verse));
    }

    /** Saves the text to a file in the app's documents folder, which needs no permission. */
    public static void saveText(Activity activity, String text) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".txt");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text == null ? "" : text);
        } catch (IOException e) {
            Toast.makeText(activity, R.string.share_save_error, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.share_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
    }

    /** Saves the image to the public pictures folder and adds it to the media store. */
    public void saveImage(Activity activity, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        if (!writePng(file, bitmap)) {
            Toast.makeText(activity, R.string.share_save_error, Toast.LENGTH_LONG).show();
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        Toast.makeText(activity, activity.getString(R.string.share_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
    }

    public Drawable getFacebookIcon(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(FACEBOOK);
    }

    public Drawable getGooglePlusIcon(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(GOOGLE_PLUS);
    }

    public Drawable getWhatsappIcon(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(WHATSAPP);
    }

    public Drawable getInstagramIcon(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(INSTAGRAM);
    }

    public Drawable getTwitterIcon(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(TWITTER);
    }

    public void shareTextOnGooglePlus(Activity activity, String text) {
        send(activity, GOOGLE_PLUS, text + "\n" + hashtag, null, chooserVerseTitle);
    }

    public void shareImageOnGooglePlus(Activity activity, Bitmap bitmap) {
        send(activity, GOOGLE_PLUS, hashtag, bitmap, chooserTitle);
    }

    public void shareTextOnWhatsapp(Activity activity, String text) {
        send(activity, WHATSAPP, text + "\n\n" + appLink, null, chooserVerseTitle);
    }

    public void shareImageOnWhatsapp(Activity activity, Bitmap bitmap) {
        send(activity, WHATSAPP, null, bitmap, chooserTitle);
    }

    /** The caption is left to the user, who has it on the clipboard. */
    public void shareImageOnInstagram(Activity activity, Bitmap bitmap) {
        send(activity, INSTAGRAM, null, bitmap, chooserTitle);
    }

    public void shareTextOnTwitter(Activity activity, String text) {
        send(activity, TWITTER, text + " " + hashtag, null, chooserVerseTitle);
    }

    public void shareImageOnTwitter(Activity activity, Bitmap bitmap) {
        send(activity, TWITTER, hashtag, bitmap, chooserTitle);
    }

    /**
     * Sends text and/or an image with ACTION_SEND. With a package the intent goes to that app,
     * and falls back to the chooser when the app cannot take it; without one the chooser is shown.
     */
    private static void send(Activity activity, String packageName, String text, Bitmap bitmap, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (bitmap != null) {
            File file = new File(ImageFiles.getSharePath(activity));
            if (!writePng(file, bitmap)) {
                Toast.makeText(activity, R.string.share_image_error, Toast.LENGTH_LONG).show();
                return;
            }
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (packageName != null) {
            intent.setPackage(packageName);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
            }
        }
        startOrToast(activity, Intent.createChooser(intent, title));
    }

    private static void startOrToast(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.share_no_app, Toast.LENGTH_LONG).show();
        }
    }

    private static boolean writePng(File file, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
