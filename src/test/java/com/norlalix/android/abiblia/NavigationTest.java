/*
 * Robolectric tests of ReadActivity and BibleReader. They cover previous and next moves, the
 * drawer book and chapter lists and its options, the font size stepper, the read link, and
 * BibleReader's next and previous positions at every edge. start builds the activity with an
 * optional serialized chapter extra and idles. Without the extra, the last chapter read is shown;
 * the tests check this after resetting the singletons so only stored state carries over. Titles
 * are read from the support action bar as the book name plus a two-digit chapter.
 */
package com.norlalix.android.abiblia;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalix.android.abiblia.bible.BibleReader;
import com.norlalix.android.abiblia.bible.BookChapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Chapter navigation, the drawer options, the font size and the links. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
    }

    /**
     * A null chapter leaves the extra out, so the activity falls back to the remembered chapter.
     */
    private static ReadActivity start(String chapter) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        if (chapter != null) i.putExtra("EXTRA_INITIAL_CHAPTER", chapter);
        ReadActivity a = Robolectric.buildActivity(ReadActivity.class, i).setup().get();
        AppTestSupport.idle();
        return a;
    }

    private static String title(ReadActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    /**
     * Only onKeyUp is sent, so the left and right keys must act on release.
     */
    private static void key(ReadActivity a, int code) {
        a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void previousAndNextCrossBookAndTestamentEndsAndAreKept() {
        // Starts on the last chapter of Zacarias, so next must move to chapter 1 of the following
        // book.
        ReadActivity a = start("14|#|ZACARIAS|#|0");
        View next = a.findViewById(R.id.next_button);
        next.performClick();
        assertEquals("Malaquias 01", title(a));
        // Three right keys go from chapter 1 to 4, the last of Malaquias, so next then crosses
        // into Mateus in the New Testament.
        for (int i = 0; i < 3; i++) key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Malaquias 04", title(a));
        next.performClick();
        assertEquals("Mateus 01", title(a));
        // Previous goes back to Malaquias 04 and the left key to 03.
        a.findViewById(R.id.previous_button).performClick();
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Malaquias 03", title(a));
        // Fresh singletons reading the same stored preferences must reopen Malaquias 03.
        AppTestSupport.resetSingletons();
        assertEquals("Malaquias 03", title(start(null)));
    }

    @Test
    public void drawerBookAndChapterListsOpenChapters() {
        ReadActivity a = start(null);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        ListView books = a.findViewById(R.id.book_list), chapters = a.findViewById(R.id.version_list);
        // There are 66 books with Gênesis at position 0; position 40 is Marcos, whose chapter list
        // holds 16 entries.
        assertEquals(66, books.getCount());
        assertEquals("Gênesis", books.getItemAtPosition(0));
        books.performItemClick(null, 1, 1);
        assertEquals("Êxodo 01", title(a));
        books.performItemClick(null, 40, 40);
        assertEquals("Marcos 01", title(a));
        assertEquals(16, chapters.getCount());
        // Opened without animation so it is already open before the click. Chapter position 2
        // opens chapter 3 and must close the drawer.
        drawer.openDrawer(GravityCompat.START, false);
        chapters.performItemClick(null, 2, 2);
        settle(drawer);
        assertEquals("Marcos 03", title(a));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it instead of finishing the activity.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());
    }

    /**
     * Advances the looper clock one second so the drawer's animation callbacks run, then pulls the
     * scroller once to apply the final state.
     */
    private static void settle(DrawerLayout d) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.computeScroll();
        AppTestSupport.idle();
    }

    @Test
    public void drawerOptionsOpenCommentedAndHighlightedLists() {
        ReadActivity a = start(null);
        ListView options = a.findViewById(R.id.drawer_menu);
        // Rows 0 and 1 both start MarkedVersesActivity and pass the row index as the int extra
        // "type".
        for (int row = 0; row < 2; row++) {
            options.performItemClick(null, row, options.getItemIdAtPosition(row));
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(MarkedVersesActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(row, i.getIntExtra("type", -1));
        }
    }

    /**
     * Measures and lays out the decor at 320 by 480 pixels so the RecyclerView binds its first
     * row, then returns that row's verse text size.
     */
    private static float shownSize(ReadActivity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 480);
        RecyclerView list = a.findViewById(R.id.list);
        return ((TextView) list.getChildAt(0).findViewById(R.id.verse_title)).getTextSize();
    }

    /**
     * Idling commits the dialog fragment so it can be found by its tag.
     */
    private static View stepper(ReadActivity a) {
        a.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuStepper));
        AppTestSupport.idle();
        return a.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
    }

    @Test
    public void fontStepperStopsAtLimitsRedrawsAtOnceAndIsKept() {
        ReadActivity a = start(null);
        // Starts at 20; five increases reach the upper limit of 28 and disable up, and the list
        // shows the new size at once.
        assertEquals(20f, shownSize(a), 0);
        View up = stepper(a).findViewById(ViewIds.increaseButton);
        for (int i = 0; i < 5; i++) up.performClick();
        assertFalse(up.isEnabled());
        assertEquals(28f, shownSize(a), 0);

        // Rebuilt singletons must read 28 back from storage, with up still disabled.
        AppTestSupport.resetSingletons();
        ReadActivity b = start(null);
        assertEquals(28f, shownSize(b), 0);
        View dialog = stepper(b);
        up = dialog.findViewById(ViewIds.increaseButton);
        View down = dialog.findViewById(ViewIds.decreaseButton);
        assertFalse(up.isEnabled());
        // Seven decreases from 28 reach the lower limit of 16, disabling down and enabling up
        // again.
        for (int i = 0; i < 7; i++) down.performClick();
        assertFalse(down.isEnabled());
        assertTrue(up.isEnabled());
        assertEquals(16f, shownSize(b), 0);
        // Close removes the dialog fragment entirely.
        dialog.findViewById(ViewIds.closeButton).performClick();
        AppTestSupport.idle();
        assertNull(b.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void readLinkOpensBrowser() {
        ReadActivity a = start(null);
        a.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuReadLink));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(a.getString(StringIds.readLinkUrl), i.getDataString());
    }

    @Test
    public void nextAndPreviousPositionsAtEveryEnd() {
        // Each row gives a start position as testament, book key and chapter, then the expected
        // next position, then the expected previous one. The rows cover the first and last
        // chapters of the whole book, which wrap around to each other. They also cover book
        // boundaries in both testaments, the single-chapter Obadias and the boundary between the
        // testaments.
        String[] rows = {
                "0 GENESIS 1|0 GENESIS 2|1 APOCALIPSE 22",
                "0 GENESIS 50|0 EXODO 1|0 GENESIS 49",
                "0 EXODO 1|0 EXODO 2|0 GENESIS 50",
                "0 OBADIAS 1|0 JONAS 1|0 AMOS 9",
                "0 MALAQUIAS 4|1 MATEUS 1|0 MALAQUIAS 3",
                "1 MATEUS 1|1 MATEUS 2|0 MALAQUIAS 4",
                "1 MATEUS 28|1 MARCOS 1|1 MATEUS 27",
                "1 MARCOS 1|1 MARCOS 2|1 MATEUS 28",
                "1 APOCALIPSE 22|0 GENESIS 1|1 APOCALIPSE 21"};
        BibleReader r = BibleReader.getInstance();
        for (String row : rows) {
            // Splits a row on the bar into three parts, and the first part on spaces into
            // testament, book and chapter.
            String[] c = row.split("\\|"), p = c[0].split(" ");
            r.openChapter(RuntimeEnvironment.getApplication(), Integer.parseInt(p[0]), p[1], Integer.parseInt(p[2]));
            assertEquals(row, c[1], text(r.nextPosition()));
            assertEquals(row, c[2], text(r.previousPosition()));
        }
    }

    /**
     * Formats a position the same way as the row strings so they compare directly.
     */
    private static String text(BookChapter b) {
        return b.getTestament() + " " + b.getBook() + " " + b.getChapter();
    }
}
