/*
 * Shows one rank list of a channel. channel and rank come from the arguments written by
 * newInstance, and loadRank(channel, rank) runs on start, on pull-to-refresh and on retry. Each
 * result replaces the whole list, since load-more is disabled. complete ends the refresh
 * animation.
 */
package com.pelsavo.novel.ui.classify.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.precenter.classify.ClassifyRankPrecenter;

import app.base.core.fragment.BasePresenterFragment;
import app.novel.core.view.classify.ClassifyRankView;
import app.ui.bookadapter.BookListAdapter;

import java.util.ArrayList;

@CreatePresenter(ClassifyRankPrecenter.class)
public class ClassifyRankItemFragment extends BasePresenterFragment<ClassifyRankView, ClassifyRankPrecenter> implements ClassifyRankView {
    @BindView(R.id.classify_rank_rv) public RecyclerView recyclerView;
    @BindView(R.id.classify_rank_refresh) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.classify_rank_header) public ClassicsHeader classicsHeader;
    private ArrayList<BookItemBean> books = new ArrayList<>();
    /**
     * rank holds the url of the classify type that ClassifyChannelFragment chose.
     */
    private String channel, rank;

    public static ClassifyRankItemFragment newInstance(String channel, String rank) {
        ClassifyRankItemFragment fragment = new ClassifyRankItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chanenll", channel);
        bundle.putString("rank", rank);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_rank_layout;
    }

    @Override
    public Class getFragmentClass() {
        return ClassifyRankItemFragment.class;
    }

    @Override
    public void setupViews() {
        recyclerView = findView(R.id.classify_rank_rv);
        refreshLayout = findView(R.id.classify_rank_refresh);
        classicsHeader = findView(R.id.classify_rank_header);
        channel = getArguments().getString("chanenll");
        rank = getArguments().getString("rank");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new BookListAdapter(getContext(), books, 0, 3));
        classicsHeader.setAccentColor(getResources().getColor(R.color.c989fa6));
        // The list is not paged; pull-to-refresh is the only gesture.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh repeats the same request, and onRankLoaded replaces the rows.
                getPresenter().loadRank(channel, rank);
            }
        });
        showLoading();
        getPresenter().loadRank(channel, rank);
    }

    @Override
    public void onRankLoaded(ArrayList<BookItemBean> list) {
        showContent();
        // Clear, then add: a refresh never duplicates rows, and a null list leaves it empty.
        books.clear();
        if (list != null) books.addAll(list);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void complete() {
        super.complete();
        // The null check lets complete run before setupViews has found the layout.
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        // A retry view replaces the screen only when no rows are shown. Rows already on screen
        // stay as they are.
        if (books.size() == 0) {
            showErrorView(new NetWorkErrorView(getContext()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    showLoading();
                    getPresenter().loadRank(channel, rank);
                }
            });
        }
    }
}
