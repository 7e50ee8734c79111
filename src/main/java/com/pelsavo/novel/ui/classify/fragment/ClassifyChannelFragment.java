package com.pelsavo.novel.ui.classify.fragment;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;

import app.base.core.fragment.BasePresenterFragment;
import app.novel.core.view.classify.ClassifyView;

@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyChannelFragment  extends BasePresenterFragment<ClassifyView, ClassifyPrecenter> implements ClassifyView {
    @BindView public FrameLayout layout;
    @BindView public RecyclerView mClassifyTypeRv;
}
