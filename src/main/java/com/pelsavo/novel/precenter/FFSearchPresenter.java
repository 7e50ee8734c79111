/*
 * Serves the search screen with two independent requests: one for the list of available search
 * engines, and one for a book search by keyword and engine type. Each result reaches SearchView
 * only when mView is set and the payload is present. Both error paths pass the message to
 * showError and ignore the code.
 */
package com.pelsavo.novel.precenter;

import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.api.search.FFSearchBookListApi;
import com.pelsavo.novel.api.search.FFSearchEnginesApi;

import lib.client.common.callback.ApiCallback;
import core.app.novel.contract.SearchPresenter;
import core.app.novel.contract.SearchView;

public class FFSearchPresenter extends BasePresenter<SearchView> implements SearchPresenter<SearchView> {

    @Override
    public void loadSearchEngines() {
        new FFSearchEnginesApi().send(mContext, null, new ApiCallback<FFSearchEnginesApi.Results>() {
            @Override
            public void onSuccess(FFSearchEnginesApi.Results results) {
                if (results != null && results.data != null && mView != null) {
                    mView.showEngines(results.data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.showError(msg);
                }
            }
        });
    }

    @Override
    public void searchBooks(String keywords, int type) {
        FFSearchBookListApi.Params params = new FFSearchBookListApi.Params();
        params.keyword = keywords;
        // type is sent as its decimal string, so 2 becomes "2".
        params.type = "" + type;
        new FFSearchBookListApi().send(mContext, params, new ApiCallback<FFSearchBookListApi.Results>() {
            @Override
            public void onSuccess(FFSearchBookListApi.Results results) {
                // The book list sits under data.list. If results, data or list is null, the view
                // gets nothing, not even an empty result.
                if (results != null && results.data != null && results.data.list != null) {
                    if (mView != null) {
                        mView.showSearchResult(results.data.list);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.showError(msg);
                }
            }
        });
    }

}
