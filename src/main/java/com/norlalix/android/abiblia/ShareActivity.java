/*
 * Lets the user share or save a piece of text received in the intent, either as plain text or, in
 * image mode, as an image obtained from ShareUtils. onCreate reads the text and mode, builds the
 * ShareUtils helper from string resources and wires the buttons. Each network's setup runs in its
 * own try block, and that network's layout is hidden if anything there throws. The image is
 * fetched lazily once by getImageBitmap and reused by every button until onDestroy recycles it.
 * Saving an image goes through onBitmapReady and, from API level M on, a runtime storage
 * permission request whose answer arrives in onRequestPermissionsResult before saveToStorage runs.
 */
package com.norlalix.android.abiblia;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dralavo.shareimageview.ShareUtils;
import com.norlalix.android.abiblia.components.ClipboardAlertDialog;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;

import common.ads.util.AdRequestFactory;

public class ShareActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent extra read in onCreate; when it is absent, text stays null and is passed on as is.
     */
    public static String EXTRA_TEXT_KEY = "EXTRA_TEXT";
    /**
     * Sent with the permission request and compared in onRequestPermissionsResult, so results for
     * other request codes are ignored.
     */
    public static int permissionRequestCode = 2;
    /**
     * Filled on first use by getImageBitmap; recycled and cleared in onDestroy.
     */
    private Bitmap cachedImage = null;
    private String text;
    private ShareUtils shareHelper;
    /**
     * Read from the isImageMode extra, default false; every share button checks it to choose
     * between image and text sharing.
     */
    private boolean imageMode;
    /**
     * Holds the bitmap to save while the permission request is pending. saveToStorage reads it, or
     * builds the image again when a recreated screen lost it, and then clears it.
     */
    private Bitmap pendingBitmap = null;

    /**
     * Below API level M the storage permission is granted at install, so the save happens at once.
     * On newer versions a granted permission also saves at once. If the user denied it before, a
     * rationale dialog appears first and its OK button makes the request; otherwise the request is
     * made directly. In both request cases the save waits for onRequestPermissionsResult.
     */
    private void checkStoragePermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle(R.string.permission_dialog_title);
                    alertDialog.setMessage(getString(R.string.permission_dialog_message));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    requestStoragePermission();
                                }
                            });
                    alertDialog.show();
                } else {

                    requestStoragePermission();
                }
            } else {
                saveToStorage();
            }
        } else {
            saveToStorage();
        }

    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode
        );
    }

    private void saveToStorage() {

        if (pendingBitmap == null) pendingBitmap = getImageBitmap();
        shareHelper.saveImage(this, pendingBitmap);
        pendingBitmap = null;
        // The Save event is logged on both routes here: the direct save and the save after a
        // granted permission.
        AnalyticsLogger.logEvent(this, "Save");
    }

    /**
     * Fetches the image at most once while the field is set; every share button and the save path
     * call this, so they all use the same bitmap object.
     */
    private Bitmap getImageBitmap() {
        if (cachedImage == null) {
            cachedImage = ShareUtils.getImage(this);
        }

        return cachedImage;
    }

    /**
     * The bitmap is stored before the permission check, because the check may return without
     * saving and the save then resumes only in onRequestPermissionsResult.
     */
    public void onBitmapReady(Bitmap bitmap) {
        pendingBitmap = bitmap;
        checkStoragePermissionAndSave();
    }

    /**
     * Loads the banner declared in the layout with a request from AdRequestFactory, so it must run
     * after setContentView.
     */
    public void loadAd() {
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = AdRequestFactory.create(this);
        adView.loadAd(adRequest);
    }

    public void onShared() {

    }

    /**
     * Each network block follows the same steps: it makes its layout visible, sets its icon from
     * shareHelper and attaches a click listener. If any step throws, the catch hides that layout
     * and the next block still runs. Save and More have no try block and are always wired.
     */
    public void setupShareButtons() {
        LinearLayout facebookLayout = (LinearLayout) findViewById(R.id.facebook_button_layout);
        ImageButton facebook = (ImageButton) findViewById(R.id.facebook_button);
        try {
            facebookLayout.setVisibility(View.VISIBLE);
            facebook.setImageDrawable(shareHelper.getFacebookIcon(this));
            facebook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Both content types carry the same hashtag, taken from the share_reference
                    // string.
                    ShareHashtag hashtag = new ShareHashtag.Builder().setHashtag(getString(R.string.share_reference)).build();
                    ShareContent content = null;
                    // In image mode the Facebook dialog is used only if it can show photo content.
                    // Otherwise a toast appears, content stays null, and nothing is shared or
                    // logged.
                    if (imageMode) {
                        if (ShareDialog.canShow(SharePhotoContent.class)) {
                            SharePhoto photo =
                                    new SharePhoto.Builder().setBitmap(getImageBitmap()).setUserGenerated(false)
                                            .setCaption(text).build();
                            content =
                                    new SharePhotoContent.Builder().addPhoto(photo).setShareHashtag(hashtag).build();
                        } else {
                            Toast.makeText(ShareActivity.this, R.string.cannot_share_facebook, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Text mode shares a link to the intent_data URL with the text as its
                        // quote, so it needs no photo support check.
                        content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(getString(R.string.intent_data)))
                                .setQuote(text).setShareHashtag(hashtag)
                                .build();
                    }

                    // onShared and the Facebook event run only when a dialog was actually shown.
                    if (content != null) {
                        new ShareDialog(ShareActivity.this).show(content);
                        onShared();
                        AnalyticsLogger.logEvent(ShareActivity.this, "Facebook");
                    }

                }
            });
        } catch (Exception e) {
            facebookLayout.setVisibility(View.GONE);
        }

        LinearLayout googleLayout = (LinearLayout) findViewById(R.id.google_button_layout);
        ImageButton google = (ImageButton) findViewById(R.id.google_button);
        try {
            googleLayout.setVisibility(View.VISIBLE);
            google.setImageDrawable(shareHelper.getGooglePlusIcon(this));
            google.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (imageMode) {
                        // The bitmap comes from getImageBitmap, so it is fetched on the first
                        // click if no earlier action needed it.
                        shareHelper.shareImageOnGooglePlus(ShareActivity.this, getImageBitmap());
                    } else {
                        shareHelper.shareTextOnGooglePlus(ShareActivity.this, text);
                    }
                    onShared();
                    AnalyticsLogger.logEvent(ShareActivity.this, "Google+");
                }
            });
        } catch (Exception e) {
            googleLayout.setVisibility(View.GONE);
        }

        ImageButton whatsapp =
                (ImageButton) findViewById(R.id.whatsapp_button);
        LinearLayout whatsappLayout = (LinearLayout) findViewById(R.id.whatsapp_button_layout);
        try {
            whatsappLayout.setVisibility(View.VISIBLE);
            whatsapp.setImageDrawable(shareHelper.getWhatsappIcon(this));
            whatsapp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (imageMode) {
                        shareHelper.shareImageOnWhatsapp(ShareActivity.this, getImageBitmap());
                    } else {
                        shareHelper.shareTextOnWhatsapp(ShareActivity.this, text);
                    }
                    onShared();
                    AnalyticsLogger.logEvent(ShareActivity.this, "Whatsapp");
                }
            });
        } catch (Exception e) {
            whatsappLayout.setVisibility(View.GONE);
        }

        ImageButton instagram =
                (ImageButton) findViewById(R.id.instagram_button);
        LinearLayout instagramLayout =
                (LinearLayout) findViewById(R.id.instagram_button_layout);
        try {
            // Instagram only accepts images
            if (imageMode) {
                instagram.setVisibility(View.VISIBLE);
                instagram.setImageDrawable(shareHelper.getInstagramIcon(this));
                instagram.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The share and its event run only from the dialog's listener, not from
                        // this click.
                        ClipboardAlertDialog alert = new ClipboardAlertDialog(ShareActivity.this, "Instagram", new View.OnClickListener() {
                            public void onClick(View v) {
                                shareHelper.shareImageOnInstagram(ShareActivity.this, getImageBitmap());
                                onShared();
                                AnalyticsLogger.logEvent(ShareActivity.this, "Instagram");
                            }
                        });
                        alert.show();

                    }
                });
            } else {
                instagramLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            instagramLayout.setVisibility(View.GONE);
        }

        ImageButton twitter = (ImageButton) findViewById(R.id.twitter_button);
        LinearLayout twitterLayout = (LinearLayout) findViewById(R.id.twitter_button_layout);
        try {
            twitterLayout.setVisibility(View.VISIBLE);
            twitter.setImageDrawable(shareHelper.getTwitterIcon(this));
            twitter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (imageMode) {
                        shareHelper.shareImageOnTwitter(ShareActivity.this, getImageBitmap());
                    } else {
                        shareHelper.shareTextOnTwitter(ShareActivity.this, text);
                    }
                    onShared();
                    AnalyticsLogger.logEvent(ShareActivity.this, "Twitter");
                }
            });
        } catch (Exception e) {
            twitterLayout.setVisibility(View.GONE);
        }

        ImageButton save = (ImageButton) findViewById(R.id.save_button);
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (imageMode) {
                    // The image save needs mounted external storage; if it is not mounted, an
                    // error dialog is shown whose OK button only closes it.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ShareActivity.this).create();
                        alertDialog.setTitle(R.string.error_dialog_title);
                        alertDialog.setMessage(ShareActivity.this.getString(R.string.sdcard_not_mounted));
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        alertDialog.show();
                    } else {
                        // Passing the cached image means pendingBitmap and cachedImage point at
                        // the same bitmap until saveToStorage clears pendingBitmap.
                        onBitmapReady(getImageBitmap());
                    }
                } else {
                    // Text is saved directly, with no permission check and no analytics event,
                    // unlike the image path.
                    ShareUtils.saveText(ShareActivity.this, text);
                    onShared();
                }
            }
        });

        ImageButton more = (ImageButton) findViewById(R.id.more_button);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageMode) {
                    // The general share goes through static ShareUtils calls, not the shareHelper
                    // instance.
                    ShareUtils.shareImage(ShareActivity.this, getImageBitmap());
                } else {
                    ShareUtils.shareText(ShareActivity.this, text);
                }
                onShared();
                AnalyticsLogger.logEvent(ShareActivity.this, "More");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before findViewById, the toolbar before
        // getSupportActionBar, and shareHelper, text and imageMode before setupShareButtons, whose
        // icon calls and listeners read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The four resource strings configure the helper that supplies the icons and network
        // shares.
        shareHelper = new ShareUtils(
                getString(R.string.share_reference),
                getString(R.string.intent_data),
                getString(R.string.intent_share),
                getString(R.string.intent_share_verse));

        text = getIntent().getStringExtra(EXTRA_TEXT_KEY);
        imageMode = getIntent().getBooleanExtra("isImageMode", false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title tells the user whether an image or text is being shared.
            actionBar.setTitle(imageMode ? R.string.share_image :
                    R.string.share_file);
        }

        setupShareButtons();

        loadAd();

        AnalyticsLogger.logPlaceholder(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each bitmap is recycled in its own try block, so a failure on one is logged and the
        // other is still handled; String.valueOf turns a null message into the text null.
        try {
            if (cachedImage != null && !cachedImage.isRecycled()) {
                cachedImage.recycle();
                cachedImage = null;
            }
        } catch (Exception e) {
            Log.d("onDestroy bitmap", String.valueOf(e.getMessage()));
        }

        try {
            // pendingBitmap may be the same object as cachedImage; the isRecycled check catches
            // that case so the bitmap is not recycled twice.
            if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
                pendingBitmap.recycle();
                pendingBitmap = null;
            }
        } catch (Exception e) {
            Log.d("onDestroy pendingBitmap", String.valueOf(e.getMessage()));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home acts as back, and the item still goes to the superclass handler, whose result is
        // returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // shows the toast; pendingBitmap then stays set until the next save or onDestroy.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToStorage();
            } else {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
