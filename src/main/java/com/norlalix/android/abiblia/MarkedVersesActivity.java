/*
 * Lists verses from BibleReader, either marked ones or favorites, chosen by the integer "type"
 * extra. loadVerses fetches the list and switches between the list view and an empty-state
 * message. Tapping a verse opens ReadActivity at that verse's chapter.
 */
package com.norlalix.android.abiblia;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.norlalix.android.abiblia.bible.BibleReader;
import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;
import com.norlalix.android.abiblia.ui.VerseListAdapter;

import java.util.Vector;

/**
 * This activity shows a list of verses, either "Marked" or "Favorite" depending on the what is
 * passed to it in the extra type
 */
public class MarkedVersesActivity extends RecyclerActivity {
    /**
     * Which list is shown: 0 for marked verses, 1 for favorite verses
     */
    private int listType;

    /**
     * Picks the source by listType and sets which of the two views is visible before returning the
     * list.
     */
    @Override
    protected Vector<Verse> loadVerses() {
        TextView emptyListTextView = (TextView) findViewById(ViewIds.emptyListText);
        // Stays empty when listType is neither 0 nor 1, so such a value shows the empty state.
        Vector<Verse> verses = new Vector<Verse>();

        switch(listType) {
            case 0:
                verses = BibleReader.getInstance().getMarkedVerses(this);
                break;
            case 1:
                verses = BibleReader.getInstance().getFavoriteVerses(this);
                break;
        }

        if (verses.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyListTextView.setVisibility(View.GONE);
        } else {
            // Any type other than 0 gets the favorites message; for example, type 5 shows
            // emptyFavoriteVerses.
            emptyListTextView.setText(listType == 0 ? StringIds.emptyMarkedVerses : StringIds.emptyFavoriteVerses);
            recyclerView.setVisibility(View.GONE);
            emptyListTextView.setVisibility(View.VISIBLE);
        }

        return verses;
    }

    @Override
    protected void onVerseClicked(Verse verse) {
        Intent intent = new Intent(this, ReadActivity.class);
        // These keys must match the string ReadActivity.createPosition reads for the starting
        // chapter.
        intent.putExtra("EXTRA_INITIAL_CHAPTER", verse.toBookChapter().serialize());
        intent.putExtra("EXTRA_SCROLL_TO_VERSE", verse.serialize());
        startActivity(intent);
    }

    /**
     * Nothing extra is done once the items have loaded.
     */
    @Override
    protected void onItemsLoaded() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMarkedVerses);

        ActionBar actionBar = getSupportActionBar();

        // Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A missing extra defaults to 0, the marked list; ReadActivity passes 0 from openHome and
        // 1 from openSettings.
        listType = getIntent().getIntExtra("type", 0);
        // The same rule as the empty message: 0 means marked, anything else gets the favorites
        // title.
        actionBar.setTitle(listType == 0 ? StringIds.markedVersesTitle : StringIds.favoriteVersesTitle);

        setupRecycler(VerseListAdapter.ViewMode.REFERENCED, ViewIds.verseList);

        AnalyticsLogger.logPlaceholder(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like Back, returning to the screen that opened this list.
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's up button
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
