/*
 * Lists the callbacks the home channel book-list page receives: hot, today's and per-class book
 * lists, the class types, and the signals for a finished load, an error and no more pages.
 */
package core.app.novel.contract;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;

import java.util.ArrayList;

/**
 * 首页频道书单页面
 */
public interface HomeHotView {
    void complete();

    void showError(String msg);

    void showNoMore();

    void showHotRecommendBooks(ArrayList<BookItemBean> list);

    void showClassTypes(ArrayList<HomeClassTypeBean> classLis);

    void showTodayBooks(ArrayList<BookItemBean> books);

    void showClassBooks(int tag, ArrayList<BookItemBean> bookList);
}
