package com.renlemex.base.mvp;

import android.content.Context;

/**
 * Base of the presenters: holds the view while it is attached (null after detach) and its context.
 */
public class BasePresenter<V> {
    protected V mView;
    protected Context mContext;

    public void attachView(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
