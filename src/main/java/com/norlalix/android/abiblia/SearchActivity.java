/*
 * Searches verses for the typed text within the book or category picked in the spinner, lists the
 * matches, and opens the reader at a verse when one is tapped. The search button hides the
 * keyboard and calls runSearch. runSearch packs the inputs into a SearchQuery and loads matches in
 * an AsyncTask while a progress dialog is shown. The loaded list is kept in results, which
 * loadVerses hands to the RecyclerActivity base class. setupRecycler is called again after each
 * search, once the new results are in place.
 */
package com.norlalix.android.abiblia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.norlalix.android.abiblia.bible.BibleReader;
import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.bible.VerseLoader;
import com.norlalix.android.abiblia.components.AutoDismissProgressDialog;
import com.norlalix.android.abiblia.provider.AnalyticsLogger;
import com.norlalix.android.abiblia.support.KeyboardUtil;
import com.norlalix.android.abiblia.ui.StringListAdapter;
import com.norlalix.android.abiblia.ui.VerseListAdapter;

import java.util.Vector;

public class SearchActivity extends RecyclerActivity {

	private EditText queryInput;
	private Spinner bookSpinner;
	private ImageButton searchButton;
	/**
	 * Null until the first search finishes, then replaced as a whole by each later search;
	 * loadVerses returns it as is.
	 */
	private Vector<Verse> results;

	/**
	 * The spinner position and text are read here on the UI thread, before the task starts,
	 * because views must not be touched from doInBackground.
	 */
	private void runSearch() {
		SearchQuery spec = new SearchQuery();
		spec.bookPosition = bookSpinner.getSelectedItemPosition();
		spec.queryText = queryInput.getText().toString();
		AsyncTask<SearchQuery, Void, Vector<Verse>> task = new AsyncTask<SearchQuery, Void, Vector<Verse>>() {
			// Created in onPreExecute, which runs on the UI thread before doInBackground, so the
			// loader always receives a dialog that is already showing.
			private AutoDismissProgressDialog progressDialog;

			@Override
			protected Vector<Verse> doInBackground(SearchQuery... specs) {
				SearchQuery spec = specs[0];
				// Runs off the UI thread; the loader gets the query text, the progress dialog and
				// the spinner position.
				return VerseLoader.loadSection(SearchActivity.this, spec.queryText, progressDialog, spec.bookPosition);
			}

			@Override
			protected void onPostExecute(Vector<Verse> result) {
				super.onPostExecute(result);
				// results is assigned before setupRecycler, so anything that reads loadVerses
				// during that setup sees this search's verses.
				results = result;
				setupRecycler(VerseListAdapter.ViewMode.REFERENCED, R.id.card_item);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new AutoDismissProgressDialog(SearchActivity.this, R.string.searching_progress);
				progressDialog.show();
			}

		};

		task.execute(spec);
	}

	/**
	 * The spinner index the user picks from these category and book names is what runSearch sends
	 * as bookPosition.
	 */
	private void loadBookSpinner() {
		StringListAdapter adapter = new StringListAdapter(this, BibleReader.getInstance().getCategoryAndBookNames(this), R.layout.book_spinner_item);
		bookSpinner.setAdapter(adapter);
	}

	@Override
	protected Vector<Verse> loadVerses() {
		return results;
	}

	@Override
	protected void onVerseClicked(Verse v) {
		Intent intent = new Intent(this, ReadActivity.class);
		intent.putExtra("EXTRA_INITIAL_CHAPTER", v.toBookChapter().serialize());
		intent.putExtra("EXTRA_SCROLL_TO_VERSE", v.serialize());
		startActivity(intent);
	}

	@Override
	protected void onItemsLoaded() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		queryInput = (EditText) findViewById(R.id.query_input);
		bookSpinner = (Spinner) findViewById(R.id.book_spinner);
		searchButton = (ImageButton) findViewById(R.id.search_button);

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyboardUtil.hideKeyboard(SearchActivity.this, queryInput.getWindowToken());
				runSearch();
			}
		});

		loadBookSpinner();
		AnalyticsLogger.logPlaceholder(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home acts as back, and the item is still passed to the superclass handler, whose result
		// is returned.
		if (id == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private class SearchQuery {
		public String queryText;
		public int bookPosition;
	}
}
