/*
 * Gives the web-wide search page its search results and the list of search engines, and reports
 * errors to it as a message.
 */
package core.app.novel.contract;

import com.pelsavo.novel.api.search.FFSearchBookListApi;
import com.pelsavo.novel.api.search.FFSearchEnginesApi;

import java.util.ArrayList;

/**
 * 全网搜索页面
 */
public interface SearchView {
    void showSearchResult(ArrayList<FFSearchBookListApi.DataList> lists);

    void showEngines(ArrayList<FFSearchEnginesApi.Data> lists);

    void showError(String msg);
}
