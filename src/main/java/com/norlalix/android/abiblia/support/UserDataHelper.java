/*
 * Stores per-user data in the SQLite database "user", schema version 3, through one shared helper.
 * The verse table holds a highlight and a comment per verse, keyed by testament, book, chapter and
 * number. The lastChapter and font tables each hold a single row that is seeded at creation and
 * replaced on save. Reads use a cached database field opened on first use, while each write calls
 * getWritableDatabase.
 */
package com.norlalix.android.abiblia.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlalix.android.abiblia.bible.BibleBooks;
import com.norlalix.android.abiblia.bible.BookChapter;
import com.norlalix.android.abiblia.bible.FontSizeManager;
import com.norlalix.android.abiblia.bible.Verse;

import java.util.Vector;

public class UserDataHelper extends SQLiteOpenHelper {

	/**
	 * Created on the first getInstance call with the context passed then; later calls ignore their
	 * context.
	 */
	private static UserDataHelper instance;
	public static UserDataHelper getInstance(Context applicationContext) {
		if (instance==null)  
			instance = new UserDataHelper(applicationContext);
		return instance;
	}
	
	private SQLiteDatabase database;
	/**
	 * Column order matters: loadVerseDetails reads index 0 as highlight and index 1 as comment.
	 */
	private static final String userVerseColumns[] = {"highlight", "comment"};
	private static final String lastChapterColumns[] = {"testament", "book", "chapter"};
	private static final String fontColumns[] = {"fontSize" };
	
	private UserDataHelper(Context c)
	{ super(c, "user", null, 3); }
	
	/**
	 * Only an upgrade to version 3 does anything, and it adds just the font table; the other
	 * tables are left as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{ if (newVersion == 3) createFontTable(db); }
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		createVerseTable(db);
		createLastChapterTable(db);
		createFontTable(db);
	}
	
	private void createFontTable(SQLiteDatabase db)
	{
		String query = "CREATE TABLE font ("
				+ "fontSize INT"
				+ ");";
		db.execSQL(query);
		
		// Seeds the single row that getFontSize reads.
		ContentValues content = new ContentValues();
		content.put("fontSize", FontSizeManager.DEFAULT_SIZE);
		db.insert("font", null, content);
	}
	
	private void createLastChapterTable(SQLiteDatabase db)
	{
		String query = "CREATE TABLE lastChapter ("
				+ "testament INT, "
				+ "book TEXT, "
				+ "chapter INT"
				+ ");";
		db.execSQL(query);
		
		// Default last chapter: testament 1, the first New Testament book, chapter 01.
		ContentValues content = new ContentValues();
		content.put("testament", 1);
		content.put("book", BibleBooks.firstNewTestamentBook);
		content.put("chapter", "01");
		db.insert("lastChapter", null, content);
	}
	
		private void createVerseTable(SQLiteDatabase db)
		{
			String query = "CREATE TABLE verse ("
					+ "testament INT, "
					+ "book TEXT, "
					+ "chapter INT, "
					+ "number INT, "
					+ "highlight INT, "
					+ "comment TEXT"
					+ ");";
			db.execSQL(query);
		}
			
	private boolean hasVerse(Verse verse)
	{    
		// Reuses the cached database and opens it on first use.
		if (database==null) database = getReadableDatabase();
		Cursor cursor = database.query("verse", // table
		userVerseColumns, // columns
			"testament=? AND book=? AND chapter=? AND number =?", // selection criterion
			new String[]{verse.getTestament()+"", verse.getBook(), verse.formatChapter(), verse.formatVerse()}, // selection parameters
		null, // groupBy
		null, // having
		null); // orderBy
		// A match is any row with the same four key values; a null cursor counts as no match.
		if (cursor==null||cursor.getCount()<=0)
			{
				if (cursor!=null)
					cursor.close();
				return false;
			}
		else {
			cursor.close();
			return true;
		}
	}
	
	/**
	 * Overwrites every column of the matching row. A null note does not equal "", so the row is
	 * kept and its comment is stored as NULL.
	 */
	private void updateVerse(Verse verse)
	{
		// a verse with no highlight and no comment is removed
		if (verse.getHighlight()==0&&"".equals(verse.getNote()))
			deleteVerse(verse);
		else {
			SQLiteDatabase database = getWritableDatabase();
			ContentValues content = new ContentValues();
			content.put("testament", verse.getTestament());
			content.put("book", verse.getBook());
			content.put("chapter", verse.formatChapter());
			content.put("number", verse.formatVerse());
			content.put("highlight", verse.getHighlight());
			content.put("comment", verse.getNote());
			database.update(
				"verse", 
				content, 
				"testament=? AND book=? AND chapter=? AND number =?", 
				new String[]{verse.getTestament()+"", verse.getBook(), verse.formatChapter(), verse.formatVerse()});
		}
	}
	
	private void deleteVerse(Verse verse)
	{
		if (!hasVerse(verse))
			return;
		SQLiteDatabase database = getWritableDatabase();
		database.delete(
			"verse", 
			"testament=? AND book=? AND chapter=? AND number =?", 
			new String[]{verse.getTestament()+"", verse.getBook(), verse.formatChapter(), verse.formatVerse()});
	}
		
	/**
	 * Inserts or updates by the four-part key. A new verse is inserted even with highlight 0 and
	 * an empty note; only an existing row is deleted in that case.
	 */
	public void saveVerse(Verse verse)
	{
		if (hasVerse(verse))
			updateVerse(verse);
		else {
			SQLiteDatabase database = getWritableDatabase();
			ContentValues content = new ContentValues();
			content.put("testament", verse.getTestament());
			content.put("book", verse.getBook());
			content.put("chapter", verse.formatChapter());
			content.put("number", verse.formatVerse());
			content.put("highlight", verse.getHighlight());
			content.put("comment", verse.getNote());
			database.insert(
				"verse", 
				null, 
				content);
		}
	}
	
	/**
	 * Copies highlight and comment from a stored row into the given verse and returns that same
	 * object; with no row, the verse comes back unchanged.
	 */
	public Verse loadVerseDetails(Verse verse)
	{
		if (database==null) 
			database = getReadableDatabase();
		Cursor cursor = database.query("verse", // table
		userVerseColumns, // columns
			"testament=? AND book=? AND chapter=? AND number =?", // selection criterion
			new String[]{ verse.getTestament()+"", verse.getBook(), verse.formatChapter(), verse.formatVerse()}, // selection parameters
		null, // groupBy
		null, // having
		null); // orderBy
		if (cursor!=null&&cursor.getCount()>0) 
		{
			cursor.moveToFirst();
			verse.setHighlight(cursor.getInt(0));
			verse.setNote(cursor.getString(1));
			cursor.close();
			return verse;
		}
		else {
			if (cursor!=null)
				cursor.close();
			return verse;
		}
	}

	private Vector<Verse> queryVerses(String whereClause, String[] whereArgs)
	{
		if (database==null)
			database = getReadableDatabase();
		// Null columns select all of them in table order (testament, book, chapter, number,
		// highlight, comment), which the indices below rely on.
		Cursor cursor = database.query("verse", // table
			null, // columns
			whereClause, // selection criterion
				whereArgs, // selection params
			null, // groupBy
			null, // having
			null); // orderBy
		Vector<Verse> verses = new Vector<>();
		if (cursor!=null)
		{
			int count = cursor.getCount();
			if (count>0)
			{
				cursor.moveToFirst();
				for (int i = 0; i < count; i++)
				{
					Verse verse = new Verse("", cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
					verse.setHighlight(cursor.getInt(4));
					verse.setNote(cursor.getString(5));
					verses.add(verse);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return verses;
	}

	/**
	 * Highlight 0 means none, so this returns every verse with any highlight.
	 */
	public Vector<Verse> getHighlightedVerses()
	{ return queryVerses("highlight<>?", new String[]{"0"}); }
	
	/**
	 * Rows with a NULL comment are left out too, since NULL<>'' is not true in SQL.
	 */
	public Vector<Verse> getCommentedVerses()
	{ return queryVerses("comment<>?", new String[]{""}); }
	
	public BookChapter getLastChapter()
	{
		if (database==null)
			database = getReadableDatabase();
		// Relies on exactly one row, kept by the seed insert and by saveLastChapter; an empty
		// table makes the reads below throw.
		Cursor cursor = database.query("lastChapter", lastChapterColumns, null, null, null, null, null);
		cursor.moveToFirst();
		BookChapter lastChapter = new BookChapter();
		lastChapter.setTestament(cursor.getInt(0));
		lastChapter.setBook(cursor.getString(1));
		lastChapter.setChapter(cursor.getInt(2));
		cursor.close();
		return lastChapter;
	}
	
	public void saveLastChapter(BookChapter lastChapter)
	{
		SQLiteDatabase db = getWritableDatabase();
		// Deleting before inserting keeps lastChapter at one row.
		db.delete("lastChapter", null, null);
		ContentValues content = new ContentValues();
		content.put("testament", lastChapter.getTestament());
		content.put("book", lastChapter.getBook());
		content.put("chapter", lastChapter.getChapter());
		db.insert("lastChapter", null, content);
	}
	
	public int getFontSize()
	{
		if (database==null)
			database = getReadableDatabase();
		// Like getLastChapter, this relies on the single seeded or saved font row.
		Cursor cursor = database.query("font", fontColumns, null, null, null, null, null);
		// The cursor starts before the first row, so it must be moved there before reading.
		cursor.moveToFirst();
		int size = cursor.getInt(0);
		cursor.close();
		return size;
	}
	
	public void saveFontSize(int fontSize)
	{
		SQLiteDatabase db = getWritableDatabase();
		// The same delete-then-insert as saveLastChapter keeps font at one row.
		db.delete("font", null, null);
		ContentValues content = new ContentValues();
		content.put("fontSize", fontSize);
		db.insert("font", null, content);
	}
}
