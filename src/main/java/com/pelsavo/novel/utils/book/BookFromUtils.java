package com.pelsavo.novel.utils.book;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavo.novel.pagereader.db.BookRepository;

/**
 * Source site of a book imported from the web.
 */
public class BookFromUtils {
    private static final String FILE = "book_from";

    public static void saveFrom(Context context, String bookId, String from) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(bookId, from).apply();
    }

    public static String getFrom(Context context, String bookId) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(String.valueOf(bookId), "");
    }

    /** the book was imported from a source page and is stored */
    public static boolean isShowFrom(Context context, String bookId) {
        return !TextUtils.isEmpty(getFrom(context, bookId)) && BookRepository.getInstance().getCollBook(bookId) != null;
    }
}
