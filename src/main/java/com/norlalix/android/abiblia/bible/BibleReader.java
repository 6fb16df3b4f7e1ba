/*
 * Reads chapter text from bundled asset files, one verse per line, and keeps a single shared
 * instance that remembers the currently open testament, book and chapter. openChapter records that
 * position and reads its verses through readVerses, which also attaches each verse's stored user
 * details from UserDataHelper. nextPosition and previousPosition derive neighbouring chapters from
 * the remembered position, wrapping from the end of the new testament back to the first book and
 * vice versa, so openChapter must run before them, or book is still null. Favourite and marked
 * verse lists come from user data and get their text filled in from the same chapter files.
 */
package com.norlalix.android.abiblia.bible;

import android.content.Context;

import com.norlalix.android.abiblia.support.UserDataHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;

public class BibleReader {
	
	private int testament;
	private String book;
	private int chapter;
	private Vector<Verse> verses;
	
	/**
	 * Created lazily by getInstance; sharing it is what lets the position set by openChapter be
	 * seen by later calls.
	 */
	private static BibleReader instance;
	
	private BibleReader() {
	}
	
	private String previousBook() {
		return BibleBooks.getPreviousBook(book, testament);
	}
	
	// Chapter files live in assets as bible/<testament>/<BOOK>_<two-digit chapter>
	private InputStream openChapterStream(Context context, int testament, String book, int chapterNumber) {
		// For example testament 0, "GENESIS", chapter 1 gives "bible/old_testament/GENESIS_01";
		// chapter 150 is not padded and gives "_150", and a testament other than 0 or 1 leaves the
		// folder segment empty.
		String chapterFileName = "bible/" +
				(testament == 0 ? "old_testament" : (testament == 1 ? "new_testament" : "")) +
				"/" +
				book +
				"_" + (chapterNumber < 10 ? "0" + chapterNumber : "" + chapterNumber);
		
		// A missing asset is reported as null, which every caller here treats as "no chapter".
		try {
			return context.getAssets().open(chapterFileName);
		} catch (IOException e) {
			return null;
		}
	}

	public static BibleReader getInstance() {
		if(instance == null) {
			instance = new BibleReader();
		}
		
		return instance;
	}

	private String nextBook() {
		return BibleBooks.getNextBook(book, testament);
	}

	/**
	 * Line n of a chapter file is verse n, so the method skips verse - 1 lines and stores the next
	 * line as the verse's title. A verse number beyond the file's end makes nextLine throw, which
	 * is caught and turned into null, as is a missing file.
	 */
	private Verse loadVerseText(Context context, Verse newVerse) {
		InputStream chapterStream = openChapterStream(context,
				newVerse.getTestament(),
				newVerse.getBook(),
				newVerse.getChapter());
		
		int verseNumber = newVerse.getVerse();
		if(chapterStream != null) {
			Scanner reader = null;
				
			try {
				reader = new Scanner(chapterStream);
					
				for(int i = 1; i < verseNumber; ++i) {
					reader.nextLine();
				}
					
				newVerse.setTitle(reader.nextLine());
					
				chapterStream.close();
			} catch (Exception e) {
				return null;
			} finally {
				if(reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
			}
				
			return newVerse;
		}
		
		return null;
	}
	
	/**
	 * Return values of loadVerseText are ignored, so a verse whose text could not be read stays in
	 * the list with whatever title it already had; the same vector is returned.
	 */
	private Vector<Verse> loadVerseTexts(Context context, Vector<Verse> newVerses) {
		for(int i = 0, len = newVerses.size(); i < len; ++i) {
			loadVerseText(context, newVerses.get(i));
		}
		
		return newVerses;
	}

	public String getBook() {
		return book;
	}
	
	/**
	 * Two-digit form matching the asset names, e.g. chapter 7 becomes "07" and 12 stays "12".
	 */
	public String formatChapter() {
		return (chapter < 10 ? "0" : "") + chapter;
	}

	/**
	 * Builds "01" up to the current book's chapter count; an unknown book yields an empty list
	 * because the count is 0.
	 */
	public Vector<String> listChapters() {
		Vector<String> chapters = new Vector<String>();
		
		int chapterCount = BibleBooks.getChapterCount(testament, book);
		
		for(int i = 1; i <= chapterCount; ++i) {
			chapters.add((i < 10 ? "0" : "") + i);
		}
		
		return chapters;
	}
	
	public Vector<Verse> getFavoriteVerses(Context context) {
		Vector<Verse> verses = UserDataHelper.getInstance(context).getHighlightedVerses();
		
		return loadVerseTexts(context, verses);
	}
	
	public Vector<Verse> getMarkedVerses(Context context) {
		Vector<Verse> verses = UserDataHelper.getInstance(context).getCommentedVerses();
		
		return loadVerseTexts(context, verses);
	}
	
	/**
	 * Old-testament names come first, then new-testament ones, each run through localisation, so
	 * an index here matches a book's position across both arrays.
	 */
	public Vector<String> getBookNames(Context context) {
		Vector<String> bookNames = new Vector<String>();
		
		for(int i = 0, len = BibleBooks.getOldTestamentBookNames().length; i < len; ++i) {
			bookNames.add(BibleBooks.getLocalizedName(context, BibleBooks.getOldTestamentBookNames()[i]));
		}
		
		for(int i = 0, len = BibleBooks.getNewTestamentBookNames().length; i < len; ++i) {
			bookNames.add(BibleBooks.getLocalizedName(context, BibleBooks.getNewTestamentBookNames()[i]));
		}
		
		return bookNames;
	}
	
	/**
	 * The three category labels occupy indices 0 to 2, so book names start at index 3.
	 */
	public Vector<String> getCategoryAndBookNames(Context context) {
		Vector<String> result = new Vector<String>();
		
		result.add(BibleBooks.getLocalizedName(context, BibleBooks.bibleLabel));
		result.add(BibleBooks.getLocalizedName(context, BibleBooks.oldTestamentLabel));
		result.add(BibleBooks.getLocalizedName(context, BibleBooks.newTestamentLabel));
		
		result.addAll(getBookNames(context));
		
		return result;
	}
	
	/**
	 * Position is stored before reading, so it changes even when the chapter file is missing and
	 * null is returned.
	 */
	public Vector<Verse> openChapter(Context context, int testament, String bookName, int chapterNumber) {
		chapter = chapterNumber;
		book = bookName;
		this.testament = testament;
		
		verses = readVerses(context, testament, bookName, chapterNumber, null);
		
		return verses;
	}

	public Vector<Verse> openPosition(Context context, BookChapter position) {
		return openChapter(context, position.getTestament(), position.getBook(), position.getChapter());
	}

	/**
	 * End of the old testament jumps to chapter 1 of the first new-testament book, end of the new
	 * testament wraps to chapter 1 of the first book, and otherwise the chapter advances or moves
	 * to the next book; e.g. "RUTE" chapter 4 has no chapter 5 and gives "I_SAMUEL" chapter 1.
	 */
	public BookChapter nextPosition() {
		if(book.equals(BibleBooks.lastOldTestamentBook) &&
				chapter == BibleBooks.getChapterCount(0, BibleBooks.lastOldTestamentBook)) {
			return new BookChapter(1, BibleBooks.firstNewTestamentBook, 1);
		} else if(book.equals(BibleBooks.lastNewTestamentBook) &&
				chapter == BibleBooks.getChapterCount(1, BibleBooks.lastNewTestamentBook)) {
			return new BookChapter(0, BibleBooks.firstBook, 1);
		} else {
			if(chapter + 1 <= BibleBooks.getChapterCount(testament, book)) {
				return new BookChapter(testament, book, chapter + 1);
			} else {
				return new BookChapter(testament, nextBook(), 1);
			}
		}
	}

	/**
	 * Mirrors nextPosition: the first chapter of a book steps back to the last chapter of the
	 * previous book, e.g. "EXODO" 1 gives "GENESIS" 50, and the two testament boundaries wrap the
	 * same way in reverse.
	 */
	public BookChapter previousPosition() {
		if(book.equals(BibleBooks.firstNewTestamentBook) && chapter == 1) {
			return new BookChapter(0, BibleBooks.lastOldTestamentBook,
				BibleBooks.getChapterCount(0,
						BibleBooks.lastOldTestamentBook));
		} else if(book.equals(BibleBooks.firstBook) && chapter == 1) {
			return new BookChapter(1, BibleBooks.lastNewTestamentBook,
				BibleBooks.getChapterCount(1,
						BibleBooks.lastNewTestamentBook));
		} else {
			if(chapter - 1 >= 1) {
				return new BookChapter(testament, book, chapter - 1);
			} else {
				return new BookChapter(testament, previousBook(), BibleBooks.getChapterCount(testament, previousBook()));
			}
		}
	}

	/**
	 * Returns every verse line of a chapter, or only lines containing filter, compared
	 * case-insensitively in the default locale; null filter keeps all. The result is null when the
	 * asset is missing or reading fails, and an empty vector when nothing matches.
	 */
	public Vector<Verse> readVerses(Context context, int testament, String bookName, int chapterNumber, String filter) {
		InputStream chapterStream = openChapterStream(context, testament, bookName, chapterNumber);
		Vector<Verse> newVerses = new Vector<Verse>();
		
		if(chapterStream != null) {
			Scanner reader = null;
			
			try {
				reader = new Scanner(chapterStream);
				
				Verse verse = null;
				int verseNumber = 0;
				String line = null;
				
				while(reader.hasNextLine()) {
					// The counter advances for every line, including ones the filter drops, so a
					// matching verse keeps its true number.
					++verseNumber;
					line = reader.nextLine();
					line = filter != null && !line.toLowerCase(Locale.getDefault()).contains(filter.toLowerCase(Locale.getDefault())) ? null : line;
					
					if(line != null) {
						verse = new Verse(line, testament, bookName, chapterNumber, verseNumber);
						// Each kept verse gets its stored user details before it is added.
						UserDataHelper.getInstance(context).loadVerseDetails(verse);
						newVerses.add(verse);
					}
				}
				
				chapterStream.close();
			} catch (Exception e) {
				return null;
			} finally {
				if(reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
			}
				
			return newVerses;
		}
		
		return null;
	}
	
}
