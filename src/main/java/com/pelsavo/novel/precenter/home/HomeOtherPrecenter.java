/*
 * Requests a page of books for a category or tag list. The caller's parameters plus kind are sent
 * to the classify book endpoint, and the wrapped result, completion and errors all reach the
 * ClassifyActivityView.
 */
package com.pelsavo.novel.precenter.home;

import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.base.ComOutData;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import app.novel.core.view.home.ClassifyActivityView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类/标签书单，kind 为书单来源（如 "category_tag"）
 */
public class HomeOtherPrecenter extends BasePresenter<ClassifyActivityView> {

    public void requestBookList(HashMap<String, Object> params, String kind) {
        // The caller's map is copied first, so adding kind never changes the map the caller keeps.
        // A kind value already present in params is replaced.
        HashMap<String, Object> map = new HashMap<>(params);
        map.put("kind", kind);
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.CLASSIFY_BOOK_URL, new TypeToken<ComBaseBean<ComOutData<ArrayList<BookItemBean>>>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
                if (mView != null) mView.complete();
            }

            @Override
            public void errorMsg(String msg) {
                if (mView != null) mView.showError(msg);
            }

            @Override
            public void success(ComBaseBean result) {
                // Unlike the list presenters, this one filters out a null data field. The result
                // stays wrapped in ComOutData for the view to unpack.
                if (mView != null && result.getData() != null) mView.onDataLoaded((ComOutData) result.getData());
            }
        });
    }
}
