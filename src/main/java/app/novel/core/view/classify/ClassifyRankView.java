/*
 * View contract a presenter reports to: the ranked book list, request completion and error text.
 */
package app.novel.core.view.classify;

import com.pelsavo.novel.bean.book.BookItemBean;

import java.util.ArrayList;

/**
 * 分类排行榜
 */
public interface ClassifyRankView {
    void onRankLoaded(ArrayList<BookItemBean> books);

    void complete();

    void showError(String errMsg);
}
