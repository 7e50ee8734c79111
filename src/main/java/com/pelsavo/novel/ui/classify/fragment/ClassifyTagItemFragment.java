package com.pelsavo.novel.ui.classify.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;

import app.base.core.fragment.BasePresenterFragment;
import app.novel.core.view.classify.ClassifyView;

/**
 * Shares ClassifyPrecenter and ClassifyView with the channel fragment. Only its RecyclerView is
 * injected.
 */
@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyTagItemFragment  extends BasePresenterFragment<ClassifyView, ClassifyPrecenter> implements ClassifyView{
    @BindView public RecyclerView recyclerView;
}
