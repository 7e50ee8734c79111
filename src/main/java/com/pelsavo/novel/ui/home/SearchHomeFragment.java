/*
 * Shows a search tab: a text field that opens the search screen, an import button, and a cloud of
 * suggested search terms loaded page by page from the presenter. onInit wires the listeners and
 * requests the current page. showSearchTags replaces the tags and advances page, wrapping back to
 * 1 once it passes the total the response reports, so each refresh tap fetches the next batch.
 * Tapping a tag or pressing the keyboard's search action opens FFSearchActivity with that text.
 */
package com.pelsavo.novel.ui.home;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ToastUtils;
import com.pelsavo.novel.R;
import com.pelsavo.novel.api.home.HomeSearchListApi;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.precenter.FFHomeSearchPresenter;
import com.pelsavo.novel.ui.importbook.ScanBookActivity;
import com.pelsavo.novel.ui.search.FFSearchActivity;
import com.pelsavo.novel.utils.other.PermissionsUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.base.core.fragment.BasePresenterFragment;
import core.app.novel.contract.HomeSearchView;

import java.util.ArrayList;

/**
 *
 * 首页--搜索页面
 *
 * */
@CreatePresenter(FFHomeSearchPresenter.class)
public class SearchHomeFragment extends BasePresenterFragment<HomeSearchView, FFHomeSearchPresenter>
        implements View.OnClickListener, HomeSearchView {

    @BindView(R.id.tag_lay_ff_home)
    public TagFlowLayout tagCloudLayout;

    @BindView(R.id.iv_search_ff_home)
    public ImageView ivSearch;

    @BindView(R.id.ed_ff_home)
    public EditText ed;

    @BindView(R.id.tv_import_ff_home)
    public TextView tvImport;

    @BindView(R.id.lay_refresh_ff_home)
    public LinearLayout layRefresh;

    @BindView(R.id.iv_refresh_ff_home)
    public ImageView ivRefresh;
    @BindView(R.id.tv_from_ff_home)
    public TextView tvFrom;

    //当前加载页数 ---超过接口返回的总数后重置为1，默认是1
    public int page=1;
    /**
     * Holds the tags of the latest response only; each response replaces its contents.
     */
    public ArrayList<String> tagList = new ArrayList<>();

    @Override
    public void onInit() {
        ivSearch.setOnClickListener(this);
        tvImport.setOnClickListener(this);
        layRefresh.setOnClickListener(this);
        ed.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置提交动作搜索
        ed.setInputType(EditorInfo.TYPE_CLASS_TEXT);//设置输入类型
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false leaves the event unconsumed,
                // so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String times=ed.getText().toString();
                    // Empty input only shows a toast and does not start a search.
                    if (TextUtils.isEmpty(times)){
                        MyApplication.getInstance().showToast("请输入搜索内容");
                    }else {
                        FFSearchActivity.lunch(getContext(), times);
                    }
                }
                return false;
            }
        });
        // Loading stays visible until showSearchTags or showLoadFailed hides it.
        showLoading();
        getPresenter().loadSearchPage(page);

    }

    @Override
    public Class getFragmentClass() {
        return SearchHomeFragment.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_search_home_layout;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_import_ff_home){//导入
            // The import is reported first, and the scan screen opens only if write permission is
            // granted.
            AppEventHttpUtils.importBook(1);
                PermissionsUtils.requestWrite(getActivity(), new PermissionsUtils.PressionCallBack() {
                    @Override
                    public void call(boolean pression) {
                        if (pression){
                            ScanBookActivity.invoke(getContext());
                        }
                    }
                });

        }else if(view.getId()==R.id.lay_refresh_ff_home){//刷新
            startRefreshAnimation();
            // Requests the page that the previous showSearchTags already advanced to, so each tap
            // shows a new batch.
            getPresenter().loadSearchPage(page);
        }
    }
    /**
     * 开始刷新动画
     */
    public final void startRefreshAnimation() {
        if (ivRefresh != null) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.common_anim_rotate);
            //设置动画时间
            anim.setDuration(300);

            ivRefresh.startAnimation(anim);
        }
    }

    /**
     * 结束刷新动画
     */
    public final void stopRefreshAnimation() {
        if (ivRefresh != null) {
            ivRefresh.clearAnimation();
        }
    }

    @Override
    public void showSearchTags(HomeSearchListApi.Data data) {
        // The animation and the loading view are stopped before the null check, so they end even
        // when the views are no longer bound.
        stopRefreshAnimation();
        hideLoading();
        if (tagCloudLayout==null)return;
        //记录次数
        page=page+1;
        // With total 3: after pages 1 and 2, page becomes 2 and then 3; after page 3, page becomes
        // 4, which is more than 3, so it wraps to 1. Without data_list, page still advances and is
        // never wrapped.
        if (data.data_list!=null&&page>data.data_list.total)page=1;
        //自带数据来源
        tvFrom.setText("数据来源："+data.origin);
        if (data.data_list!=null){
            if (data.data_list.list!=null){
                tagList.clear();
                tagList.addAll(data.data_list.list);
                // A new TagAdapter is set for every response, which rebuilds all tag views.
                tagCloudLayout.setAdapter(new TagAdapter<String>( tagList ) {
                    @Override
                    public View getView(FlowLayout parent, int position, final String item ) {
                        View view;
                        view = LayoutInflater.from(getContext()).inflate(R.layout.home_search_tag_tv_layout,  parent, false);
                        final TextView tv = view.findViewById(R.id.bookdeatial_tag_tv);
                        tv.setText(item);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tag starts a search with its own text, captured when the
                                // view is created.
                                FFSearchActivity.lunch(getContext(), item);
                            }
                        });

                        return view;
                    }
                });
            }
        }
    }


    @Override
    public void showLoadFailed() {
        // Content is shown again with a toast, and the current page is kept for the next try.
        showContent();
        hideLoading();
        ToastUtils.getInstance().show(getContext(),"数据获取失败");
    }
}
