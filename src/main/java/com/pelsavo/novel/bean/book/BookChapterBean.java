package com.pelsavo.novel.bean.book;

import java.io.Serializable;

/**
 * One entry of a book's chapter directory (server CHAPTERDIR_URL "list", or a chapter split from an imported file).
 */
public class BookChapterBean implements Serializable {
    public String book_id;
    public String title;
    public int chapter_num;
    public int words;
    /** update time of the chapter, part of its stored file name */
    public String time;

    public BookChapterBean() {
    }

    public BookChapterBean(String bookId, String title, int chapterNum, String time) {
        this.book_id = bookId;
        this.title = title;
        this.chapter_num = chapterNum;
        this.time = time;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getTitle() {
        return title;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public int getWords() {
        return words;
    }

    public String getTime() {
        return time;
    }
}
