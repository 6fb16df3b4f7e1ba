/*
 * Robolectric tests of EditActivity, started with a serialized verse. They draw in native graphics
 * mode on a fixed 360 by 640 dp screen so pixels can be sampled. Each test gets a fresh activity
 * from setUp. Helpers click views and idle the looper, pick an editor tool by its index in the
 * tool list, render the picture view into a bitmap to check its colour, and feed a crop activity's
 * result back. The tests cover choosing a tool colour, and picking and cropping a gallery picture
 * through the storage permission with request codes 2 and 12. They also cover keeping the picture
 * across recreation and sharing as an image or as text.
 */
package com.norlalix.android.abiblia;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.dralavo.shareimageview.*;
import com.norlalix.android.abiblia.bible.Verse;
import com.yalantis.ucrop.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The verse image editor and sharing from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {
    /**
     * Serialized once and passed as the intent extra; the back-press test expects this same string
     * returned unchanged as the result.
     */
    private static final String VERSE = new Verse("Paz.", 0, "GENESIS", 2, 3).serialize();
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Tool index 1 paints TOOL2 and tool index 2 paints TOOL3; PICKED fills the gallery picture.
     */
    private static final int TOOL2 = Color.rgb(183, 28, 28), TOOL3 = Color.rgb(27, 94, 32), PICKED = Color.rgb(30, 144, 255);
    private ActivityController<EditActivity> controller;
    private EditActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        controller = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra(EditActivity.serializedVerseExtra, VERSE));
        activity = controller.setup().get();
        AppTestSupport.idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    private void tool(int index) {
        ((ViewGroup) activity.findViewById(R.id.editor_tool_list)).getChildAt(index).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Samples pixel (2,2) and accepts a summed RGB difference below 16, so small shifts from
     * scaling or the PNG round trip still pass. For example, a pixel off by 5 in each channel sums
     * to 15 and passes.
     */
    private static void assertColour(int expected, Bitmap bitmap) {
        int px = bitmap.getPixel(2, 2);
        int diff = Math.abs(Color.red(px) - Color.red(expected)) + Math.abs(Color.green(px) - Color.green(expected))
                + Math.abs(Color.blue(px) - Color.blue(expected));
        assertTrue(Integer.toHexString(px), diff < 16);
    }

    /**
     * Draws the picture view into a bitmap of its laid-out size, so the view must already have a
     * non-zero width and height.
     */
    private void assertBackground(int expected) {
        View picture = activity.findViewById(R.id.editor_picture);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        assertColour(expected, bitmap);
    }

    private IntentForResult request(int code) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(code, request.requestCode);
        return request;
    }

    /**
     * Builds the crop activity from the editor's pending request and hands its result code and
     * intent straight back to the editor. It then idles so the new background is applied.
     */
    private void crop() {
        Intent intent = request(UCrop.REQUEST_CROP).intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, intent).setup().get();
        shadowOf(activity).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppTestSupport.idle();
    }

    @Test
    public void picksBackgroundAndCroppedGalleryPictureKeptOnRotation() throws Exception {
        // A progress dialog has been created but is already dismissed once setup has idled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("\"Paz.\"", text(R.id.editor_quote));
        assertEquals("— Gênesis 2:3", text(R.id.editor_author));
        // The tool list holds ten entries.
        assertEquals(10, ((ViewGroup) activity.findViewById(R.id.editor_tool_list)).getChildCount());
        tool(1);
        assertBackground(TOOL2);

        // Writes a 2000 by 1500 PNG filled with PICKED to the cache; it is wider than tall, so the
        // crop has to produce a square from it.
        File picture = new File(activity.getCacheDir(), "picked.png");
        Bitmap source = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        source.eraseColor(PICKED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With storage already granted, the gallery button starts the picker directly with request
        // code 12 instead of asking for permission.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        click(R.id.editor_gallery);
        shadowOf(activity).receiveResult(request(12).intent, RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ImageFiles.getCropPath(activity), size);
        int side = ImageFiles.getCropSize(activity);
        // The crop output is square at the size ImageFiles reports, whatever the 4:3 shape of the
        // source.
        assertEquals(side + "x" + side, size.outWidth + "x" + size.outHeight);
        assertBackground(PICKED);
        // Re-cropping the current picture keeps its colour.
        click(R.id.editor_crop);
        crop();
        assertBackground(PICKED);

        // Recreation has to restore both the picked picture and the verse author line.
        controller.recreate();
        activity = controller.get();
        AppTestSupport.idle();
        assertBackground(PICKED);
        assertEquals("— Gênesis 2:3", text(R.id.editor_author));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(VERSE, shadowOf(activity).getResultIntent().getStringExtra(EditActivity.serializedVerseExtra));
    }

    @Test
    public void deniedPermissionOrCancelledPickKeepsBackground() {
        // Tool index 2 sets the TOOL3 background that the denied and cancelled paths must leave in
        // place.
        tool(2);
        click(R.id.editor_gallery);
        // Without the grant, the gallery button asks for storage with request code 2. A result of
        // -1 is PERMISSION_DENIED, which shows a toast and starts no picker.
        request(2);
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{-1});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertBackground(TOOL3);

        // A result of 0 is PERMISSION_GRANTED, which starts the picker; cancelling it must start
        // no crop and keep TOOL3.
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{0});
        shadowOf(activity).receiveResult(request(12).intent, RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertBackground(TOOL3);
    }

    private void assertShareActivity(boolean image, String text) {
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails.
        assertEquals(image, share.getBooleanExtra("isImageMode", !image));
        assertEquals(text, share.getStringExtra(ShareActivity.EXTRA_TEXT_KEY));
    }

    @Test
    public void sharesAsImageOrTextThenOpensShareActivity() {
        tool(1);
        click(R.id.editor_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertShareActivity(true, "\"Paz.\"\n— Gênesis 2:3");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared image is read back and must carry the tool colour.
        assertColour(TOOL2, ShareUtils.getImage(activity));

        click(R.id.editor_share);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.share_text_edit)).setText("Amor.");
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppTestSupport.idle();
        assertShareActivity(false, "Amor.\n— Gênesis 2:3");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Amor.", text(R.id.editor_quote));
    }
}
