/*
 * Fetches one ranked book list for a channel tab and rank key and passes it to the
 * ClassifyRankView, forwarding completion and error text as well.
 */
package com.pelsavo.novel.precenter.classify;

import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import app.novel.core.view.classify.ClassifyRankView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类排行榜
 */
public class ClassifyRankPrecenter extends BasePresenter<ClassifyRankView> {

    public void loadRank(String tab, String rank) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        // Both values go out as parameters named tab and rank; neither is checked here.
        map.put("rank", rank);
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.CLASSIFY_RANK_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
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
                // The data is cast to the list type named in the TypeToken above, and a null view
                // drops the result.
                if (mView != null) mView.onRankLoaded((ArrayList<BookItemBean>) result.getData());
            }
        });
    }
}
