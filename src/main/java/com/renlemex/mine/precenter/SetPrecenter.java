/*
 * Presenter for the settings screen: loadAppStore sends QqjAppStoreApi with no parameters and, on
 * success, hands the response's data field to the attached SetView through onAppStoreLoaded, while
 * errors get no handling.
 */
package com.renlemex.mine.precenter;

import com.renlemex.base.mvp.BasePresenter;
import com.renlemex.mine.api.QqjAppStoreApi;

import lib.client.common.callback.ApiCallback;
import lib.app.mine.contract.SetContract;
import lib.app.mine.contract.SetView;

public class SetPrecenter extends BasePresenter<SetView> implements SetContract<SetView> {


    public void loadAppStore() {
        new QqjAppStoreApi().send(mContext, null, new ApiCallback<QqjAppStoreApi.Results>() {
            @Override
            public void onSuccess(QqjAppStoreApi.Results data) {
                mView.onAppStoreLoaded(data.data);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
