/*
 * Abstract fragment base that wraps the inflated layout in a FrameLayout, with a centred
 * ProgressBar above it. It creates the presenter named by the subclass's CreatePresenter
 * annotation, attaches it, and then runs setupViews, onInit and initPage in that order. The
 * loading and error flags live in fields and reach the views only through updateState, which the
 * show and hide methods call. A first-visible hook fires once, when the fragment is resumed,
 * visible to the user and not hidden.
 */
package app.base.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.base.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the page fragments: inflates the layout, binds the views, creates the presenter named
 * by {@link CreatePresenter}, runs the init hooks, and keeps a loading view and an error view over
 * the content.
 */
public abstract class BasePresenterFragment<V, P extends BasePresenter<V>> extends Fragment {
    public View rootView;
    public View errorView;
    public Context mContext;
    private FrameLayout frame;
    private ProgressBar loadingView;
    private boolean loading;
    private boolean errorShown;
    /** an error view was put up since the last showLoading: showContent leaves it for the retry */
    private boolean loadFailed;
    /**
     * This is never reset, so onFragmentFirstVisible runs at most once per fragment instance, even
     * when the view is recreated.
     */
    private boolean firstVisibleDone;
    private P presenter;

    public abstract int getLayoutId();

    public abstract Class getFragmentClass();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame, not the layout, becomes the fragment's view, while rootView and the
        // ButterKnife binding refer to the layout inside it.
        frame = new FrameLayout(inflater.getContext());
        rootView = inflater.inflate(getLayoutId(), frame, false);
        frame.addView(rootView);
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        frame.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ButterKnife.bind(this, rootView);
        return frame;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created only once per instance; after the view is recreated, the kept
        // presenter is attached again.
        CreatePresenter create = getClass().getAnnotation(CreatePresenter.class);
        if (create != null && presenter == null) {
            try {
                // Creation needs a public no-argument constructor; any failure propagates as a
                // RuntimeException out of onViewCreated.
                presenter = (P) create.value().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        if (presenter != null) {
            // This is an unchecked cast: the subclass must implement V, or the mismatch surfaces
            // only when the presenter calls the view.
            presenter.attachView(mContext, (V) this);
        }
        setupViews();
        onInit();
        initPage();
    }

    public void setupViews() {
    }

    public void onInit() {
    }

    public void initPage() {
    }

    /**
     * Called once, the first time the page is resumed while visible to the user.
     */
    public void onFragmentFirstVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            checkFirstVisible();
        }
    }

    private void checkFirstVisible() {
        // Example: a page resumed with a false hint does nothing in onResume, then fires the hook
        // when setUserVisibleHint(true) arrives.
        if (!firstVisibleDone && getUserVisibleHint() && !isHidden()) {
            firstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    public Context getApplicationContext() {
        return mContext == null ? null : mContext.getApplicationContext();
    }

    public P getPresenter() {
        return presenter;
    }

    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void showLoading() {
        loading = true;
        // A new load clears the failure mark, so the next showContent hides the error view unless
        // another one is set first.
        loadFailed = false;
        updateState();
    }

    public void hideLoading() {
        loading = false;
        updateState();
    }

    public void showContent() {
        loading = false;
        // The error view stays only if it was put up since the last showLoading. Calling
        // setErrorView then showContent leaves it visible; calling setErrorView, showLoading, then
        // showContent hides it.
        errorShown = errorShown && loadFailed;
        updateState();
    }

    public void complete() {
        hideLoading();
    }

    public void showError(String msg) {
        // This only hides the loading view and toasts a non-empty message; the error view is left
        // as it is.
        hideLoading();
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            ToastUtils.getInstance().show(mContext, msg);
        }
    }

    /**
     * Puts the given view over the content and shows it.
     */
    public void setErrorView(View view) {
        if (frame == null) {
            return;
        }
        if (errorView != null) {
            frame.removeView(errorView);
        }
        errorView = view;
        // The error view is added after the loading view, so updateState has to bring the loading
        // view back to the front.
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        errorShown = true;
        loadFailed = true;
        updateState();
    }

    public void showErrorView(View view, View.OnClickListener listener) {
        setErrorView(view);
        view.setOnClickListener(listener);
    }

    public void hideErrorView() {
        errorShown = false;
        updateState();
    }

    /**
     * Shows the loading and error views as the page's state says.
     */
    public void updateState() {
        // Before onCreateView these views are null and only the flags change; the flags take
        // effect on the next updateState once the views exist.
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            loadingView.bringToFront();
        }
        if (errorView != null) {
            errorView.setVisibility(errorShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A page that registered itself on the bus and did not unregister is taken off here.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached with the view but not dropped, so the next onViewCreated
        // attaches the same presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
