package com.pelsavo.novel.bean.book;

/**
 * Server reply data of one chapter's text.
 */
public class ChapterContentBean {
    public String title;
    public String content;
}
