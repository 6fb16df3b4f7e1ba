/*
 * Robolectric tests of verse highlighting, comments, the marked-verse lists, search, the loader's
 * sections and the rules UserDataHelper keeps when storing verses. setUp resets the singletons and
 * makes AsyncTask work run inline on the calling thread, so lists loaded in the background are
 * filled before the assertions run. The row helper forces a 720×1280 layout so RecyclerView rows
 * exist. Other helpers open the marked list by type, CommentActivity from an intent, and the
 * dialog for verse 2 of the chapter that opens first. Several tests pass data between screens
 * through serialized Verse and BookChapter extras.
 */
package com.norlalix.android.abiblia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalix.android.abiblia.bible.BookChapter;
import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.bible.VerseLoader;
import com.norlalix.android.abiblia.support.UserDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Highlight, comment, the marked lists and search, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class VersesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        // Runnable::run makes each AsyncTask's background step run synchronously on the calling
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Lays the window out on every call, so rows added since the last call exist. The index is the
     * child's position on screen, which matches the adapter position only while nothing has
     * scrolled.
     */
    private static View row(Activity a, int list, int i) {
        View decor = a.getWindow().getDecorView();
        decor.measure(makeMeasureSpec(720, EXACTLY), makeMeasureSpec(1280, EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return ((RecyclerView) a.findViewById(list)).getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * In these tests type 1 lists highlighted verses and type 0 lists commented ones; each has its
     * own empty message.
     */
    private MarkedVersesActivity list(int type) {
        return Robolectric.buildActivity(MarkedVersesActivity.class,
                new Intent(ctx, MarkedVersesActivity.class).putExtra("type", type)).setup().get();
    }

    private CommentActivity comment(Intent i) {
        return Robolectric.buildActivity(CommentActivity.class, i).setup().get();
    }

    /** Opens MATEUS 1 and the dialog of its verse 2 from the row's note icon. */
    private View verseDialog(ReadActivity read) {
        // Child 1 is verse 2, because the read screen opens on Mateus 1 and verse 1 is child 0.
        row(read, R.id.list, 1).findViewById(R.id.note_icon).performClick();
        AppTestSupport.idle();
        View dialog = read.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        assertEquals("Mateus 01:2", text(dialog, R.id.title_button));
        return dialog;
    }

    @Test
    public void highlightChoiceIsSavedListedAndClosesTheDialog() {
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
        // Choosing highlight 2 must close the dialog, paint the row in highlight_2, and add the
        // verse to list type 1.
        verseDialog(read).findViewById(R.id.highlight_option_2).performClick();
        AppTestSupport.idle();

        assertNull(read.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(ctx.getColor(R.color.highlight_2),
                ((ColorDrawable) row(read, R.id.list, 1).getBackground()).getColor());
        View r = row(list(1), R.id.verse_list, 0);
        assertEquals("Mateus 01:2", text(r, R.id.verse_reference));
        assertEquals("Louvor.", text(r, R.id.verse_title));
    }

    @Test
    public void commentIsSavedTrimmedShownListedThenDeleted() {
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
        verseDialog(read).findViewById(R.id.comment_button).performClick();
        // The comment screen is started for a result with request code 4534; the same intent is
        // reused to build CommentActivity.
        ShadowActivity.IntentForResult req = shadowOf(read).getNextStartedActivityForResult();
        assertEquals(4534, req.requestCode);
        CommentActivity c = comment(req.intent);
        ((EditText) c.findViewById(R.id.comment_input)).setText("  Boa nota #2 | fim \n");
        // The input has leading spaces and a trailing space and newline. The saved note must be
        // "Boa nota #2 | fim": trimmed at both ends, with the inner '#' and '|' kept.
        c.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuSaveComment));
        assertTrue(c.isFinishing());
        Intent result = shadowOf(c).getResultIntent();
        // The result is handed to the read screen by hand, because each activity here is built by
        // its own controller.
        shadowOf(read).receiveResult(req.intent, Activity.RESULT_OK, result);

        View note = row(read, R.id.list, 1).findViewById(R.id.verse_note);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("Boa nota #2 | fim", ((TextView) note).getText().toString());
        assertEquals("Louvor.", text(row(list(0), R.id.verse_list, 0), R.id.verse_title));

        // Reopens the comment screen from the verse serialized in the result; it must show the
        // saved note, and deleting the note must leave no commented verses.
        c = comment(new Intent(ctx, CommentActivity.class).putExtra(CommentActivity.serializedVerseExtra,
                result.getStringExtra(CommentActivity.serializedVerseExtra)));
        assertEquals("Boa nota #2 | fim", text(c.getWindow().getDecorView(), R.id.comment_input));
        c.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuDeleteComment));
        assertTrue(c.isFinishing());
        assertTrue(UserDataHelper.getInstance(ctx).getCommentedVerses().isEmpty());
    }

    @Test
    public void commentScreenLeavesOnBackOrUpOnlyWithoutUnsavedEdits() {
        Intent i = new Intent(ctx, CommentActivity.class).putExtra(CommentActivity.serializedVerseExtra,
                new Verse("Paz.", 1, "MATEUS", 1, 1).serialize());
        CommentActivity c = comment(i);
        // With no edits, home must set RESULT_OK and finish.
        c.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());

        c = comment(i);
        ((EditText) c.findViewById(R.id.comment_input)).setText("x");
        // After an edit, neither back nor home may finish the screen.
        c.onBackPressed();
        c.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(c.isFinishing());
    }

    @Test
    public void markedListsShowEmptyMessageAndOpenTheClickedVerse() {
        for (int type = 0; type < 2; type++) {
            TextView empty = list(type).findViewById(R.id.empty_list_text);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(ctx.getString(type == 0 ? R.string.empty_marked_verses : R.string.empty_favorite_verses),
                    empty.getText().toString());
        }
        // The verse is saved with an empty title and only a note, yet its row must show the title
        // "Amor.".
        Verse v = new Verse("", 1, "APOCALIPSE", 22, 3);
        v.setNote("n");
        UserDataHelper.getInstance(ctx).saveVerse(v);
        MarkedVersesActivity m = list(0);
        View title = row(m, R.id.verse_list, 0).findViewById(R.id.verse_title);
        assertEquals("Amor.", ((TextView) title).getText().toString());
        // Clicking the title must start ReadActivity with EXTRA_SCROLL_TO_VERSE for verse 3. The
        // title is then "Apocalipse 22", since a two-digit chapter needs no padding.
        title.performClick();

        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(3, Verse.deserialize(open.getStringExtra("EXTRA_SCROLL_TO_VERSE")).getVerse());
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, open).setup().get();
        assertEquals("Apocalipse 22", read.getSupportActionBar().getTitle().toString());
    }

    /**
     * Sets the query and the spinner section, runs the search, idles until the progress dialog
     * closes, then lays out the result list so its rows exist.
     */
    private RecyclerView search(SearchActivity s, String query, int section) {
        ((EditText) s.findViewById(R.id.query_input)).setText(query);
        ((Spinner) s.findViewById(R.id.book_spinner)).setSelection(section);
        s.findViewById(R.id.search_button).performClick();
        AppTestSupport.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(s, R.id.card_item, 0);
        return s.findViewById(R.id.card_item);
    }

    @Test
    public void searchListsHitsOfABookAndTheBibleAndOpensTheClickedOne() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Section indices start after three leading entries. Indices 3 to 3 + 38 are the 39 Old
        // Testament books, and 3 + 39 is Mateus, so 3 + 39 + 19 is the 20th New Testament book,
        // Tiago. The search must return two hits there.
        RecyclerView hits = search(s, "louvor", 3 + 39 + 19);
        assertEquals(2, hits.getAdapter().getItemCount());
        View r = hits.getChildAt(1);
        assertEquals("Tiago 05:1", text(r, R.id.verse_reference));
        r.findViewById(R.id.verse_title).performClick();

        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), open.getComponent().getClassName());
        BookChapter bc = BookChapter.deserialize(open.getStringExtra("EXTRA_INITIAL_CHAPTER"));
        // The chapter extra must name testament 1, book TIAGO, chapter 5, and the scroll extra
        // must name verse 1.
        assertEquals("1 TIAGO 5", bc.getTestament() + " " + bc.getBook() + " " + bc.getChapter());
        assertEquals(1, Verse.deserialize(open.getStringExtra("EXTRA_SCROLL_TO_VERSE")).getVerse());

        // Section 0 searches the whole Bible.
        assertEquals(443, search(s, "PAZ", 0).getAdapter().getItemCount());
    }

    @Test
    public void loaderSectionsCoverTheirTestamentOrBook() {
        ProgressDialog p = new ProgressDialog(ctx);
        // Section 1 must cover 929 chapters and section 2 must cover 260. With the query ".", the
        // expected count is three verses per chapter.
        assertEquals(929 * 3, VerseLoader.loadSection(ctx, ".", p, 1).size());
        assertEquals(260 * 3, VerseLoader.loadSection(ctx, ".", p, 2).size());
        List<Verse> last = VerseLoader.loadSection(ctx, ".", p, 3 + 38);
        // Malaquias has 4 chapters at 3 matches each, 12 in all, so index 11 must be the last
        // match of chapter 4.
        assertEquals("MALAQUIAS 4 12", last.get(11).getBook() + " " + last.get(11).getChapter() + " " + last.size());
        Verse first = VerseLoader.loadSection(ctx, ".", p, 3 + 39).get(0);
        assertEquals("1 MATEUS", first.getTestament() + " " + first.getBook());
    }

    @Test
    public void savedVerseIsUpdatedInPlaceAndLeavesWhenEmptied() {
        UserDataHelper db = UserDataHelper.getInstance(ctx);
        Verse other = new Verse("", 0, "SALMOS", 119, 1);
        other.setHighlight(1);
        db.saveVerse(other);
        Verse v = new Verse("", 0, "SALMOS", 119, 12);
        v.setHighlight(3);
        db.saveVerse(v);
        v.setNote("x");
        db.saveVerse(v);
        // Resaving the same reference with a note must update its row in place, so there are two
        // rows, not three.
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "verse"));
        Verse back = db.loadVerseDetails(new Verse("", 0, "SALMOS", 119, 12));
        assertEquals("3 x", back.getHighlight() + " " + back.getNote());

        // Clearing the highlight keeps the row while it still has a note; an empty note then
        // removes it. The other verse, which is still highlighted, is left as the only row.
        v.setHighlight(0);
        db.saveVerse(v);
        assertEquals(1, db.getHighlightedVerses().size());
        assertEquals(1, db.getCommentedVerses().size());
        v.setNote("");
        db.saveVerse(v);
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "verse"));
        assertEquals(1, db.getHighlightedVerses().get(0).getVerse());
    }

    @Test
    public void verseAndChapterSurviveSerializing() {
        Verse v = new Verse("Paz.", 1, "JOAO", 14, 27);
        v.setHighlight(4);
        v.setNote("nota");
        // Serializing and deserializing must keep every field.
        Verse b = Verse.deserialize(v.serialize());
        assertEquals("Paz. 1 JOAO 14 27 4 nota", b.getTitle() + " " + b.getTestament() + " " + b.getBook()
                + " " + b.getChapter() + " " + b.getVerse() + " " + b.getHighlight() + " " + b.getNote());
        // A verse saved without a note must read back with no note.
        assertFalse(Verse.deserialize(new Verse("Fé.", 0, "JO", 3, 1).serialize()).hasNote());
        // A book name that contains an underscore must also survive the round trip.
        BookChapter c = BookChapter.deserialize(new BookChapter(0, "II_REIS", 25).serialize());
        assertEquals("0 II_REIS 25", c.getTestament() + " " + c.getBook() + " " + c.getChapter());
    }
}
