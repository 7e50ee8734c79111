package com.pelsavo.novel.utils.book;

import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public class BookShelfUtils {

    public static TxtChapter getTxtChapter(BookChapterBean bean) {
        TxtChapter chapter = new TxtChapter();
        chapter.bookId = bean.getBook_id();
        chapter.title = bean.getTitle();
        chapter.chapterNum = bean.getChapter_num();
        chapter.time = bean.getTime();
        return chapter;
    }

    public static List<TxtChapter> getTxtChapters(List<BookChapterBean> beans) {
        List<TxtChapter> list = new ArrayList<>();
        for (BookChapterBean bean : beans) {
            list.add(getTxtChapter(bean));
        }
        return list;
    }
}
