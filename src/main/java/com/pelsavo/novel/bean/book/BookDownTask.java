/*
 * Progress record for one whole-book download: a chapter total, a done count and a state code, the
 * last two updated through setters.
 */
package com.pelsavo.novel.bean.book;

/**
 * Resumable whole-book download; downState 2 = finished.
 */
public class BookDownTask {
    public String bookId;
    public int chapterCount;
    public int haveDowncount;
    public int downState;

    /**
     * chapterCount has no accessor, so it stays as given here unless something writes the public
     * field.
     */
    public BookDownTask(String bookId, int chapterCount, int haveDowncount, int downState) {
        this.bookId = bookId;
        this.chapterCount = chapterCount;
        this.haveDowncount = haveDowncount;
        this.downState = downState;
    }

    public String getBookId() {
        return bookId;
    }

    public int getHaveDowncount() {
        return haveDowncount;
    }

    public void setHaveDowncount(int haveDowncount) {
        this.haveDowncount = haveDowncount;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }
}
