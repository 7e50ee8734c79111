/*
 * Builds each screen in a fixed order the first time initBase runs: router injection, layout, view
 * binding, presenter creation from the CreatePresenter annotation, then four init hooks that all
 * get the Bundle kept from onCreate. It also holds one reusable loading dialog and at most one
 * full-size error view laid over android.R.id.content. On destroy it dismisses the dialog, leaves
 * EventBus if still registered and detaches the presenter.
 */
package com.renlemex.common.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import lib.common.base.widget.dialog.LoadingDialog;

/**
 * Base of the screens: sets the layout, binds the views, creates the presenter named by
 * {@link CreatePresenter} and then runs the init hooks once.
 */
public abstract class BaseAppActivity<V, P extends BasePresenter<V>> extends FragmentActivity {
    private P presenter;
    private LoadingDialog loadDialog;
    private Bundle savedState;
    private boolean baseDone;
    private View errorView;

    public abstract int getLayoutId();

    public abstract Class getActivityClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because initBase takes no argument and may be called again later by a subclass, so
        // every hook still gets the same Bundle.
        savedState = savedInstanceState;
        initBase();
    }

    /**
     * Runs once per screen; a second call (MainActivity calls it itself) does nothing.
     */
    @SuppressWarnings("unchecked")
    public void initBase() {
        if (baseDone) {
            return;
        }
        baseDone = true;
        // Catching Throwable rather than only Exception lets the screen open even when injection
        // fails with an Error.
        try {
            ARouter.getInstance().inject(this);
        } catch (Throwable ignored) {
            // Router not started: nothing to inject.
        }
        // A layout id of 0 skips setContentView and leaves the subclass to set its own content;
        // ButterKnife then binds against whatever content exists.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        ButterKnife.bind(this);
        CreatePresenter create = getClass().getAnnotation(CreatePresenter.class);
        if (create != null) {
            // The presenter class needs a public no-argument constructor, and this activity must
            // really implement V because the cast is unchecked; any failure here stops onCreate
            // with a RuntimeException.
            try {
                presenter = (P) create.value().newInstance();
                presenter.attachView(this, (V) this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // The presenter is attached before these hooks, so each of them can already use
        // getPresenter; they always run in this order: initViews, initView, init, initData.
        initViews(savedState);
        initView(savedState);
        init(savedState);
        initData(savedState);
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void init(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void beforeLoad() {
    }

    public void onLoadFragments() {
    }

    public void refreshView() {
    }

    public void complete() {
        dimissLoadDialog();
    }

    public void showError(String msg) {
        dimissLoadDialog();
    }

    public P getPresenter() {
        return presenter;
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void showLoadDialog(String message) {
        // No dialog is shown for a finishing screen; otherwise one dialog is created on first use
        // and later calls only change its message before showing it again.
        if (isFinishing()) {
            return;
        }
        if (loadDialog == null) {
            loadDialog = new LoadingDialog(this, message);
        } else {
            loadDialog.setMessage(message);
        }
        loadDialog.show();
    }

    public void dimissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Hides the loading dialog and any error view: the content is showing.
     */
    public void hideLoading() {
        dimissLoadDialog();
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading dialog when a request ends; an error view stays until a load succeeds.
     */
    public void finishLoading() {
        dimissLoadDialog();
    }

    /**
     * Puts the given view over the screen's content; a click on it calls the listener.
     */
    public void showErrorView(View view, View.OnClickListener listener) {
        // Only one error view is kept: a previous one is removed before the new one is added at
        // full size over the content, and hideLoading later hides it.
        ViewGroup content = findViewById(android.R.id.content);
        if (errorView != null) {
            content.removeView(errorView);
        }
        errorView = view;
        view.setOnClickListener(listener);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoadingDialog() {
        showLoadDialog("加载中...");
    }

    public void hideLoadingDialog() {
        dimissLoadDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window; the
        // isRegistered check lets a subclass that already unregistered, such as the login screen,
        // pass without a second unregister.
        dimissLoadDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
