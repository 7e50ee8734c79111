package com.pelsavo.novel.ui.classify.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.precenter.classify.ClassifyRankPrecenter;

import app.base.core.fragment.BasePresenterFragment;
import app.novel.core.view.classify.ClassifyRankView;

/**
 * Uses ClassifyRankPrecenter rather than ClassifyPrecenter. The list, refresh layout and header
 * are injected fields and must stay non-private for binding.
 */
@CreatePresenter(ClassifyRankPrecenter.class)
public class ClassifyRankItemFragment extends BasePresenterFragment<ClassifyRankView, ClassifyRankPrecenter> implements ClassifyRankView {
    @BindView public RecyclerView recyclerView;
    @BindView public SmartRefreshLayout refreshLayout;
    @BindView public ClassicsHeader classicsHeader;

}
