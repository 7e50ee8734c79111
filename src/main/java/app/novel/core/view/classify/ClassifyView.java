/*
 * View contract a presenter reports to: the channel list, the classify types, the end of a request
 * and its error message.
 */
package app.novel.core.view.classify;

import com.pelsavo.novel.bean.classify.ClassifyTypeBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;

import java.util.ArrayList;

/**
 * 分类：频道与各频道下的标签
 */
public interface ClassifyView {
    void onChannelsLoaded(ArrayList<HomeChannelBean> channels);

    void onClassifyLoaded(ArrayList<ClassifyTypeBean> types);

    void complete();

    void showError(String errMsg);
}
