package com.pelsavo.novel.pagereader.view;

/**
 * A chapter as the reader lays it out.
 */
public class TxtChapter {
    public String bookId;
    public String title;
    public int chapterNum;
    public String time;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getChapterNum() {
        return chapterNum;
    }
}
