/*
 * Builds an image-sharing screen around an ImageEditor that subclasses configure through the
 * abstract getters for layout, tools, header, title, share text and file path. onCreate shows a
 * loading dialog and creates the editor. The editor's callbacks drive the rest: a share dialog, a
 * storage-permission check that leads to the gallery, and a crop request. The editor is started in
 * onPostCreate, saves and restores its state through the activity's bundle, and is released in
 * onDestroy. A picked image goes gallery result → UCrop square crop to a fixed path → crop result
 * → editor, and every denied or cancelled step calls editor.cancelPick.
 */
package com.dralavo.shareimageview;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dralavo.shareimageview.tools.ToolItem;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

/**
 * Template class that contains shared functionality to create the share screen.
 */
public abstract class BaseShareActivity extends AppCompatActivity {
    /**
     * Created in onCreate and set back to null in onDestroy; the other lifecycle and result
     * methods use it in between.
     */
    protected ImageEditor editor;
    /**
     * Non-null only while a dialog is showing, so at most one loading dialog exists at a time.
     */
    LoadingDialog loadingDialog;

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    public static int permissionRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog stays up until the editor reports onDone, or until the activity pauses or is
        // destroyed.
        showProgress();
        // The subclass getters run here, inside onCreate, so any subclass field they read must
        // already be set by this point.
        editor = new ImageEditor(this, getHeaderText(), getShareTitle(), getToolItems(), getLayoutResId(), savedInstanceState, new ImageEditor.Listener() {
            @Override
            public void onShare(String title, String text) {
                showShareDialog(title, text);
            }

            @Override
            public void onPermissionNeeded() {
                checkStoragePermission();
            }

            @Override
            public void onDone() {
                // Subclass hook runs before the progress dialog is removed.
                onReset();
                dismissProgress();
            }

            @Override
            public void onCropRequested() {
                CropResultHandler.start(BaseShareActivity.this);
            }
        });
    }

    /**
     * Empty hook for subclasses, called each time the editor reports it is done.
     */
    public void onReset(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // A failure in release is only logged, so destruction still finishes and the field is not
        // cleared in that case.
        try {
            if (editor != null) {
                editor.release();
                editor = null;
            }
        }catch (Exception e){
            Log.d("onDestroy",e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the dialog on pause lets a later showProgress create a new one instead of
        // reusing a stale one.
        dismissProgress();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Android calls onPostCreate after onRestoreInstanceState, so any restored editor state is
        // in place before start.
        editor.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Only one permission is requested, so only the first result matters; an empty array,
            // as on a cancelled request, counts as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openGallery();
            } else {
                Toast.makeText(this, ShareStringIds.permissionDeniedMessage, Toast.LENGTH_SHORT).show();
                // The editor may already be gone if the result arrives after destruction.
                if (editor != null) editor.cancelPick();
            }
        }
    }

    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public abstract int getLayoutResId();

    public abstract List<ToolItem> getToolItems();

    public abstract String getShareTitle();

    public abstract String getHeaderText();

    public abstract String getShareText();

    /**
     * The dialog reads the share text and file path, and writes the fields back, through a Host
     * that forwards to this activity.
     */
    public void showShareDialog(final String title, String shareText) {

        ShareDialog dialog = new ShareDialog();
        dialog.setHost(new ShareDialog.Host() {
            @Override
            public String getShareText() {
                return BaseShareActivity.this.getShareText();
            }

            @Override
            public void setShareFields(String title, String text) {
                BaseShareActivity.this.setShareFields(title, text);
            }

            @Override
            public String getShareFilePath() {
                return BaseShareActivity.this.getShareFilePath();
            }
        });
        dialog.show(this, title, shareText, false);
    }

    public abstract String getShareFilePath();

    /**
     * Forwards the edited title and text to the editor, so it must not be called after onDestroy.
     */
    public void setShareFields(String title, String text) {
        editor.setFields(title, text);
    }

    public void showProgress() {
        // The guard makes repeated calls harmless; onCreate and onRestoreInstanceState both call
        // this, and only one dialog is shown.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.show();
        }
    }

    private void checkStoragePermission() {
        // Below API 23 storage permission is granted at install time, so the gallery opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // True after an earlier denial; the explanation is shown first and the request is
                // made only when OK is tapped.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle(ShareStringIds.permissionTitle);
                    alertDialog.setMessage(getString(ShareStringIds.permissionMessage));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestStoragePermission();
                        }
                    });
                    alertDialog.show();
                } else {
                    // The answer arrives later in onRequestPermissionsResult, which opens the
                    // gallery or cancels the pick.
                    requestStoragePermission();
                }
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode
        );
    }

    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            intent.setType("image/*");

            // Falls back to ACTION_GET_CONTENT when no installed app handles ACTION_PICK on the
            // media store.
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }

            // The request code is matched in onActivityResult.
            startActivityForResult(intent, CropResultHandler.GALLERY_REQUEST);
        } catch (Exception e) {
            // Any failure while building or launching the picker ends in an error dialog.
            Log.d("openGallery", e.getMessage());
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(ShareStringIds.galleryErrorTitle);
            alertDialog.setMessage(getString(ShareStringIds.galleryErrorMessage));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoration can take a while, so the progress dialog is requested again; if onCreate's
        // dialog is still up, nothing new is shown.
        showProgress();
        editor.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Editor state goes into the same bundle that restoreState later reads.
        editor.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is first offered to the handler, which decides by request code
        // whether it applies.
        CropResultHandler.handleResult(this, requestCode, resultCode, data, new CropResultHandler.Listener() {
            @Override
            public void onError() {
                Toast.makeText(BaseShareActivity.this, getString(ShareStringIds.cropErrorMessage), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                editor.reset();
                editor.bind(editor.getRootView());
                Toast.makeText(BaseShareActivity.this, getString(ShareStringIds.cropSuccessMessage), Toast.LENGTH_LONG).show();
            }
        });

        // UCrop reports its result under its own request code, separate from the gallery request.
        if (requestCode == UCrop.REQUEST_CROP) {
            // The crop was written to the same path given to UCrop as output below, so that path is
            // handed to the editor.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    editor.setGalleryBitmapPath(ImageFiles.getCropPath(this));
                }
            }
        }

        // A gallery result starts a crop of the chosen image into the fixed crop path.
        if (requestCode == CropResultHandler.GALLERY_REQUEST) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                try {

                    Uri sourceUri = data.getData();
                    Uri defaultCrop = Uri.fromFile(new File(ImageFiles.getCropPath(this)));
                    int outputSize = ImageFiles.getCropSize(this);

                    UCrop uCrop = UCrop.of(sourceUri, defaultCrop);
                    // Forces a square crop.
                    uCrop = uCrop.withAspectRatio(1, 1);//ratio
                    // Caps both sides at the crop size; if getCropSize returned 1080, the result
                    // is at most 1080×1080.
                    uCrop = uCrop.withMaxResultSize(outputSize, outputSize);

                    uCrop.start(BaseShareActivity.this);
                    // Returning here skips cancelPick, because the pick goes on in the crop
                    // screen.
                    return;
                } catch (Exception e) {
                }
            }
            // Reached when the gallery was cancelled, returned no data, or the crop could not be
            // started.
            editor.cancelPick();
        }
    }
}
