/*
 * Holds the Bible's book keys in canonical order, split by testament, with parallel arrays of
 * chapter counts, and answers lookups and neighbour queries over them. Callers pick a testament by
 * int: getChapterCount treats 0 as old and anything else as new, while getPreviousBook and
 * getNextBook treat 1 as new and anything else as old. Book keys double as string resource names,
 * so getLocalizedName turns a key into display text.
 */
package com.norlalix.android.abiblia.bible;

import android.content.Context;

import com.norlalix.android.abiblia.support.ResourceStrings;

public class BibleBooks {
	
	private static String[] oldTestamentBooks = {
		"GENESIS",
		"EXODO",
		"LEVITICO",
		"NUMEROS",
		"DEUTERONOMIO",
		"JOSUE",
		"JUIZES",
		"RUTE",
		"I_SAMUEL",
		"II_SAMUEL",
		"I_REIS",
		"II_REIS",
		"I_CRONICAS",
		"II_CRONICAS",
		"ESDRAS",
		"NEEMIAS",
		"ESTER",
		"JO",
		"SALMOS",
		"PROVERBIOS",
		"ECLESIASTES",
		"CANTICOS",
		"ISAIAS",
		"JEREMIAS",
		"LAMENTACOES",
		"EZEQUIEL",
		"DANIEL",
		"OSEIAS",
		"JOEL",
		"AMOS",
		"OBADIAS",
		"JONAS",
		"MIQUEIAS",
		"NAUM",
		"HABACUQUE",
		"SOFONIAS",
		"AGEU",
		"ZACARIAS",
		"MALAQUIAS"
	};
	
	/**
	 * Parallel to oldTestamentBooks by index, so both arrays must keep the same length and order;
	 * index 7 pairs "RUTE" with 4 chapters.
	 */
	private static int[] oldTestamentChapters = {
		50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150, 31, 12, 8, 66, 52, 5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4
	};
	
	/**
	 * A fixed literal rather than a sum of oldTestamentChapters, so it must be edited by hand if a
	 * count changes.
	 */
	private static int oldTestamentTotalChapters = 929;
	
	private static String[] newTestamentBooks = {
		"MATEUS",
		"MARCOS",
		"LUCAS",
		"JOAO",
		"ATOS",
		"ROMANOS",
		"I_CORINTIOS",
		"II_CORINTIOS",
		"GALATAS",
		"EFESIOS",
		"FILIPENSES", 
		"COLOSSENSES",
		"I_TESSALONICENSES",
		"II_TESSALONICENSES",
		"I_TIMOTEO",
		"II_TIMOTEO",
		"TITO",
		"FILEMOM",
		"HEBREUS",
		"TIAGO",
		"I_PEDRO",
		"II_PEDRO",
		"I_JOAO",
		"II_JOAO",
		"III_JOAO",
		"JUDAS",
		"APOCALIPSE"
	};
	
	private static int[] newTestamentChapters = {
		28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22
	};
	
	private static int newTestamentTotalChapters = 260;
	
	/**
	 * Static fields initialise in textual order, so these reads need the book arrays declared
	 * above them; moved higher, the arrays would still be null and class loading would fail.
	 */
	public static String firstBook = oldTestamentBooks[0];
	public static String lastOldTestamentBook = oldTestamentBooks[oldTestamentBooks.length - 1];
	public static String firstNewTestamentBook = newTestamentBooks[0];
	public static String lastNewTestamentBook = newTestamentBooks[newTestamentBooks.length - 1];
	
	/**
	 * Labels are looked up as resource names through getLocalizedName, the same way as book keys.
	 */
	public static String bibleLabel = "BIBLE";
	public static String oldTestamentLabel = "OLD_TESTAMENT";
	public static String newTestamentLabel = "NEW_TESTAMENT";
	
	/**
	 * Linear search by exact, case-sensitive key; a name not in the chosen testament returns 0,
	 * e.g. getChapterCount(1, "GENESIS") gives 0 while getChapterCount(0, "RUTE") gives 4.
	 */
	public static int getChapterCount(int testament, String name) {
		if(testament == 0) {
			for(int i = 0, len = oldTestamentBooks.length; i < len; ++i) {
				if(oldTestamentBooks[i].equals(name)) {
					return oldTestamentChapters[i];
				}
			}
		} else {
			for(int i = 0, len = newTestamentBooks.length; i < len; ++i) {
				if(newTestamentBooks[i].equals(name)) {
					return newTestamentChapters[i];
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * The loop starts at index 1, so the first book of a testament has no predecessor and gets
	 * null, as does an unknown name; getPreviousBook("EXODO", 0) gives "GENESIS".
	 */
	public static String getPreviousBook(String name, int testament) {
		String[] books = null;
		
		if(testament == 1) {
			books = newTestamentBooks;
		} else {
			books = oldTestamentBooks;
		}
		
		for(int i = 1, len = books.length; i < len; ++i) {
			if(books[i].equals(name)) {
				return books[i - 1];
			}
		}
		
		return null;
	}

	public static String getLocalizedName(Context context, String name) {
		return ResourceStrings.getStringByName(context, name);
	}	
	
	/**
	 * Returns the backing static array itself, so a caller that writes into it changes the table
	 * for every user.
	 */
	public static String[] getBookNames(int testament) {
		if(testament == 0) {
			return oldTestamentBooks;
		}
		
		return newTestamentBooks;
	}

	public static String[] getNewTestamentBookNames() {
		return newTestamentBooks;
	}
	
	public static String[] getOldTestamentBookNames() {
		return oldTestamentBooks;
	}

	public static int getNewTestamentTotalChapters() {
		return newTestamentTotalChapters;
	}

	public static int getOldTestamentTotalChapters() {
		return oldTestamentTotalChapters;
	}

	/**
	 * The loop stops before the last index, so the final book of a testament, or an unknown name,
	 * yields null.
	 */
	public static String getNextBook(String name, int testament) {
		String[] books = null;
		
		if(testament == 1) {
			books = newTestamentBooks;
		} else {
			books = oldTestamentBooks;
		}
		
		for(int i = 0, len = books.length; i < len - 1; ++i) {
			if(books[i].equals(name)) {
				return books[i + 1];
			}
		}
		
		return null;
	}

}
