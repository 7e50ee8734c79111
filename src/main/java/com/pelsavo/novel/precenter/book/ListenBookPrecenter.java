/*
 * Asks the server for the voices available to one book and hands the list to the view. Failures
 * and completion are ignored, so the view hears only about a response that carries data.
 */
package com.pelsavo.novel.precenter.book;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.listen.TimbreItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.renlemex.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import shared.novel.core.view.listen.ListenBookView;

/**
 * The listen screen's server calls: the voice (timbre) list.
 */
public class ListenBookPrecenter extends BasePresenter<ListenBookView> {

    public void getYinse(String bookId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("book_id", bookId);
        // The TypeToken tells the HTTP layer to parse data as an ArrayList of TimbreItemBean,
        // which is the type the cast in success relies on.
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.TIMBRE_LIST_URL, new TypeToken<ComBaseBean<ArrayList<TimbreItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void errorMsg(String msg) {
            }

            @Override
            public void success(ComBaseBean bean) {
                // A null view, a null body or null data drops the result without any callback.
                if (mView != null && bean != null && bean.getData() != null) {
                    mView.onTimbresLoaded((ArrayList<TimbreItemBean>) bean.getData());
                }
            }

            @Override
            public void complete() {
            }
        });
    }
}
