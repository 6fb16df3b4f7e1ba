/*
 * Runs the launcher start end to end and records the screen it reaches. SplashActivity must
 * finish, clear the first-execution flag, schedule the reminder alarm and start ReadActivity. The
 * test then builds ReadActivity from that intent, declines the consent dialog, and checks the
 * opening chapter. It then lays the window out at a fixed size, prints each visible verse row, and
 * writes the drawn window as a PNG. The qualifiers 360dp×640dp at xhdpi (2×) give 720×1280 px, the
 * size used for both measuring and drawing.
 */
package com.norlalix.android.abiblia;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher start. Also the README's start command: it prints the screen it lands on and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void launcherStartSchedulesReminderAndOpensReading() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertTrue(splash.isFinishing());
        // The flag defaults to true, so reading false proves the splash stored it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("first_execution_v3", true));
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // The splash's own started intent is passed to buildActivity, so ReadActivity starts with
        // the extras a launcher start gives it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, next).setup().get();
        AppTestSupport.idle();
        // The first start asks for the ad consent; the picture is taken after the answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();

        String title = read.getSupportActionBar().getTitle().toString();
        // With nothing saved, a first start opens Mateus chapter 1; the chapter number is padded
        // to two digits.
        assertEquals("Mateus 01", title);
        System.out.println(title);

        View decor = read.getWindow().getDecorView();
        // Measuring and laying out the decor view at 720×1280 px makes the RecyclerView create its
        // child rows, so they can be counted, printed and drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        RecyclerView list = read.findViewById(R.id.list);
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.verse_number)).getText() + " "
                    + ((TextView) row.findViewById(R.id.verse_title)).getText());
        }

        // Same size as the layout, so the whole window is drawn into the bitmap. For PNG, a
        // lossless format, the quality argument of 100 is ignored.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory; the target directory must
        // already exist, or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
