/*
 * View contract that receives the channel list, confirmation of the upload, request completion and
 * error messages.
 */
package app.novel.core.view.home;

import com.pelsavo.novel.bean.home.HomeChannelBean;

import java.util.ArrayList;

/**
 * 书城首页：频道与推送注册id
 */
public interface HomeView {
    void onChannelsLoaded(ArrayList<HomeChannelBean> channels);

    void onRegisterIdUploaded();

    void complete();

    void showError(String errMsg);
}
