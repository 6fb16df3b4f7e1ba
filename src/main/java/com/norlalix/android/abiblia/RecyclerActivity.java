/*
 * Base activity that shows a list of verses in a RecyclerView. Each refresh builds a new adapter
 * from the subclass's loadVerses and then calls the subclass's onItemsLoaded. A tap on a verse
 * title goes to onVerseClicked. A tap on a note opens a choice dialog, which can start
 * CommentActivity, and that activity's result comes back through onActivityResult, where it can
 * trigger a refresh and a scroll. setupRecycler must run after the content view is set, since it
 * looks up the RecyclerView and performs the first load.
 */
package com.norlalix.android.abiblia;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.components.RadioChoiceDialogFragment;
import com.norlalix.android.abiblia.ui.VerseListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class RecyclerActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * List handed to the most recent adapter; each refresh replaces it.
     */
    private List<Object> items;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected VerseListAdapter adapter;
    protected VerseListAdapter.ViewMode viewMode;

    /**
     * Stores the view mode before refreshList needs it, does the first load, then scrolls to a
     * verse passed in the launching intent, if there is one. Any exception, including one from
     * loading, is logged rather than rethrown, and String.valueOf turns a null message into
     * "null".
     */
    protected void setupRecycler(VerseListAdapter.ViewMode viewMode, int id) {

        try {
            this.viewMode = viewMode;
            // Get a reference to the RecyclerView
            recyclerView = (RecyclerView) findViewById(id);
            recyclerView.setHasFixedSize(false); // True if changes in content doesn't change the layout size of the RecyclerView
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            refreshList();

            if (getIntent().hasExtra("EXTRA_SCROLL_TO_VERSE")) {
                scrollToVerse(Verse.deserialize(getIntent().getStringExtra("EXTRA_SCROLL_TO_VERSE")));
            }

        } catch (Exception e) {
            Log.e("RecyclerActivity", String.valueOf(e.getMessage()));
        }

    }

    abstract protected Vector<Verse> loadVerses();

    abstract protected void onVerseClicked(Verse verse);

    protected void showCommentDialog(final Verse verse) {

        final RadioChoiceDialogFragment dialog = new RadioChoiceDialogFragment();

        dialog.show(
                this,
                verse,
                new RadioChoiceDialogFragment.OnChoiceListener() {
                    @Override
                    public void onSelect(Verse verse) {
                        final Intent intent = new Intent(RecyclerActivity.this, CommentActivity.class);
                        intent.putExtra(CommentActivity.serializedVerseExtra, verse.serialize());
                        // Request code 4534 is the value onActivityResult checks to recognise this
                        // launch.
                        startActivityForResult(intent, 4534);
                    }

                    @Override
                    public void onChanged() {
                        // Reloads so the change shows, returns the view to the same verse, and
                        // then closes the dialog.
                        refreshList();
                        scrollToVerse(verse);
                        dialog.dismiss();
                    }
                }
        );
    }

    abstract protected void onItemsLoaded();

    /**
     * Linear search that matches on the verse number only and skips non-Verse items. The first
     * match is scrolled to; if nothing matches, the view stays where it is.
     */
    protected void scrollToVerse(Verse verse) {

        List<Object> items = adapter.getItems();

        int itemCount = items.size();

        for (int i = 0; i < itemCount; i++) {
            final Object item = items.get(i);
            if (item instanceof Verse ) {
                if (((Verse) item).getVerse() == verse.getVerse()) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }

    }

    /**
     * Builds a fresh list and adapter on every call instead of updating the existing ones.
     * onItemsLoaded runs only after the new adapter is attached, so subclass hooks see the new
     * data. Exceptions thrown by either click handler are swallowed.
     */
    protected void refreshList() {

        items = new ArrayList<>();

        for(Verse verse : loadVerses()) items.add(verse);

        adapter = new VerseListAdapter(items, viewMode, new VerseListAdapter.VerseViewHolder.ClickListener() {
            public void onTitleClicked(VerseListAdapter.VerseViewHolder view, Verse verse) {
                try {
                    onVerseClicked(verse);
                } catch (Exception e) {
                }
            }

            public void onNoteClicked(VerseListAdapter.VerseViewHolder view, Verse verse) {
                try {
                    showCommentDialog(verse);
                } catch (Exception e) {
                }
            }
        });

        recyclerView.setAdapter(adapter);
        onItemsLoaded();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Acts only on a successful result for request 4534, and only when CommentActivity set
            // the update flag. A null data intent throws inside the try and is ignored.
            if (requestCode == 4534 && resultCode == RESULT_OK) {

                if (data.getExtras().getBoolean(CommentActivity.verseUpdateListExtra)) {
                    refreshList();
                    if (data.hasExtra(CommentActivity.serializedVerseExtra)) {
                        scrollToVerse(Verse.deserialize(data.getStringExtra(CommentActivity.serializedVerseExtra)));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
