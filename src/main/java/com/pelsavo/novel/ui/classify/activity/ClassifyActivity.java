/*
 * Shows a paged book list for one channel and tag, with a filter panel above it. Every request
 * goes through buildParams, which writes tab, tag, page and, when the intent carried a type, type
 * "2" into the map and keeps that map in requestParams, so load-more can resend it with the next
 * page. The presenter answers through onDataLoaded, which clears the list only when page is 1 and
 * fills the filter panel only while typePage is 1. complete then stops the load-more animation.
 * Choosing a filter resets page to 1 and sets typePage to 2, so the response does not refill the
 * panel.
 */
package com.pelsavo.novel.ui.classify.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.app.BaseAppActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.base.ComOutData;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.book.EmptyView;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.home.ClassTypeSelectView;
import com.pelsavo.novel.precenter.home.HomeOtherPrecenter;
import com.pelsavo.novel.utils.ui.DividerItemDecoration;

import app.ui.bookadapter.BookListAdapter;
import app.novel.core.view.home.ClassifyActivityView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@CreatePresenter(HomeOtherPrecenter.class)
public class ClassifyActivity extends BaseAppActivity<ClassifyActivityView, HomeOtherPrecenter> implements ClassifyActivityView {
    private RecyclerView recyclerView;
    private ArrayList<BookItemBean> bookList = new ArrayList<>();
    private BookListAdapter adapter;
    /**
     * Natural height of mymesura_h_lay, measured in init and used as the divider height. It is
     * static, so every instance of this activity shares it.
     */
    private static int measuredHeight;

    private String channel, tag;
    private int page = 1;
    private int typePage = 1;
    private SmartRefreshLayout refreshLayout;
    private ClassTypeSelectView classTypeSelectView;
    /**
     * -1 means the intent had no "type" extra. Any other value makes every request carry type "2".
     */
    private int type = -1;
    /**
     * Cleared only by the filter callback, so each new filter can show its own end marker once.
     */
    private boolean noDataShown = false;//无数据条目是否已添加
    /**
     * The map last passed through buildParams. Load-more hands this same object back to
     * buildParams, so sort and filter keys carry over to the next page.
     */
    private HashMap<String,Object> requestParams;
    @BindView(R.id.classify_empty_view)
    public EmptyView myemptyView;

    @Override public int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override public void init(Bundle bundle) {
        RelativeLayout my_h_lay = findViewById(R.id.mymesura_h_lay);
        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its wrap-content height
        // before it has been laid out.
        my_h_lay.measure(0, 0);
        measuredHeight = my_h_lay.getMeasuredHeight();
        myemptyView = findViewById(R.id.classify_empty_view);
        initViews();
    }

    private void initViews() {
        // The key spelling "chanenll" must match what ClassifyTagItemFragment puts into the
        // intent.
        channel = getIntent().getStringExtra("chanenll");
        tag = getIntent().getStringExtra("tag");
        // ClassifyTagItemFragment puts no "type" extra, so an activity it starts keeps -1 here.
        type = getIntent().getIntExtra("type", -1);
        ((TextView) findViewById(R.id.classify_tag_tv)).setText(tag);

        findViewById(R.id.classify_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.classify_other_lv);
        classTypeSelectView = findViewById(R.id.classify_other_classtype_view);
        // INVISIBLE keeps the panel's space in the layout. onDataLoaded makes it visible after the
        // first response.
        classTypeSelectView.setVisibility(View.INVISIBLE);//占位
        // Sends the delayed message that turns scrolling back on for the panel-closing throttle
        // below.
        handler = new ScrollHandler(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置RecyclerView 布局
        recyclerView.setLayoutManager(layoutManager);

        // The divider height is the measured header height.
        RecyclerView.ItemDecoration dec = new DividerItemDecoration(this, 0, measuredHeight * 1, getResources().getColor(R.color.eeff12));
        recyclerView.addItemDecoration(dec);

        adapter = new BookListAdapter(this, bookList, 1, 3);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.classify_other_refreshLayout);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only pull-up load-more is used here; pull-down refresh stays off.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before buildParams overwrites "page" in the reused map. For
                // example, after the first load the map becomes {sort:hot, tab, tag, page:2}. If
                // requestParams were still null, buildParams would start a new map.
                page++;
                HashMap<String, Object> map = requestParams;
                getPresenter().requestBookList( buildParams(map),"category_tag");
            }
        });

        // On a downward scroll the filter panel closes, at most once every 500 ms.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list moved toward later rows. The flag stays false until
                // the handler's message 1 arrives 500 ms later.
                if (dy > 0 && scrollEnabled) {//限制滑动频率
                    scrollEnabled = false;
                    handler.sendEmptyMessageDelayed(1, 500);
                    classTypeSelectView.closeView();
                }
            }
        });

        classTypeSelectView.setClasstypeSelectCallback(new ClassTypeSelectView.ClasstypeSelectCallback() {
            @Override
            public void call(HashMap<String, Object> map) {
                // The filter map replaces the earlier params. page 1 makes onDataLoaded clear the
                // list, typePage 2 stops it from resetting the panel's options, and load-more is
                // re-enabled because an end marker may have turned it off.
                page = 1;
                typePage = 2;
                noDataShown = false;
                refreshLayout.setEnableLoadMore(true);
                map.put("tab", channel);

                getPresenter().requestBookList( buildParams(map),"category_tag");
            }
        });

        // First load: typePage 1 lets the response fill the filter panel, and sort defaults to
        // "hot".
        page = 1;
        typePage = 1;
        HashMap<String, Object> map = new HashMap<>();
        map.put("sort", "hot");
        map.put("tab", channel);
        getPresenter().requestBookList( buildParams(map),"category_tag");
    }

    /**
     * Changes the given map in place and returns it, so the caller's map, the request and
     * requestParams are one object. A null map is replaced by a new one. tab, tag and page are
     * overwritten on every call.
     */
    private HashMap<String, Object> buildParams(HashMap<String, Object> map) {
        if(map == null) map = new HashMap<>();

        map.put("tab", channel);
        map.put("tag", tag);
        map.put("page", page);
        // The value sent is always the string "2", whatever int the intent carried.
        if (type != -1) {
            map.put("type", "2");
        }
        requestParams = map;
        return map;
    }

    @Override public void onDataLoaded(ComOutData body) {
        hideLoading();//隐藏加载

        // page 1 means a fresh query (first load, retry or new filter), so earlier rows are
        // dropped.
        if (page == 1) {
            bookList.clear();
        }
        // Only the first load and the error retry set typePage to 1, so only their responses
        // replace the panel's options.
        if (typePage == 1) {
            classTypeSelectView.setData(body.getOpt());
        }

        bookList.addAll(body.getList());

        // An empty page after earlier rows appends one marker bean with nodatatype 2 and disables
        // load-more. For example, 40 rows plus an empty page 3 give 41 items, the last being the
        // marker. An empty page 1 leaves the list at 0 and shows the empty view below instead.
        if (bookList.size() > 0 && body.getList().size() == 0) {//展示无数据标题
            if (!noDataShown) {
                noDataShown = true;
                BookItemBean bookItemBean = new BookItemBean();
                bookItemBean.setNodatatype(2);
                bookList.add(bookItemBean);
                refreshLayout.setEnableLoadMore(false);
            }
        }

        adapter.notifyDataSetChanged();
        classTypeSelectView.setVisibility(View.VISIBLE);

        // Covers a first page that returned nothing: the empty view replaces the list.
        if (bookList.size() == 0) {
            myemptyView.setVisibility(View.VISIBLE);
        } else {
            myemptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void complete() {
        // Ends both the refresh and the load-more animation, whichever one is running.
        super.complete();
        if (null!=refreshLayout) {
            refreshLayout.finishRefresh();//结束下拉刷新
            refreshLayout.finishLoadMore();//结束上拉加载的动画
            finishLoading();
        }
    }

    @Override public Class getActivityClass() {
        return ClassifyActivity.class;
    }

    /**
     * Static, so it is shared by every instance of this activity. A scroll clears it, and message
     * 1 or onDestroy sets it back to true.
     */
    private static boolean scrollEnabled = true;
    private ScrollHandler handler;
    /**
     * Handles only message 1, which sets the shared scroll flag back to true.
     */
    private static class ScrollHandler extends Handler {
        public ScrollHandler( Activity mActivity) {
            new WeakReference<Activity>(mActivity);
        }

        @Override
        public void handleMessage( Message msg) {
            if (msg.what == 1) {
                scrollEnabled = true;
            }
        }
    }

    /**
     * Removes the pending delayed message so it cannot fire after the activity is destroyed, and
     * sets the shared flag back itself, as that message would have.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            scrollEnabled = true;
        }
    }

    @Override
    public void showError(String errMsg) {
        // The retry repeats the initial request: page and typePage back to 1 and a fresh map with
        // sort "hot", so any earlier filter choice is not sent.
        super.showError(errMsg);
        showErrorView(new NetWorkErrorView(ClassifyActivity.this), new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                page = 1;
                typePage = 1;

                HashMap<String, Object> map = new HashMap<>();
                map.put("sort", "hot");
                map.put("tab", channel);
                getPresenter().requestBookList( buildParams(map),"category_tag");
            }
        });
    }

}
