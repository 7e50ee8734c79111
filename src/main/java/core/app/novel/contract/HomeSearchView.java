/*
 * Gives the home search page its hot search tags, or tells it that loading failed.
 */
package core.app.novel.contract;

import com.pelsavo.novel.api.home.HomeSearchListApi;

/**
 * 首页搜索页面
 */
public interface HomeSearchView {
    void showSearchTags(HomeSearchListApi.Data data);

    void showLoadFailed();
}
