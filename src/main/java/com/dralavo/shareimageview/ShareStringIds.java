/*
 * Gives the string resource ids of the share screens fixed public names, each copied from the
 * generated R.string when the class loads.
 */
package com.dralavo.shareimageview;

/**
 * String resources shown by the share screens of this library.
 */
public final class ShareStringIds {
    public static final int permissionDeniedMessage = R.string.permission_denied;
    public static final int permissionTitle = R.string.permission_dialog_title;
    public static final int permissionMessage = R.string.permission_dialog_message;
    public static final int galleryErrorTitle = R.string.share_gallery_error_title;
    public static final int galleryErrorMessage = R.string.share_gallery_error_message;
    /**
     * CropResultHandler.start shows this as a long toast when neither the kept picked picture nor
     * the current crop exists as a file.
     */
    public static final int cropErrorMessage = R.string.share_crop_error;
    public static final int cropSuccessMessage = R.string.share_crop_success;
}
