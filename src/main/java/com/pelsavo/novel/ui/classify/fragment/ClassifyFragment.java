package com.pelsavo.novel.ui.classify.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.customview.tab.HomeSlidTabLayout;
import com.pelsavo.novel.precenter.classify.ClassifyPrecenter;

import app.base.core.fragment.BasePresenterFragment;
import app.novel.core.view.classify.ClassifyView;

/**
 * Tab layout and ViewPager2 are injected as public fields and stay null until binding has run.
 */
@CreatePresenter(ClassifyPrecenter.class)
public class ClassifyFragment extends BasePresenterFragment<ClassifyView, ClassifyPrecenter> implements ClassifyView, View.OnClickListener {
    @BindView public HomeSlidTabLayout mTabLayout_1;
    @BindView public ViewPager2 vp ;
}
