/*
 * Adds thread switching to a Single: subscription runs on the io scheduler and results arrive on
 * the Android main thread. The signature fits SingleTransformer, so it can be used as
 * compose(RxUtils::toSimpleSingle).
 */
package com.pelsavo.novel.pagereader.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /** work on io, results on the main thread */
    public static <T> SingleSource<T> toSimpleSingle(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
