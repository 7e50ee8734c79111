/*
 * Serializable record of one opened book: catalogue data plus per-user reading state, all in
 * public fields. intro, score, tags and last_chapter_name have getters only or no accessor at all,
 * so they are set through the fields or by deserialization. Because the class is Serializable, the
 * whole object can be put into an Intent or Bundle.
 */
package com.pelsavo.novel.bean.book;

import java.io.Serializable;

/**
 * A book the user opened: shelf entry, reading history and reading position. Stored by BookRepository.
 */
public class CollBookBean implements Serializable {
    /**
     * The book id; BookReadTuijianView sends it as book_id to fetch related books.
     */
    public String _id;
    public String name;
    public String author;
    public String cover;
    public String intro;
    public String score;
    public String tags;
    public int chapter_count;
    public String last_chapter_name;
    /** true for a book imported from a local .txt file */
    public boolean isLocal;
    /** 1 = on the shelf */
    public int isShelf;
    public int read_chapter;
    public int pageposi;
    public String read_prop;
    public long lastRead;
    public String read_last_chapter_page;

    /**
     * Leaves every number at 0 and isLocal false, so under the isShelf rule the book counts as not
     * on the shelf.
     */
    public CollBookBean() {
    }

    /**
     * Sets only identity and display fields; reading state stays 0 or null, so a book built this
     * way is neither on the shelf nor local.
     */
    public CollBookBean(String id, String name, String author, String cover) {
        this._id = id;
        this.name = name;
        this.author = author;
        this.cover = cover;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * The getter for this field is isLocal() and the setter is setLocal; both use the field
     * directly.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

    public int getIsShelf() {
        return isShelf;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public int getRead_chapter() {
        return read_chapter;
    }

    public void setRead_chapter(int read_chapter) {
        this.read_chapter = read_chapter;
    }

    public int getPageposi() {
        return pageposi;
    }

    public void setPageposi(int pageposi) {
        this.pageposi = pageposi;
    }

    public String getRead_prop() {
        return read_prop;
    }

    public void setRead_prop(String read_prop) {
        this.read_prop = read_prop;
    }

    public long getLastRead() {
        return lastRead;
    }

    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    public String getRead_last_chapter_page() {
        return read_last_chapter_page;
    }

    public void setRead_last_chapter_page(String read_last_chapter_page) {
        this.read_last_chapter_page = read_last_chapter_page;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }
}
