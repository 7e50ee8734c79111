/*
 * Requests one page of search tags through HomeSearchListApi, sending the page number as a string,
 * and passes the returned data to HomeSearchView's showSearchTags.
 */
package com.pelsavo.novel.precenter;

import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.api.home.HomeSearchListApi;

import lib.client.common.callback.ApiCallback;
import core.app.novel.contract.HomeSearchPresenter;
import core.app.novel.contract.HomeSearchView;

public class FFHomeSearchPresenter extends BasePresenter<HomeSearchView> implements HomeSearchPresenter<HomeSearchView> {

    public void loadSearchPage(int page) {
        HomeSearchListApi.Params params = new HomeSearchListApi.Params();
        params.page = "" + page;
        new HomeSearchListApi().send(mContext, params, new ApiCallback<HomeSearchListApi.Results>() {
            @Override
            public void onSuccess(HomeSearchListApi.Results results) {
                if (mView != null) {
                    // A null result or data list leaves the view as it is.
                    if (results != null && results.data != null) {
                        mView.showSearchTags(results.data);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error code and message are dropped; the view only learns that loading
                // failed.
                if(mView!=null) mView.showLoadFailed();
            }
        });
    }
}
