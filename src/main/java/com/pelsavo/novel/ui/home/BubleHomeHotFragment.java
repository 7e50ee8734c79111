/*
 * Builds a home tab that shows titled book sections (today, new, high score, finished, hot
 * recommended) in one RecyclerView, using vlayout sub-adapters chained through a DelegateAdapter.
 * onInit wires the list and the refresh controls. The first time the fragment becomes visible, a
 * delayed loader first builds the adapters and then asks the presenter for data. The presenter
 * answers through the HomeHotView callbacks, which refill the book lists the adapters were built
 * over and then notify them. Pull-to-refresh resets page to 1 and reloads everything, while
 * load-more only requests further pages of the hot recommended list. Scroll position and state are
 * broadcast over EventBus for other screens.
 */
package com.pelsavo.novel.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.utils.AppReadFiled;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.home.HomeClassTypeBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.vp.MyDefaultItemAnimator;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.precenter.FFHomeHotPrecenter;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.book.EventUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;

import app.base.core.fragment.BasePresenterFragment;
import common.event.BusEvent;
import lib.app.common.util.LogUtils;
import d.t.a.adapter.SpeedHomeAdapter;
import app.home.adapter.SingleLayoutAdapter;
import app.base.holder.DelegateViewHolder;
import modules.novel.app.adapter.home.footer.FooterAdapter;
import modules.novel.app.event.ReloadEvent;
import modules.novel.app.event.StatusEvent;
import modules.novel.app.event.TabEvent;
import modules.novel.app.event.scroll.ScrollHeaderEvent;
import modules.novel.app.event.scroll.ScrollPositionEvent;
import modules.novel.app.event.scroll.ScrollStateEvent;
import core.app.novel.contract.HomeHotView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter type is named by CreatePresenter, and the fragment is its HomeHotView, so every
 * presenter result comes back through the show and complete callbacks below.
 */
@CreatePresenter(FFHomeHotPrecenter.class)
public class BubleHomeHotFragment extends BasePresenterFragment<HomeHotView, FFHomeHotPrecenter>
        implements HomeHotView {

    @BindView(R.id.homehead_view)
    public ClassicsHeader classicsHeader;
    @BindView(R.id.home_hot_recycler)
    public RecyclerView recyclerView;
    @BindView(R.id.home_hot_refreshLayout)
    public SmartRefreshLayout refreshLayout;


    /**
     * View type ids handed to the adapters; every title row shares titleType, and each book
     * section gets its own value.
     */
    public int titleType=1;
    public int footerType=2;
    public int hotRecommendType=3;
    public int todayType=4;
    public int newType=5;
    public int highScoreType=6;
    public int finishedType=7;



    //适配器
    public FooterAdapter footerAdapter;
    public DelegateAdapter delegateAdapter;
    public List<DelegateAdapter.Adapter> adapterList;
    /**
     * Tab index read from the "index" argument in initView; it is sent to the presenter, the
     * adapters and the scroll events.
     */
    public int index=1;
    /**
     * Cleared on each reset and passed with the hot list to the scroll-idle event report.
     */
    public ArrayList<String> tags = new ArrayList<>();
    //延迟加载器
    public SubstepDelayedLoad delayLoader = new SubstepDelayedLoad();
    public SpeedHomeAdapter hotRecommendAdapter;
    public SpeedHomeAdapter todayAdapter;
    public SpeedHomeAdapter newAdapter;
    public SpeedHomeAdapter highScoreAdapter;
    public SpeedHomeAdapter finishedAdapter;

    /**
     * Page of the hot recommended list. Page 1 replaces the list and makes complete() scroll to
     * the top; a higher page appends.
     */
    public int page=1;
    /**
     * Each list is handed to its adapter in createBookAdapter; updates clear or extend these same
     * lists and then notify that adapter.
     */
    public ArrayList<BookItemBean> hotRecommendBooks  = new ArrayList<>();
    public ArrayList<BookItemBean> todayBooks  = new ArrayList<>();
    public ArrayList<BookItemBean> newBooks  = new ArrayList<>();
    public ArrayList<BookItemBean> highScoreBooks  = new ArrayList<>();
    public ArrayList<BookItemBean> finishedBooks  = new ArrayList<>();


    /**
     * Only "index" is read back by this class; "channel" is stored in the arguments but not read
     * here.
     */
    public static BubleHomeHotFragment newInstance(int index, String channel) {
        BubleHomeHotFragment fragment = new BubleHomeHotFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        bundle.putString("channel",channel);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onInit() {
        initView();
    }

    /**
     * Expects the fragment to have been created with arguments, as newInstance does, since
     * getArguments() is dereferenced directly. The EventBus registration here is paired with the
     * unregister in onDestroy.
     */
    public final void initView() {
        EventBus.getDefault().register(this);
       index= getArguments().getInt("index");
        LogUtils.log("kkkkk===="+index);
        adapterList=new LinkedList<>();
        VirtualLayoutManager virtualLayoutManager=new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool=new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(8,100);
        delegateAdapter=new DelegateAdapter(virtualLayoutManager,true);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());
        classicsHeader.setProgressResource(R.mipmap.home_refresh);
        classicsHeader.setAccentColor(getResources().getColor(R.color.c989fa6));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                resetAndLoad();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request, so when the answer arrives,
                // showHotRecommendBooks sees page > 1 and appends instead of replacing.
                page++;
                getPresenter().loadFeaturedBooks(index,page);
            }
        });
        addScrollListener(virtualLayoutManager);
    }

    /**
     * Does nothing while the presenter is null. Index 1 is sent as "1" for the class and rank
     * lists, and as an int with the current page for the featured books.
     */
    public final void loadData() {
        if (getPresenter()!=null){
            getPresenter().loadBookClassList(index+"");
            getPresenter().loadRankList(index+"");
            getPresenter().loadFeaturedBooks(index,page);
        }
    }
    /**
     * 重置下拉加载
     */
    public final void resetAndLoad() {
        // page must be back at 1 before loadData, so the featured request asks for page 1 and the
        // hot list is replaced rather than appended to.
        tags.clear();
        page =1;
        loadData();
        // Tells other subscribers that a reload started; the event values are consumed elsewhere.
        EventBus.getDefault().post(new ReloadEvent(1));
        EventBus.getDefault().post(new StatusEvent(0));
    }

    @Override
    public void complete() {
        super.complete();
        // On a first-page result, jump back to the top so a refresh shows the new content from the
        // start.
        if (page==1){
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout!=null){
            // Both indicators are finished whichever one was active, because this callback does
            // not know which gesture triggered the load.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        hideLoading();
        showContent();
    }

    @Override
    public void showNoMore() {
        if (footerAdapter!=null){
            // Footer state 2 marks the end of the list; showHotRecommendBooks sets it back to 1
            // when more books arrive.
            footerAdapter.setLoadState(2);
        }
    }
    @Override
    public Class getFragmentClass() {
        return BubleHomeHotFragment.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(TabEvent event) {
        if (event != null) {
            // Tab event type 3 scrolls this list to the top; any other type only hides the loading
            // view.
            if (event.getType() == 3) {
                recyclerView.scrollToPosition(0);
            } else {
                hideLoading();
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_hot_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initView so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        hideLoading();
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        // Retrying hides the error view and reloads everything from page 1, as pull-to-refresh
        // does.
        showErrorView(new NetWorkErrorView(getContext()),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                hideErrorView();
                resetAndLoad();
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        LogUtils.log("kkkkk===="+"onFragmentFirstVisible=="+index);
        // Adapters and data are built only here, so the sections are not built until the tab is
        // first shown.
        startDelayedLoad();
    }

    /**
     * 开始蕾迟加载
     */
    public final void startDelayedLoad() {
        // Two queued steps: build the adapters, then load data after a further delay. The order
        // matters, because every show callback skips its update while its adapter is still null.
        delayLoader.delayed(1).run(new Runnable() {
            @Override
            public void run() {
                setupAdapters();
            }
        }).delayed(10).run(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }).start();
    }

    /**
     * 设置各个模块的适配器
     */
    public final void setupAdapters() {
        //重要---给每个模块设置adapter
        //热门推荐的
        hotRecommendAdapter=createBookAdapter(hotRecommendType,hotRecommendBooks);
        //今日必看的
        todayAdapter=createBookAdapter(todayType,todayBooks);
        //新书推荐的
        newAdapter=createBookAdapter(newType,newBooks);
        //高分作品的
        highScoreAdapter=createBookAdapter(highScoreType,highScoreBooks);
        //完结阅读的
        finishedAdapter=createBookAdapter(finishedType,finishedBooks);
        //下拉刷新去低布局
        footerAdapter = new FooterAdapter(getContext(),new LinearLayoutHelper(),R.layout.loadtitle_titletv_layout, 1, footerType);

        //内容部分
       //今日必看
        adapterList.add(createTitleAdapter("今日必看"));
        // Each section is a title row followed by its grid, and the order in adapterList is the
        // on-screen order.
        adapterList.add(todayAdapter);
        //新书上架
        adapterList.add(createTitleAdapter("新书上架"));
        adapterList.add(newAdapter);
        //高分精品
        adapterList.add(createTitleAdapter("高分精品"));
        adapterList.add(highScoreAdapter);
        //完结阅单
        adapterList.add(createTitleAdapter("完结榜单"));
        adapterList.add(finishedAdapter);
        //热门推荐
        adapterList.add(createTitleAdapter("热门推荐"));
        adapterList.add(hotRecommendAdapter);
        // The footer comes last so its load state sits under the hot recommended grid, the only
        // section that pages.
        adapterList.add(footerAdapter);



        // Attaches all sub-adapters at once; showLoading then stays visible until complete() or
        // showError hides it.
        delegateAdapter.setAdapters(adapterList);
        // 显示加载提示
        showLoading();


    }

    public final SpeedHomeAdapter createBookAdapter(int viewType, ArrayList<BookItemBean> books) {
        // A 4-column grid with a 16 dp left margin and a 16 dp vertical gap; a new helper is made
        // for each section.
        GridLayoutHelper gridLayoutHelper=new GridLayoutHelper(4);
        gridLayoutHelper.setMargin(ScreenUtils.dpToPx(16),0,0,0);
        gridLayoutHelper.setVGap (UIUtils.getDp_16()); //item间的纵向间隔像素
        SpeedHomeAdapter adapter=new SpeedHomeAdapter(getContext(),gridLayoutHelper, R.layout.ff_home_item_layout,books,viewType,index+"");
        return  adapter;
    }

    /**
     *
     * 创建标题
     * */
    public final SingleLayoutAdapter createTitleAdapter(final String title) {
        // A one-item row whose bind sets the padding and the title text each time it is bound, so
        // a recycled title view always shows this section's title.
        SingleLayoutAdapter adapter=new SingleLayoutAdapter(getContext(),
                new LinearLayoutHelper(),R.layout.ff_home_vlayout_title,1,titleType){
            @Override
            public void onBindViewHolder(DelegateViewHolder holder,  int position) {
                super.onBindViewHolder(holder,  position);
                //修改部分样式
                holder.getView(R.id.home_v2_title_tv)
                        .setPadding(ScreenUtils.dpToPx(16),ScreenUtils.dpToPx(16),0,ScreenUtils.dpToPx(16));
                holder.setText(R.id.home_v2_title_tv,title);
            }
        };
        return adapter;
    }

    @Override
    public void showHotRecommendBooks(ArrayList<BookItemBean> list) {
        // Page 1 clears the old list first; for example, after a load-more with page 2, the new
        // books are appended to the page 1 books.
        if (page==1){
            hotRecommendBooks.clear();
        }
        // If the adapters are not built yet, the books are not added, although on page 1 the list
        // has already been cleared.
        if (hotRecommendAdapter!=null){
            hotRecommendBooks.addAll(list);
            hotRecommendAdapter.notifyDataSetChanged();
        }
        // Footer state 1 is set even when the adapter is still null.
        if (footerAdapter!=null) footerAdapter.setLoadState(1);
    }

    @Override
    public void showClassTypes(ArrayList<HomeClassTypeBean> classLis) {
        if (getPresenter()!=null){
            // Each class's position becomes the tag that showClassBooks uses, so with three
            // classes the tags are 0, 1 and 2. A class at position 3 or later is still requested,
            // but its result is ignored.
            for (int i=0;i<classLis.size();i++){
                getPresenter().loadBookPage(i, index+"",classLis.get(i).getUrl());
            }
        }
    }

    /**
     * 今日必看
     * */
    @Override
    public void showTodayBooks(ArrayList<BookItemBean> books) {
        // Replaces the whole list on every answer; nothing is kept if the adapter is not built
        // yet.
        if (todayAdapter!=null){
            todayBooks.clear();
            todayBooks.addAll(books);
            todayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 图书类表
     * 0：新书上架
     * 1，高分精品
     * 2，完结榜单
     *
     * */
    @Override
    public void showClassBooks(int tag, ArrayList<BookItemBean> bookList) {
        // Tag 0 fills new books, 1 high score, and 2 finished; any other tag is dropped.
        if (tag==0){
            if (newAdapter!=null){
                newBooks.clear();
                newBooks.addAll(bookList);
                newAdapter.notifyDataSetChanged();
            }
        }else if(tag==1){
            if (highScoreAdapter!=null){
                highScoreBooks.clear();
                highScoreBooks.addAll(bookList);
                highScoreAdapter.notifyDataSetChanged();
            }
        }else if(tag==2){
            if (finishedAdapter!=null){
                finishedBooks.clear();
                finishedBooks.addAll(bookList);
                finishedAdapter.notifyDataSetChanged();
            }
        }

    }


    public final void addScrollListener(VirtualLayoutManager virtualLayoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //上传事件
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the hot list and tags are reported under event id 21,
                    // and then ScrollStateEvent(1) is posted.
                    EventUtils.appEventShow(21,hotRecommendBooks,tags,index );

                    EventBus.getDefault().post(new ScrollStateEvent(1));
                }

            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posted on every scroll callback, so subscribers follow the first visible
                // position continuously.
                int pos=virtualLayoutManager.findFirstVisibleItemPosition();
               EventBus.getDefault(). post(new ScrollPositionEvent(2,"",index,pos));
                // Only a scroll of more than 1 px toward later items counts. Until StateHelper
                // reports the home screen as scrolled, each such scroll stores 1 under the
                // "dongyixtag" key and posts "mine_have_scroll_home".
                if (dy > 1) { //上滑
                    if (!StateHelper.isScrollHome(getContext())){
                        AppReadFiled.getInstance(). saveInt(getContext(), "dongyixtag", 1);
                        EventBus.getDefault().post(new BusEvent("mine_have_scroll_home"));
                    }
                }
                //头部分
                try {
                    // Header event 2 once position 0 has scrolled out of view, and 1 while it is
                    // still the first visible item.
                    if (virtualLayoutManager.findFirstVisibleItemPosition()>=1){
                        EventBus.getDefault().post(new ScrollHeaderEvent(2));
                    }else {
                        EventBus.getDefault().post(new ScrollHeaderEvent(1));
                    }
                }catch (Exception e){
                    e.toString();
                }

            }
        });

    }
}
