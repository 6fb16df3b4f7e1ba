package com.norlalix.android.abiblia.bible;

import android.content.Context;

import java.util.StringTokenizer;

/**
 * A chapter reference made of a testament (0 old, 1 new), a book name and a chapter number.
 */
public class BookChapter {
    private int testament;
    private String book;
    private int chapter;

    public BookChapter() {
    }

    public BookChapter(int testament, String book, int chapter) {
        this.testament = testament;
        this.book = book;
        this.chapter = chapter;
    }

    /**
     * Reads the fields in serialize() order: chapter, book, then testament. StringTokenizer
     * treats '|' and '#' each as a delimiter and skips empty tokens, so a book name containing
     * either character shifts the fields. Too few tokens throw NoSuchElementException and
     * non-numeric fields throw NumberFormatException.
     */
    public static BookChapter deserialize(String data) {

        StringTokenizer tokens = new StringTokenizer(data, "|#|");
        int chapter = Integer.parseInt(tokens.nextToken());
        String book = tokens.nextToken();
        int testament = Integer.parseInt(tokens.nextToken());

        return new BookChapter(testament, book, chapter);
    }

    public String getBook() {
        return book;
    }

    public int getChapter() {
        return chapter;
    }

    public String getLabel(Context c) {
        return BibleBooks.getLocalizedName(c, book) + " " + Integer.toString(chapter);
    }

    /**
     * Retrieves the testament of the book this entry refers to.
     *
     * @return (int) 0 for the old and 1 for the new testament
     */
    public int getTestament() {
        return testament;
    }

    /**
     * The field order must match deserialize(). For example, chapter 3 of book "Gen" in testament 1
     * gives "3|#|Gen|#|1".
     */
    public String serialize() {

        String data = chapter + "|#|";
        data += book + "|#|";
        data += testament;

        return data;
    }

    /**
     * Changes the book this entry refers to.
     *
     * @param book (String)
     */
    public void setBook(String book) {
        this.book = book;
    }

    /**
     * Changes the chapter this entry refers to.
     *
     * @param chapter (int)
     */
    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    /**
     * Changes the testament this entry refers to.
     *
     * @param testament (int)
     */
    public void setTestament(int testament) {
        this.testament = testament;
    }
}
