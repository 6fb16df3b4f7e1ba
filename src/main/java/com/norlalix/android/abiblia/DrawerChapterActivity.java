/*
 * Base reading screen that holds one current book-and-chapter position, shows its verses in the
 * inherited recycler list, and lets the user move through the text with a side drawer or by left
 * and right navigation. Call initLayout first: it inflates the layout, wires the drawer lists, and
 * resolves the position. Only after that does setupRecycler start the first refreshList. Each
 * refresh calls loadVerses, which saves and opens the position through BibleReader, and then
 * onItemsLoaded, which rebuilds the title and the chapter list from the reader's new state.
 * Subclasses supply the starting position, verse display, home and settings.
 */
package com.norlalix.android.abiblia;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MobileAds;
import com.norlalix.android.abiblia.bible.BibleBooks;
import com.norlalix.android.abiblia.bible.BibleReader;
import com.norlalix.android.abiblia.bible.BookChapter;
import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.support.UserDataHelper;
import com.norlalix.android.abiblia.ui.OptionAdapter;
import com.norlalix.android.abiblia.ui.SimpleStringAdapter;
import com.norlalix.android.abiblia.ui.StringListAdapter;
import com.norlalix.android.abiblia.ui.VerseListAdapter;

import java.util.Vector;

abstract public class DrawerChapterActivity extends RecyclerActivity {

    /**
     * Current location being read. selectBook and selectChapter change it in place, while the left
     * and right navigation replaces it with the reader's neighbouring position.
     */
    private BookChapter position;

    private DrawerLayout drawerLayout;
    private ListView drawerMenuList;
    private ListView bookList;
    private ListView chapterList;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Resolves the position only when none is set yet. The subclass's createPosition wins; if it
     * returns null, the last saved chapter is used. This must run before the recycler's first
     * refresh, because loadVerses reads the position.
     */
    private void setupBookList() {

        if (position == null) {
            position = createPosition();

            if (position == null)
                position = UserDataHelper.getInstance(this).getLastChapter();

        }

        final Vector<String> books = BibleReader.getInstance().getBookNames(this);
        final StringListAdapter adapter = new StringListAdapter(this, books);
        bookList.setAdapter(adapter);


    }

    /**
     * Saves the position before opening it, so the stored last chapter follows every refresh,
     * including previous and next moves.
     */
    protected Vector<Verse> loadVerses() {

        UserDataHelper.getInstance(this).saveLastChapter(position);

        return BibleReader.getInstance().openPosition(this, position);
    }

    protected void onVerseClicked(Verse verse) {
        showVerse(verse);
    }

    protected void onItemsLoaded() {
        updateTitle();
        populateChapterList();
    }

    abstract protected BookChapter createPosition();

    abstract protected void showVerse(Verse verse);

    protected void onChapterSelected(int position) {
        selectChapter(position);
    }


    abstract protected void openHome();

    /**
     * The drawer listeners reference drawerLayout, which initLayout assigns before calling this.
     */
    protected void setupDrawerLists() {

        drawerMenuList = (ListView) findViewById(R.id.drawer_menu);

        drawerMenuList.setAdapter(new OptionAdapter(this));

        drawerMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // The choice is made by the adapter's item id, not by the row index. Id 0 opens
                // home, id 1 opens settings, and any other id only closes the drawer.
                if (id == 0) {
                    openHome();
                } else if (id == 1) {
                    openSettings();
                }

            }
        });

        bookList = (ListView) findViewById(R.id.book_list);
        bookList.setFastScrollEnabled(true);
        bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The row index is assumed to follow the book list's order, with Old Testament
                // names first and then New Testament names. With n Old Testament names, row n+1
                // maps to index 1 of the New Testament array, in testament 1.
                if (position < BibleBooks.getOldTestamentBookNames().length)
                    selectBook(0, BibleBooks.getOldTestamentBookNames()[position]);
                else
                    selectBook(1, BibleBooks.getNewTestamentBookNames()[position - BibleBooks.getOldTestamentBookNames().length]);

            }
        });

        chapterList = (ListView) findViewById(R.id.version_list);
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // Rows are zero-based and chapters one-based, so row 0 opens chapter 1.
                onChapterSelected(position+1);
            }
        });
    }

    protected void initLayout(Bundle savedInstanceState, int layoutId) {

        setContentView(layoutId);

        // Starts the mobile ads SDK with the app id stored in string resources.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Get the persistence to load
        UserDataHelper.getInstance(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);

        drawerLayout.setDrawerListener(drawerToggle);

        ActionBar actionBar = getSupportActionBar();

        // These two settings let the action bar's home button act as the drawer toggle.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        setupDrawerLists();

        // Must come before setupRecycler, whose first refreshList needs a non-null position.
        setupBookList();

        setupRecycler(VerseListAdapter.ViewMode.NORMAL,R.id.list);

    }

    abstract protected void openSettings();

    /**
     * Reads the book and chapter from BibleReader rather than from the position field, so the
     * title reflects whatever was opened last.
     */
    protected void updateTitle() {

        final String title = BibleBooks.getLocalizedName(this, BibleReader.getInstance().getBook()) + ' ' + BibleReader.getInstance().formatChapter();

        getSupportActionBar().setTitle(title);

    }

    protected void populateChapterList() {

        Vector<String> chapters = BibleReader.getInstance().listChapters();

        final SimpleStringAdapter adapter = new SimpleStringAdapter(this, chapters);
        chapterList.setAdapter(adapter);

    }

    /**
     * Switching book always restarts at chapter 1, then reloads the list.
     */
    protected void selectBook(int testament, String book) {
        position.setTestament(testament);
        position.setBook(book);
        position.setChapter(1);
        refreshList();
    }

    protected void selectChapter(int chapter) {
        position.setChapter(chapter);
        refreshList();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The toggle has to be told about configuration changes so that its indicator updates.
        drawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Directional-pad left and right map to the same previous and next moves as the touch
        // handlers, which ignore their view argument, so null is passed. The key still reaches the
        // superclass afterward.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) onTouchLeft(null);
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) onTouchRight(null);

        return super.onKeyUp(keyCode, event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes home-button taps to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) return true;

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();

    }

    /**
     * The previous position is derived from the chapter BibleReader currently has open, not from
     * the position field.
     */
    public void onTouchLeft(View view) {
        position = BibleReader.getInstance().previousPosition();
        refreshList();
    }

    public void onTouchRight(View view) {
        position = BibleReader.getInstance().nextPosition();
        refreshList();
    }

}
