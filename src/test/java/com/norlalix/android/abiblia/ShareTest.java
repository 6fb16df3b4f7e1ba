/*
 * Robolectric tests of the share screen in text mode and image mode. setUp installs three
 * packages, each with an icon, in the shadow PackageManager, and writes a 40×40 PNG at the share
 * path from ImageFiles. open builds ShareActivity in either mode; rows encodes the visible app
 * rows as letters; click presses a view, idles, and returns the activity started next. The tests
 * check which package and extras each button sends, the Instagram confirmation that copies the
 * hashtag, and saving, which in image mode depends on the storage permission.
 */
package com.norlalix.android.abiblia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import com.dralavo.shareimageview.ImageFiles;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * assertSent only checks that the sent text starts with this value, so the activity may append
     * more text after it.
     */
    private static final String TEXT = "\"Paz.\"\n— Gênesis 2:3";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The order here matches the letters "FGWIT" in rows(): Facebook, Google, WhatsApp, Instagram,
     * Twitter.
     */
    private static final int[] ROWS = {R.id.facebook_button_layout, R.id.google_button_layout,
            R.id.whatsapp_button_layout, R.id.instagram_button_layout, R.id.twitter_button_layout};
    private ShareActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        Context app = RuntimeEnvironment.getApplication();
        // Only these three packages are installed. The tests expect text mode to show only the F
        // and W rows, and image mode to add I.
        for (String name : new String[]{"com.facebook.katana", "com.whatsapp", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setApplicationIcon(name, new ColorDrawable());
        }
        // The parent directories are created first because FileOutputStream fails when they are
        // missing. The image must exist before image mode opens.
        File image = new File(ImageFiles.getSharePath(app));
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void open(boolean image) {
        activity = Robolectric.buildActivity(ShareActivity.class, new Intent()
                .putExtra(ShareActivity.EXTRA_TEXT_KEY, TEXT).putExtra("isImageMode", image)).setup().get();
    }

    private String rows() {
        // Appends the letter of each visible row in ROWS order; for example, visible Facebook and
        // WhatsApp rows give "FW".
        String shown = "";
        for (int i = 0; i < ROWS.length; i++) {
            if (activity.findViewById(ROWS[i]).getVisibility() == View.VISIBLE) shown += "FGWIT".charAt(i);
        }
        return shown;
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSent(String app, Intent sent) {
        assertEquals(app, sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(TEXT));
    }

    @Test
    public void sharesTextOrImageThroughInstalledApps() {
        open(false);
        assertEquals("FW", rows());
        assertNotNull(((ImageButton) activity.findViewById(R.id.whatsapp_button)).getDrawable());
        assertSent("com.whatsapp", click(R.id.whatsapp_button));
        assertSent("com.facebook.katana", click(R.id.facebook_button));
        // The more button starts a chooser. The intent wrapped in EXTRA_INTENT has no package and
        // still carries the text.
        assertSent(null, (Intent) click(R.id.more_button).getParcelableExtra(Intent.EXTRA_INTENT));

        open(true);
        assertEquals("FWI", rows());
        // In image mode Instagram starts nothing until the dialog's positive button is pressed.
        // The intent started after that carries an EXTRA_STREAM, and the hashtag has been copied
        // to the clipboard.
        assertNull(click(R.id.instagram_button));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("#ABiblia", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        sent = click(R.id.facebook_button);
        assertSent("com.facebook.katana", sent);
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        sent = click(R.id.more_button).getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void savesImageOnlyWithPermissionAndTextWithout() throws Exception {
        // Storage is marked mounted, so the public Pictures directory resolves and can be listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        open(true);
        click(R.id.save_button);
        // Delivers a denial for request code 2; -1 is PackageManager.PERMISSION_DENIED. The test
        // expects the denial toast and no saved picture.
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{-1});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(pictures.exists() && pictures.list().length > 0);

        // Once the permission is granted, save writes at once, and exactly one file must appear.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        click(R.id.save_button);
        assertEquals(1, pictures.list().length);

        open(false);
        click(R.id.save_button);
        String toast = ShadowToast.getTextOfLatestToast();
        // In text mode the toast must contain the saved file's absolute path, starting at its
        // first '/'. The file's UTF-8 content must equal TEXT exactly.
        assertEquals(TEXT, new String(Files.readAllBytes(Paths.get(toast.substring(toast.indexOf('/')))), "UTF-8"));
    }
}
