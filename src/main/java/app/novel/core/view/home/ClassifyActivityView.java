/*
 * View contract that receives the loaded body, the end of loading, and errors.
 */
package app.novel.core.view.home;

import com.pelsavo.novel.bean.base.ComOutData;

/**
 * 分类书单
 */
public interface ClassifyActivityView {
    void onDataLoaded(ComOutData body);

    void complete();

    void showError(String errMsg);
}
