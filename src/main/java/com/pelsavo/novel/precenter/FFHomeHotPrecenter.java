/*
 * Fetches the home screen's rank tabs, featured books, per-tab book sets and arbitrary book pages
 * with GET requests, and hands each parsed result to the attached HomeHotView. Each loader builds
 * a parameter map and calls HttpCall with BASE_URL, an endpoint path, a TypeToken that fixes how
 * the ComBaseBean payload is parsed, and a listener whose success cast must match that TypeToken.
 * The only state the loaders share is mView from BasePresenter, so requests are independent and
 * can be made in any order. loadBookPage alone takes its endpoint from its argument rather than
 * from a HttpContents constant.
 */
package com.pelsavo.novel.precenter;

import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.base.ComOutData;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import lib.app.common.util.LogUtils;
import core.app.novel.contract.HomeHotPresenter;
import core.app.novel.contract.HomeHotView;

import java.util.ArrayList;
import java.util.HashMap;

public class FFHomeHotPrecenter extends BasePresenter<HomeHotView> implements HomeHotPresenter<HomeHotView> {

    @Override
    public void loadRankList(String tab) {
        // The tab string is sent unchanged, and the response data is expected to be a list of
        // HomeClassTypeBean.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("tab",tab);
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.HOME_RANK_URL, new TypeToken<ComBaseBean<ArrayList<HomeClassTypeBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
                // mView can be null by the time a response arrives, so every callback in this
                // class checks it before touching the view.
                if(mView!=null){
                    mView.complete();
                }
            }
            @Override
            public void errorMsg(String msg) {
                if(mView!=null){
                    mView.showError(msg);
                }

            }
            @Override
            public void success(ComBaseBean result) {
                if(mView!=null){
                    // This unchecked cast is correct only while the TypeToken above tells HttpCall
                    // to parse data as ArrayList<HomeClassTypeBean>; changing one without the
                    // other shows up later, when the view reads the elements.
                    mView.showClassTypes((ArrayList<HomeClassTypeBean>) result.getData());
                }
            }


        });
    }

    @Override
    public void loadFeaturedBooks(int tab,int page) {
        final HashMap<String, Object> map = new HashMap<>();
        // Tab and page are sent as strings, and each page asks for 12 books.
        map.put("tab",""+tab);
        map.put("page",""+page);
        map.put("size","12");
        LogUtils.log("jingxuan");
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.HOME_JINGXUAN_URL, new TypeToken<ComBaseBean<ComOutData<ArrayList<BookItemBean>>>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
                if(mView!=null){
                    mView.complete();
                }
            }
            @Override
            public void errorMsg(String msg) {
                if(mView!=null){
                    // Failures here go to showNoMore instead of showError and carry no
                    // message.
                    mView.showNoMore();
                }
            }
            @Override
            public void success(ComBaseBean result) {

                if(mView!=null){
                    // Here data is a ComOutData wrapper, so the book list comes from its getList
                    // rather than from data directly.
                    ComOutData resultData=(ComOutData)result.getData();
                mView.showHotRecommendBooks(resultData.getList());
                }
            }


        });
    }
    /**
     * tab selects the book set: "0" sends set_id 33, "1" sends 34 and "2" sends 35. Any other
     * value sends no set_id, and a null tab throws NullPointerException before any request is
     * made.
     */
    public void loadBookClassList(String tab) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("tab",tab);
        if(tab.equals("0")){
            map.put("set_id","33");
        }else if(tab.equals("1")){
            map.put("set_id","34");
        }else if(tab.equals("2")){
            map.put("set_id","35");
        }
        {
            LogUtils.log("ttttttttttt=="+tab);
        }
        // Only the first page of 8 books is requested.
        map.put("page","1");
        map.put("size","8");
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.HOME_BOOKCLASSLIST_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
                if(mView!=null){
                    mView.complete();
                }
            }
            @Override
            public void errorMsg(String msg) {
                if(mView!=null){
                    mView.showError(msg);
                }
            }
            @Override
            public void success(ComBaseBean result) {
                if(mView!=null){
                    // Data here is a bare list, not wrapped in ComOutData as it is in
                    // loadFeaturedBooks.
                    mView.showTodayBooks((ArrayList<BookItemBean>) result.getData());
                }
            }
        });
    }
    @Override
    public void loadBookPage(int tab,String params,String lantu) {
        final HashMap<String, Object> map = new HashMap<>();
        // The tab key carries params, while the int tab is only echoed back to the view. size goes
        // in as an Integer, and k keeps the full lantu, including any query string.
        map.put("tab",params);
        map.put("size",8);
        map.put("k",lantu);
        // Split "path?key=value&..." into the request path and its query parameters
        try {
            // For example, "list/rank?cat=2&sort=hot" becomes the path "list/rank" with cat=2 and
            // sort=hot. Without a '?', pathAndQuery[1] throws and lantu stays whole.
            String [] pathAndQuery=lantu.split("\\?");
            String [] pairs=pathAndQuery[1].split("&");
            for(int i=0;i<pairs.length;i++){
                String [] keyValue=pairs[i].split("=");
                // Query keys are added last, so they override tab, size or k. Only the text
                // between the first and second '=' is kept. A pair with no '=' is sent with an
                // empty value.
                map.put(keyValue[0],keyValue.length>1?keyValue[1]:"");
            }
            lantu=pathAndQuery[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        HttpCall.create().get(map, HttpContents.BASE_URL, lantu, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
                if(mView!=null){
                    mView.complete();
                }
            }
            @Override
            public void errorMsg(String msg) {
                if(mView!=null){
                    mView.showError(msg);
                }
            }
            @Override
            public void success(ComBaseBean result) {
                // Only this success handler checks result and data for null; a missing payload
                // leaves the view unchanged.
                if(mView!=null&&result!=null&&result.getData()!=null){
                    // tab is passed back so the view can tell which section the books belong to.
                    mView.showClassBooks(tab,(ArrayList<BookItemBean>) result.getData());
                }
            }
        });
    }


}
