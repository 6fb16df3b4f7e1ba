package com.norlalix.android.abiblia.bible;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Vector;

/**
 * Provides methods for loading verses contained
 * in the application.
 */
public class VerseLoader {

    /**
     * Testament 0 is the Old Testament, 1 the New and 2 both. A non-null book limits loading to
     * that book's chapters.
     */
    private static Vector<Verse> loadVerses(Context context, String filter,
                                            ProgressDialog progressDialog, int testament, String book) {

        Vector<Verse> verses = new Vector<>();
        int chapters;

        if (testament == 0) {
            chapters = BibleBooks.getOldTestamentTotalChapters();
        } else if (testament == 1) {
            chapters = BibleBooks.getNewTestamentTotalChapters();
        } else {
            chapters = BibleBooks.getOldTestamentTotalChapters() + BibleBooks.getNewTestamentTotalChapters();
        }

        // The progress maximum equals the number of chapters appendVerses steps through, so the
        // bar finishes exactly full.
        if (book != null) {
            chapters = BibleBooks.getChapterCount(testament, book);
        }

        // setup the maximum of the dialog for the loaded chapters
        progressDialog.setMax(chapters);

        if (testament == 2) {
            appendVerses(context, filter, progressDialog, 0, book, verses);
            appendVerses(context, filter, progressDialog, 1, book, verses);
        } else {
            appendVerses(context, filter, progressDialog, testament, book, verses);
        }

        return verses;
    }

    /**
     * Appends to verses in place and returns the same vector. Progress advances once per chapter,
     * even when a chapter gives no verses.
     */
    private static Vector<Verse> appendVerses(Context context, String filter,
                                              ProgressDialog progressDialog, int testament, String book, Vector<Verse> verses) {

        Vector<Verse> chapterVerses;
        int size = 1;

        if (book == null) {
            size = BibleBooks.getBookNames(testament).length;
        }

        // With no book given, this walks every book of the testament in getBookNames order.
        // Otherwise size stays 1 and the given book is used.
        for (int i = 0; i < size; i++) {
            if (size != 1) {
                book = BibleBooks.getBookNames(testament)[i];
            }

            int chapterCount = BibleBooks.getChapterCount(testament, book);
            for (int chapter = 1; chapter <= chapterCount; chapter++) {
                chapterVerses = BibleReader.getInstance().readVerses(context, testament, book, chapter, filter);
                if (!chapterVerses.isEmpty()) {
                    verses.addAll(chapterVerses);
                }

                progressDialog.incrementProgressBy(1);
            }
        }
        return verses;

    }

    /**
     * Loads a specific section of the bible
     *
     * @param section (int) the section to load
     */
    public static Vector<Verse> loadSection(Context context, String filter, ProgressDialog progressDialog,
                                            int section) {

        int testament = 0;
        String book = null;

        if (section == 0) { // whole Bible
            testament = 2;
        } else if (section == 1) { // Old Testament
            testament = 0;
        } else if (section == 2) { // New Testament
            testament = 1;
        } else { // A specific book

            // With N Old Testament books, section 3 is the first of them and section 3+N is the
            // first New Testament book. A section below 0 or past the last book throws
            // ArrayIndexOutOfBoundsException.
            int loadIndex = section - 3; // the first three sections are the whole Bible and both testaments
            if (loadIndex < BibleBooks.getOldTestamentBookNames().length) {
                book = BibleBooks.getOldTestamentBookNames()[loadIndex];
            } else {
                book = BibleBooks.getNewTestamentBookNames()[loadIndex
                        - BibleBooks.getOldTestamentBookNames().length];
                testament = 1;
            }
        }

        return loadVerses(context, filter, progressDialog, testament, book);
    }
}
