/*
 * Edits the note attached to one verse, which arrives serialized in the intent extra. Save stores
 * the trimmed input and Delete clears it; both persist the verse through UserDataHelper. Either
 * one also resets the edited flag and leaves through the back path. That path returns the
 * serialized verse and whether it was saved, but only while there are no unsaved edits.
 */
package com.norlalix.android.abiblia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;
import com.norlalix.android.abiblia.support.UserDataHelper;

/**
 * Activity used to edit the note or comment on a verse
 */
public class CommentActivity extends AppCompatActivity {
    /**
     * Rebuilt from the intent extra in onCreate, and serialized back into the result.
     */
    private Verse verse;

    public static String serializedVerseExtra = "SERIALIZED_VERSE_EXTRA";
    public static String verseUpdateListExtra = "VERSE_UPDATE_LIST_EXTRA";
    private EditText commentInput;
    /**
     * True once this screen has saved or deleted the note.
     */
    private boolean verseUpdated = false;
    /**
     * Set by any change to the input and cleared after a save or delete; while it is true, Back
     * does nothing.
     */
    private boolean textEdited;

    private void returnResult(){
        Intent intent = new Intent();
        // Uses EditActivity's keys, which hold the same strings as this class's keys, so a caller
        // can read the result with either.
        intent.putExtra(EditActivity.serializedVerseExtra, verse.serialize());
        intent.putExtra(EditActivity.verseUpdateListExtra, verseUpdated);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called from the text watcher on both onTextChanged and afterTextChanged.
     */
    public void onTextEdited() {
        textEdited = true;
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits the press is ignored, so the user has to save or delete first.
        if(!textEdited) {
            returnResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityComment);

        // The extra must hold a serialized verse; the screen title and initial text come from it.
        verse = Verse.deserialize(getIntent().getStringExtra(serializedVerseExtra));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(verse.getDisplayName(this));

        // The initial setText runs before the watcher is added, so loading the existing note does
        // not count as an edit.
        textEdited = false;
        commentInput = (EditText) findViewById(ViewIds.commentInput);
        commentInput.setText(verse.getNote());
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {onTextEdited();}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {onTextEdited();}
        });

        AnalyticsLogger.logPlaceholder(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(MenuIds.commentMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up skips the save block and only tries to go back, which leaves unsaved edits on screen.
        if (itemId != android.R.id.home) {
            if (itemId == ViewIds.menuSaveComment) {
                // Stores the trimmed text, so "  amen \n" is saved as "amen".
                verse.setNote(commentInput.getText().toString().trim());
            } else if (itemId == ViewIds.menuDeleteComment) {
                verse.setNote("");
                // Clearing the input fires the watcher and sets textEdited, which the reset below
                // undoes.
                commentInput.setText(verse.getNote());
            } else {
                // Unknown items go to the superclass without saving or finishing.
                return super.onOptionsItemSelected(item);
            }

            // Both save and delete persist the verse right away and mark the list as updated for
            // the caller.
            UserDataHelper.getInstance(this).saveVerse(verse);
            verseUpdated = true;

            // Must run after the input change above, or the following onBackPressed would ignore
            // the press.
            textEdited = false;
        }
        // After a save or delete this returns the result and finishes.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
