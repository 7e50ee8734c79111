/*
 * Indeterminate spinner that becomes visible on startLoading and goes GONE on stopLoading, so it
 * takes no layout space while stopped.
 */
package com.renlemex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinner that runs between startLoading and stopLoading.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startLoading() {
        setIndeterminate(true);
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
