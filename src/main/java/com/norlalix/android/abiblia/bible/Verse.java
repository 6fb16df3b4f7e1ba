package com.norlalix.android.abiblia.bible;

import android.content.Context;

import com.norlalix.android.abiblia.ColorIds;

import java.util.regex.Pattern;

/**
 * A single verse with its location, title text, highlight type and note.
 */
public class Verse {
    private String book;
    private int chapter;
    private int verse;
    private String title;
    private int testament;
    private int highlight;
    private String note;

    public Verse(String title, int testament, String book, int chapter, int verse) {
        this.title = title;
        this.testament = testament;
        this.book = book;
        this.chapter = chapter;
        this.verse = verse;
        this.highlight = 0;
        this.note = "";
    }

    /**
     * Reads the fields in serialize() order: title, verse, chapter, book, testament, highlight,
     * note. Fields are split on the whole "|#|" separator, and the note keeps the rest, so a
     * single '|' or '#' in the title or note stays in its field.
     */
    public static Verse deserialize(String data) {

        String[] tokens = data.split(Pattern.quote("|#|"), 7);

        String title = tokens[0];
        int verse = Integer.parseInt(tokens[1]);
        int chapter = Integer.parseInt(tokens[2]);
        String book = tokens[3];
        int testament = Integer.parseInt(tokens[4]);
        int highlight = Integer.parseInt(tokens[5]);
        String note = tokens[6];

        Verse v = new Verse(title, testament, book, chapter, verse);
        v.setHighlight(highlight);

        // An empty note is written as the "!EMPTY!" marker.
        if (!note.equals("!EMPTY!")) {
            v.setNote(note);
        }

        return v;
    }

    /**
     * Retrieves the name of the book for this entry.
     */
    public String getBook() {
        return book;
    }

    /**
     * Retrieves the name of the book this entry belongs to and a reference
     * in format [chapter:verse]
     *
     * @return String
     */
    public String getDisplayName(Context c) {
        // This uses the zero-padded chapter, unlike getReference. Chapter 7 verse 3 shows as
        // "07:3" here and "7:3" there.
        return BibleBooks.getLocalizedName(c, book) + " " + formatChapter() + ":" + formatVerse();
    }

    /**
     * Retrieves the chapter of this entry
     */
    public int getChapter() {
        return chapter;
    }

    /**
     * Converts this verse to a BookChapter. This is useful
     * for anything in the application that handles bible references.
     *
     * @return BookChapter
     */
    public BookChapter toBookChapter() {
        return new BookChapter(testament, book, chapter);
    }

    public int getHighlight() {
        return highlight;
    }

    /**
     * Types 1 to 4 map to their own colors. Type 0 and any other value give highlight_none.
     */
    public int getHighlightColor() {
        int color = ColorIds.highlight_none;

        switch (highlight) {
            case 0:
                color = ColorIds.highlight_none;
                break;
            case 1:
                color = ColorIds.highlight_1;
                break;
            case 2:
                color = ColorIds.highlight_2;
                break;
            case 3:
                color = ColorIds.highlight_3;
                break;
            case 4:
                color = ColorIds.highlight_4;
                break;
        }

        return color;
    }

    public String getNote() {
        return note;
    }

    /**
     * Retrieves the verse number the entry refers to
     */
    public int getVerse() {
        return verse;
    }

    /**
     * Retrieves a localized String with the reference
     * for this verse.
     *
     * @return String
     */
    public String getReference(Context c) {
        return BibleBooks.getLocalizedName(c, book) + " " + Integer.toString(chapter) + ":"
                + Integer.toString(verse);
    }

    /**
     * Retrieves the chapter of this entry preceeded by a zero
     * if it is below than 10
     *
     * @return String
     */
    public String formatChapter() {
        // Chapter 7 gives "07" and chapter 12 gives "12". Verse numbers are not padded.
        return (chapter < 10 ? "0" : "") + chapter;
    }

    public String formatVerse() {
        return verse + "";
    }

    /**
     * Retrieves the testament of the book this entry
     * refers to: 0 for the old and 1 for the new.
     *
     * @return int
     */
    public int getTestament() {
        return testament;
    }

    /**
     * Retrieves the title of this verse entry.
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * The note must never be null, because hasNote() and serialize() call methods on it.
     */
    public boolean hasNote() {
        return !note.equals("");
    }

    public String serialize() {

        String data = title + "|#|";
        data += verse + "|#|";
        data += chapter + "|#|";
        data += book + "|#|";
        data += testament + "|#|";
        data += highlight + "|#|";
        data += (note.isEmpty() ? "!EMPTY!" : note);

        return data;
    }

    /**
     * Sets a highlight type for this verse
     *
     * @param type (int) the type of the highlight based on a color type
     */
    public void setHighlight(int type) {
        this.highlight = type;
    }

    /**
     * Changes the note for this verse.
     *
     * @param note (String)
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Sets the title for this verse
     *
     * @param title (String) the verse title
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
