/*
 * One page of directory entries; is_last_page is kept as an int, as the reply gives it, not as a
 * boolean.
 */
package com.pelsavo.novel.bean.book;

import java.util.List;

/**
 * One page of the chapter directory.
 */
public class PageOutBean {
    public List<BookChapterBean> list;
    public int is_last_page;

    public List<BookChapterBean> getList() {
        return list;
    }

    public int getIs_last_page() {
        return is_last_page;
    }
}
