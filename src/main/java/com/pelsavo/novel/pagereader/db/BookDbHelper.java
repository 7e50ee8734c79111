/*
 * Creates the four tables of the local book store when version 1 of "novel_book.db" is first
 * opened.
 */
package com.pelsavo.novel.pagereader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local book database: books (shelf and history), chapter lists, download tasks, chapter audio records.
 */
public class BookDbHelper extends SQLiteOpenHelper {

    public BookDbHelper(Context context) {
        super(context, "novel_book.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // is_shelf and last_read are copied out of the bean into their own columns so that SQL can
        // filter and sort on them.
        db.execSQL("CREATE TABLE coll_book (_id TEXT PRIMARY KEY, is_shelf INTEGER, last_read INTEGER, json TEXT)");
        // This table has no primary key; a book's chapters are replaced by deleting and then
        // inserting, and idx gives their order.
        db.execSQL("CREATE TABLE book_chapter (book_id TEXT, idx INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE down_task (book_id TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE listen_audio (_id TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
