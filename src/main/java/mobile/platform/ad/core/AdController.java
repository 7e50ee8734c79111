package mobile.platform.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

import java.lang.ref.WeakReference;

/**
 * Base of the network controllers: keeps the activity, the callback, the load listener and the
 * container.
 */
public abstract class AdController<T> implements AdHandle<T> {

    public Context context;
    public WeakReference<Activity> activityRef;
    public T callback;
    public AdCallbacks.AdListener loadListener;
    public ViewGroup container;

    public AdController(Activity activity, AdCallbacks.AdListener loadListener) {
        this.context = activity;
        this.activityRef = new WeakReference<>(activity);
        this.loadListener = loadListener;
    }

    @Override
    public void setCallback(T callback) {
        this.callback = callback;
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public abstract boolean loadAd(QqjAdItem adItem, QqjAdConf adConf);

    @Override
    public void destroy() {
        callback = null;
        container = null;
        activityRef.clear();
    }
}
