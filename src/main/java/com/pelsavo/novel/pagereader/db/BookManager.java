package com.pelsavo.novel.pagereader.db;

import com.pelsavo.novel.app.MyApplication;

import java.io.File;

/**
 * Where chapter files live: downloaded net-book chapters and the chapters split from an imported .txt file.
 */
public class BookManager {

    public static File getBookDir(String bookId) {
        File dir = new File(MyApplication.getInstance().getFilesDir(), "book_cache" + File.separator + bookId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** downloaded chapter of a net book */
    public static File getFileObj(String bookId, String time, String title) {
        return new File(getBookDir(bookId), fileName(title) + "_" + time + ".nb");
    }

    /** chapter of an imported local book */
    public static File getTXTFile(String bookId, String title) {
        return new File(getBookDir(bookId), fileName(title) + ".txt");
    }

    private static String fileName(String title) {
        return String.valueOf(title).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
