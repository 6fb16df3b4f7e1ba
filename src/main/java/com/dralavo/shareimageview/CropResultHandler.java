package com.dralavo.shareimageview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts crops of the gallery picture and reports their results.
 */
public final class CropResultHandler {
    /** The request code BaseShareActivity opens the gallery with. */
    static final int GALLERY_REQUEST = 12;

    public interface Listener {
        void onError();

        void onSuccess();
    }

    /**
     * Crops the picked gallery picture again into the crop path. When no copy of the picked
     * picture exists, the current crop is used as the source.
     */
    public static void start(Activity activity) {
        // A pick whose crop never finished must not replace the source when this crop succeeds.
        pendingSource(activity).delete();
        File source = new File(ImageFiles.getSourcePath(activity));
        if (!source.isFile()) {
            source = new File(ImageFiles.getCropPath(activity));
        }
        if (!source.isFile()) {
            Toast.makeText(activity, ShareStringIds.cropErrorMessage, Toast.LENGTH_LONG).show();
            return;
        }
        int size = ImageFiles.getCropSize(activity);
        UCrop.of(Uri.fromFile(source), Uri.fromFile(new File(ImageFiles.getCropPath(activity))))
                .withAspectRatio(1, 1)
                .withMaxResultSize(size, size)
                .start(activity);
    }

    /**
     * Called with every activity result. A picked gallery picture is copied aside and becomes the
     * source for later re-crops once its crop succeeds; crop results go to the listener.
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data, Listener listener) {
        if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            keepSource(activity, data.getData());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == UCrop.RESULT_ERROR) {
                Throwable error = UCrop.getError(data);
                Log.d("CropResultHandler", "crop failed", error);
                listener.onError();
            } else if (resultCode == Activity.RESULT_OK) {
                File picked = pendingSource(activity);
                if (picked.isFile()) {
                    picked.renameTo(new File(ImageFiles.getSourcePath(activity)));
                }
                listener.onSuccess();
            }
        }
    }

    private static File pendingSource(Activity activity) {
        return new File(ImageFiles.getSourcePath(activity) + ".new");
    }

    private static void keepSource(Activity activity, Uri picked) {
        File source = pendingSource(activity);
        try (InputStream in = activity.getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(source)) {
            if (in == null) {
                throw new IOException("Cannot open " + picked);
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException | SecurityException e) {
            // Without a copy the source of the previous pick is kept.
            source.delete();
        }
    }
}
