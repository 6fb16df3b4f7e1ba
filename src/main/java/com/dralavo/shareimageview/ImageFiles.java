package com.dralavo.shareimageview;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Paths and sizes of the image files the library writes.
 */
public final class ImageFiles {
    /** Folder under the cache dir that res/xml/share_paths.xml exposes through the FileProvider. */
    static final String SHARE_FOLDER = "shared";

    /** The cropped gallery picture used as background. */
    public static String getCropPath(Context context) {
        return new File(context.getFilesDir(), "share_crop.jpg").getAbsolutePath();
    }

    /** A copy of the picture picked in the gallery, kept so it can be cropped again. */
    public static String getSourcePath(Context context) {
        return new File(context.getFilesDir(), "share_source").getAbsolutePath();
    }

    /** The picture written for sharing and read back by ShareUtils.getImage. */
    public static String getSharePath(Context context) {
        return new File(new File(context.getCacheDir(), SHARE_FOLDER), "share_image.png").getAbsolutePath();
    }

    /** Side of the square crop in pixels: the shorter side of the screen. */
    public static int getCropSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
    }
}
