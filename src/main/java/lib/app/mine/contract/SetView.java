package lib.app.mine.contract;

import com.renlemex.mine.api.QqjAppStoreApi;

/**
 * View of the settings screen.
 */
public interface SetView {
    void onAppStoreLoaded(QqjAppStoreApi.Data data);
}
