/*
 * Converts chapter beans to reader chapters and loads a book's whole chapter list. The public
 * loadChapterDir starts at page 1 with an empty list. Each successful page appends to that same
 * list and requests the next page until the server marks the last one; the list is then saved and
 * handed to the callback.
 */
package com.pelsavo.novel.utils.book;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.PageOutBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.client.common.callback.ApiCallback;

public class BookShelfUtils {

    public static TxtChapter getTxtChapter(BookChapterBean bean) {
        // Copies only the book id, title, chapter number and time.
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

    /**
     * Requests a net book's chapter list page by page (3000 a page), stores the whole list and hands
     * it on; a failed page ends the load with the server's message.
     */
    public static void loadChapterDir(String bookId, ApiCallback<List<BookChapterBean>> callback) {
        // This one list is shared by every page request and is the list the callback receives.
        loadChapterDir(bookId, 1, new ArrayList<BookChapterBean>(), callback);
    }

    private static void loadChapterDir(final String bookId, final int page, final ArrayList<BookChapterBean> dirList,
                                       final ApiCallback<List<BookChapterBean>> callback) {
        HashMap<String, String> pam = new HashMap<>();
        pam.put("book_id", bookId);
        // For example, 7000 chapters arrive as pages 1, 2 and 3 holding 3000, 3000 and 1000, with
        // page 3 marked last.
        pam.put("size", "3000");
        pam.put("page", page + "");
        HttpCall.create().get(pam, HttpContents.BASE_URL, HttpContents.CHAPTERDIR_URL, new TypeToken<ComBaseBean<PageOutBean>>() {
        }, new HttpCallLinster() {
            @Override
            public void errorMsg(String msg) {
                // A failed page reports -1 with the message, the pages already loaded are not
                // saved, and the load ends.
                callback.onError(-1, msg);
            }

            @Override
            public void success(ComBaseBean bean) {
                PageOutBean data = (PageOutBean) bean.getData();
                // A page with no list still counts, and paging goes on by the flag.
                if (data.getList() != null) {
                    dirList.addAll(data.getList());
                }
                // Only 0 means more pages; any other value ends the load.
                if (data.getIs_last_page() == 0) {
                    loadChapterDir(bookId, page + 1, dirList, callback);
                    return;
                }
                // Saved before the callback, so the reader finds the chapters stored.
                BookRepository.getInstance().saveBookChapters(dirList, bookId);
                callback.onSuccess(dirList);
            }

            @Override
            public void complete() {
            }
        });
    }
}
