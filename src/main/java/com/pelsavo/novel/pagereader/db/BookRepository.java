/*
 * Stores books, chapter lists, download tasks and chapter audio records as Gson JSON in
 * BookDbHelper's tables, through one writable database held by a singleton. Book rows keep
 * is_shelf and last_read in their own columns for filtering and sorting, and the readers copy
 * is_shelf back into each bean. Books, download tasks and audio records are updated by replacing
 * the row with the same primary key. Chapter lists are replaced as a whole inside a transaction.
 * Only the chapter methods have Rx or background variants; every other method runs on the caller's
 * thread.
 */
package com.pelsavo.novel.pagereader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.BookDownTask;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The local book store over SQLite.
 */
public class BookRepository {
    private static BookRepository repository;
    private final SQLiteDatabase db;
    private final Gson gson = new Gson();
    private final Context context;

    private BookRepository() {
        context = MyApplication.getInstance();
        db = new BookDbHelper(context).getWritableDatabase();
    }

    /** one store per application instance */
    public static synchronized BookRepository getInstance() {
        // A new store is built when the application instance changes, so an old Context and
        // database are not reused.
        if (repository == null || repository.context != MyApplication.getInstance()) {
            repository = new BookRepository();
        }
        return repository;
    }

    //<editor-fold desc="books">
    public CollBookBean getCollBook(String bookId) {
        // String.valueOf turns a null id into the text "null", so the bind argument is never null.
        List<CollBookBean> list = queryBooks("SELECT json, is_shelf FROM coll_book WHERE _id = ?", new String[]{String.valueOf(bookId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** books on the shelf, newest read first */
    public List<CollBookBean> getShelfBooks() {
        return queryBooks("SELECT json, is_shelf FROM coll_book WHERE is_shelf = ? ORDER BY last_read DESC", new String[]{"1"});
    }

    /** every book read, newest first */
    public List<CollBookBean> getHistoryBooks() {
        // History is every row with a non-zero read time, so shelf books are included.
        return queryBooks("SELECT json, is_shelf FROM coll_book WHERE last_read > ? ORDER BY last_read DESC", new String[]{"0"});
    }

    private List<CollBookBean> queryBooks(String sql, String[] args) {
        List<CollBookBean> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                CollBookBean bean = gson.fromJson(cursor.getString(0), CollBookBean.class);
                // The column value overrides any is_shelf held in the JSON, so the column is the
                // one that counts.
                bean.isShelf = cursor.getInt(1);
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void saveCollBook(CollBookBean bean) {
        ContentValues values = new ContentValues();
        values.put("_id", bean.get_id());
        values.put("is_shelf", bean.isShelf);
        values.put("last_read", bean.lastRead);
        values.put("json", gson.toJson(bean));
        // CONFLICT_REPLACE swaps in the whole row for an existing _id: the JSON and both columns
        // together.
        db.insertWithOnConflict("coll_book", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** keeps the stored shelf flag */
    public void updateCollBook(CollBookBean bean) {
        // Example: if a book stored with shelf flag 1 arrives here with isShelf 0, it is written
        // back with 1.
        CollBookBean old = getCollBook(bean.get_id());
        if (old != null) {
            bean.isShelf = old.isShelf;
        }
        saveCollBook(bean);
    }

    /** puts the book on (isShelf 1) or off the shelf */
    public boolean saveUserBook(CollBookBean bean, int isShelf) {
        if (bean == null) {
            return false;
        }
        bean.isShelf = isShelf;
        // A zero read time is set to now, so a book put on the shelf also shows up in history.
        if (bean.lastRead == 0) {
            bean.lastRead = System.currentTimeMillis();
        }
        saveCollBook(bean);
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="chapters">
    public List<BookChapterBean> getBookChapters(String bookId) {
        List<BookChapterBean> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT json FROM book_chapter WHERE book_id = ? ORDER BY idx", new String[]{String.valueOf(bookId)});
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), BookChapterBean.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public Single<List<BookChapterBean>> getBookChaptersInRx(String bookId) {
        // The query runs when the Single is subscribed to, on whatever scheduler the caller
        // chooses.
        return Single.fromCallable(() -> getBookChapters(bookId));
    }

    public synchronized void saveBookChapters(List<BookChapterBean> chapters, String bookId) {
        db.beginTransaction();
        try {
            // Old rows are deleted first, so the stored list becomes exactly the given one, and
            // idx is the list position, so the third chapter gets 2. If anything throws before
            // setTransactionSuccessful, endTransaction rolls back and the old list stays.
            db.delete("book_chapter", "book_id = ?", new String[]{bookId});
            for (int i = 0; i < chapters.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("book_id", bookId);
                values.put("idx", i);
                values.put("json", gson.toJson(chapters.get(i)));
                db.insert("book_chapter", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveBookChaptersWithAsync(List<BookChapterBean> chapters, String bookId) {
        // The list is copied first so that later changes by the caller do not reach the background
        // write. The result and any error are ignored.
        final List<BookChapterBean> copy = new ArrayList<>(chapters);
        Single.fromCallable(() -> {
            saveBookChapters(copy, bookId);
            return true;
        }).subscribeOn(Schedulers.io()).subscribe((ok, err) -> {
        });
    }
    //</editor-fold>

    //<editor-fold desc="download tasks">
    public BookDownTask getBookDownTask(String bookId) {
        String json = queryJson("SELECT json FROM down_task WHERE book_id = ?", bookId);
        return json == null ? null : gson.fromJson(json, BookDownTask.class);
    }

    public void saveNewDown(BookDownTask task) {
        ContentValues values = new ContentValues();
        values.put("book_id", task.getBookId());
        values.put("json", gson.toJson(task));
        db.insertWithOnConflict("down_task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    //</editor-fold>

    //<editor-fold desc="chapter audio">
    public ListenAudioBean getListenAudioBean(String key) {
        String json = queryJson("SELECT json FROM listen_audio WHERE _id = ?", key);
        return json == null ? null : gson.fromJson(json, ListenAudioBean.class);
    }

    public void saveListenAudioBean(ListenAudioBean bean) {
        ContentValues values = new ContentValues();
        values.put("_id", bean.get_id());
        values.put("json", gson.toJson(bean));
        db.insertWithOnConflict("listen_audio", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updataListenAudioBean(ListenAudioBean bean) {
        saveListenAudioBean(bean);
    }
    //</editor-fold>

    private String queryJson(String sql, String arg) {
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(arg)});
        try {
            // Returns the first column of the first row, or null when nothing matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
