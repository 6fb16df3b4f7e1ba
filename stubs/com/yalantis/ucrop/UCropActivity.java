// A small working replacement for the uCrop library, written for this project from the way its
// code calls it. This activity has no screen: it crops at once and finishes.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source picture to the requested aspect ratio around its centre, scales it down to
 * the maximum size and writes it to the destination. Finishes with RESULT_OK and the output uri,
 * or with UCrop.RESULT_ERROR and the error.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(UCrop.EXTRA_SOURCE);
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        Intent result = new Intent();
        try {
            if (source == null || output == null) {
                throw new IllegalArgumentException("Missing source or destination");
            }
            crop(source, output,
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), request.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0), request.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0));
            result.putExtra(UCrop.EXTRA_OUTPUT, output);
            setResult(RESULT_OK, result);
        } catch (Exception | OutOfMemoryError e) {
            result.putExtra(UCrop.EXTRA_ERROR, e);
            setResult(UCrop.RESULT_ERROR, result);
        }
        finish();
    }

    private void crop(Uri source, Uri output, float aspectX, float aspectY, int maxWidth, int maxHeight)
            throws IOException {
        ContentResolver resolver = getContentResolver();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(resolver, source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }

        // Halve while the decoded picture still covers the maximum size on both sides.
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            int limit = Math.max(maxWidth, maxHeight);
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= limit) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = open(resolver, source)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Cannot decode " + source);
        }

        int rotation = readRotation(resolver, source);
        int width = rotation % 180 == 0 ? decoded.getWidth() : decoded.getHeight();
        int height = rotation % 180 == 0 ? decoded.getHeight() : decoded.getWidth();

        // The centred crop, measured on the upright picture.
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            cropHeight = Math.round(width * aspectY / aspectX);
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = Math.round(height * aspectX / aspectY);
            }
        }
        cropWidth = Math.max(1, Math.min(cropWidth, width));
        cropHeight = Math.max(1, Math.min(cropHeight, height));

        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min(maxWidth / (float) cropWidth, maxHeight / (float) cropHeight));
        }

        Bitmap upright = decoded;
        if (rotation != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(rotation);
            upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotate, true);
            decoded.recycle();
        }
        Matrix scaling = new Matrix();
        scaling.postScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(upright, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, scaling, true);
        if (cropped != upright) {
            upright.recycle();
        }

        // PNG is chosen by the output's extension; uCrop takes the format from its options and
        // defaults to JPEG whatever the name.
        boolean png = String.valueOf(output.getPath()).toLowerCase().endsWith(".png");
        try (OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : resolver.openOutputStream(output)) {
            if (out == null || !cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + output);
            }
        } finally {
            cropped.recycle();
        }
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    /** Clockwise degrees from the EXIF orientation; 0 when unknown. */
    private static int readRotation(ContentResolver resolver, Uri uri) {
        // Below API 24 the rotation is taken as 0, since ExifInterface reads from a stream only
        // from API 24; uCrop parses EXIF itself at every API level.
        if (Build.VERSION.SDK_INT < 24) {
            return 0;
        }
        try (InputStream in = open(resolver, uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations fall through to 0 here, while uCrop also applies their flips.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        return 0;
    }
}
