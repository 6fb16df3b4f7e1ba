/*
 * Helpers called from the tests' setup and between steps. resetSingletons uses reflection to null
 * the static instance field of four app singletons and to clear FileProvider's path cache. idle
 * runs whatever is queued on the main looper.
 */
package com.norlalix.android.abiblia;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.norlalix.android.abiblia.bible.BibleReader;
import com.norlalix.android.abiblia.bible.FontSizeManager;
import com.norlalix.android.abiblia.provider.AdManager;
import com.norlalix.android.abiblia.support.UserDataHelper;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the app's singletons outlive a test's application, so each test starts them anew.
 */
public final class AppTestSupport {

    public static void resetSingletons() {
        for (Class<?> c : new Class<?>[]{UserDataHelper.class, BibleReader.class, FontSizeManager.class, AdManager.class}) {
            try {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A renamed or absent field fails the test at once instead of letting old state
                // reach the next test.
                throw new AssertionError(e);
            }
        }
        // FileProvider keeps the roots of the first test's data dir.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs everything queued on the paused main looper, so posted work finishes before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
