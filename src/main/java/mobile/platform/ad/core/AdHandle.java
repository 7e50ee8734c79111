package mobile.platform.ad.core;

import android.view.ViewGroup;

import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

/**
 * One ad load of one format: the core hands over the callback (and the container for a splash),
 * then loads.
 */
public interface AdHandle<T> {

    void setCallback(T callback);

    void setContainer(ViewGroup container);

    boolean loadAd(QqjAdItem adItem, QqjAdConf adConf);

    void destroy();
}
