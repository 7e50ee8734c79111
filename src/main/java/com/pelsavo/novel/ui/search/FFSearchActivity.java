/*
 * Runs a whole-web search screen. The presenter first supplies the search engines, which become
 * tabs. For the selected engine the screen loads the engine's search page, built from its url and
 * the encoded keyword, in the WebView, and asks the presenter for a book list of that engine's
 * type. The presenter answers through showEngines, showSearchResult and showError, and each of
 * them dismisses the loading dialog. tabIndex and keyword are shared between tab changes and
 * performSearch. engines stays empty until showEngines runs, so a search made before then only
 * dismisses the dialog. The results panel and the collapsed bar showLay swap visibility.
 */
package com.pelsavo.novel.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.widget.LoadingView;
import com.pelsavo.novel.R;
import com.pelsavo.novel.api.search.FFSearchBookListApi;
import com.pelsavo.novel.api.search.FFSearchEnginesApi;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.customview.SearchBookView;
import com.pelsavo.novel.customview.SearchSlidTabLayout;
import com.pelsavo.novel.precenter.FFSearchPresenter;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import core.app.novel.contract.SearchView;

import java.util.ArrayList;

/**
 * 作用：全网搜索
 */
@CreatePresenter(FFSearchPresenter.class)
public class FFSearchActivity extends BaseAppActivity<SearchView, FFSearchPresenter> implements SearchView, View.OnClickListener {
    @BindView(R.id.tab_layout_ff_search)
    public SearchSlidTabLayout tabLayout;
    @BindView(R.id.iv_return_ff_search)
    public ImageView ivReturn;
    @BindView(R.id.tv_search_ff_search)
    public TextView tvSearch;
    @BindView(R.id.ed_ff_search)
    public EditText ed;
    @BindView(R.id.tv_from_ff_search)
    public TextView tvFrom;
    @BindView(R.id.webview_ff_search)
    public WebView webView;
    @BindView(R.id.load_view_ff_search)
    public LoadingView loadingView;
    @BindView(R.id.book_ff_search)
    public SearchBookView searchBookView;
    @BindView(R.id.show_view_ff_search)
    public LinearLayout showLay;

    /**
     * Index into engines of the selected tab; every use first checks it against engines.size().
     */
    public int tabIndex = 0;
    /**
     * Appended to by showEngines in the order received; tab positions index into it.
     */
    public ArrayList<FFSearchEnginesApi.Data> engines = new ArrayList<>();
    /**
     * Last searched text, taken from the intent at start and replaced by performSearch; tab
     * changes reuse it.
     */
    public String keyword;

    public static void lunch(Context context, String keyword) {
        Intent intent = new Intent(context, FFSearchActivity.class);
        intent.putExtra("search_key", keyword);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ff_search_layout;
    }

    @Override
    public Class getActivityClass() {
        return FFSearchActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        keyword = getIntent().getStringExtra("search_key");
        if (!TextUtils.isEmpty(keyword)) {
            ed.setText(keyword);
        }
        // The WebView is configured before the engines are requested; the loading dialog stays up
        // until showEngines or showError dismisses it.
        initWebView();
        showLoadingDialog();
        getPresenter().loadSearchEngines();
        tabLayout.setOnSearchTabChangeListener(new SearchSlidTabLayout.OnSearchTabChangeListener() {
            @Override
            public void change(int pos) {
                tabIndex = pos;
                // A tab position past the loaded engines is ignored, so no page load and no book
                // request happen.
                if (pos < engines.size()) {
                    getPresenter().searchBooks(keyword, engines.get(tabIndex).type);
                    showLoading();
                    // The search address is the engine url with the keyword URL-encoded and appended.
                    // Example: a url ending in "q=" with keyword "a b" loads "...q=a%20b".
                    webView.loadUrl(engines.get(pos).url + Uri.encode(keyword));
                    // The label shows the raw, unencoded keyword, and showSearchResult later
                    // passes this label on with the results.
                    tvFrom.setText("源自" + engines.get(pos).name + "引擎" + engines.get(pos).url + keyword);
                }
            }
        });
        // Hiding the results panel reveals showLay; tapping showLay brings the panel back (see
        // onClick).
        searchBookView.setOnHideListener(new SearchBookView.OnHideListener() {
            @Override
            public void onHide() {
                searchBookView.setVisibility(View.GONE);
                showLay.setVisibility(View.VISIBLE);
            }
        });
        showLay.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ed.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ed.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                // Returning false leaves the editor's default action handling in place after the
                // search starts.
                return false;
            }
        });
    }

    /**
     * Reads the search box. If it is empty, a toast is shown and nothing else happens. Otherwise
     * the text is stored as keyword, and for a valid tab the page loads, the label updates and
     * books are requested. Without a valid tab the dialog is dismissed at once.
     */
    public final void performSearch() {
        String keyword = ed.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            MyApplication.getInstance().showToast("请输入搜索内容");
        } else {
            showLoadingDialog();
            this.keyword = keyword;
            if (tabIndex < engines.size()) {
                showLoading();
                webView.loadUrl(engines.get(tabIndex).url + Uri.encode(keyword));
                tvFrom.setText("源自" + engines.get(tabIndex).name + "引擎" + engines.get(tabIndex).url + this.keyword);
                getPresenter().searchBooks(keyword, engines.get(tabIndex).type);
            } else {
                hideLoadingDialog();
            }
        }
    }

    /**
     * The overlay covers the WebView until the chrome client sees progress 100 and hides it.
     */
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    @Override
    public void showSearchResult(ArrayList<FFSearchBookListApi.DataList> lists) {
        if (searchBookView != null && showLay != null) {
            showLay.setVisibility(View.GONE);
            searchBookView.setVisibility(View.VISIBLE);
            searchBookView.setData(lists, tvFrom.getText().toString());
        }
        hideLoadingDialog();
    }

    @Override
    public void showEngines(ArrayList<FFSearchEnginesApi.Data> lists) {
        if (tabLayout != null) {
            ArrayList<String> names = new ArrayList<>();
            engines.addAll(lists);

            for (int i = 0; i < lists.size(); i++) {
                names.add(lists.get(i).name);
            }
            tabLayout.setTitles(names);
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).is_default == 1) {
                    tabLayout.selected(i);
                    webView.loadUrl(lists.get(i).url + Uri.encode(keyword));
                    getPresenter().searchBooks(keyword, lists.get(i).type);
                }
            }
        }
        // Runs even when tabLayout is null, so the dialog never stays open after engines arrive.
        hideLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_return_ff_search) {
            finish();
        } else if (v.getId() == R.id.tv_search_ff_search) {
            performSearch();
        } else if (v.getId() == R.id.show_view_ff_search) {
            searchBookView.setVisibility(View.VISIBLE);
            showLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        hideLoadingDialog();
    }

    /**
     * Sets up JavaScript with the local_obj bridge, file access, zoom, wide viewport, DOM storage,
     * geolocation and the app cache. It also changes the user agent and installs clients that keep
     * navigation in place and hide the loading overlay.
     */
    public final void initWebView() {
        WebSettings mWebSettings = webView.getSettings();

        //加载js交互
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //允许访问文件
        mWebSettings.setAllowFileAccess(true);

        //设置排版,单行宽度自适应;
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //支持缩放
        mWebSettings.setSupportZoom(true);
        //启动缩放工具
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);

        //支持多窗口
        mWebSettings.setSupportMultipleWindows(true);

        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);

        //设置缓存空间最大值
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        //支持播放插件
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Pages are always fetched from the network, never served from the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置本地调用对象及其接口
        webView.addJavascriptInterface(new JsBridge(), "local_obj");

        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        // Every "Android" in the default user agent becomes "HFWSH_USER_Android", so the pages
        // loaded here receive the changed string.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua.replace("Android", "HFWSH_USER_Android"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps followed links inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final 100 hides and stops the overlay; lower values leave it running.
                if (newProgress == 100) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.stopLoading();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    //自定义JavaScript和本地代码交互的接口类
    public final class JsBridge {
        /**
         * The annotation makes this callable from page scripts as local_obj.showSource; it prints
         * the given HTML to standard output.
         */
        @JavascriptInterface
        public void showSource(String html) {
            System.out.println("====>html=" + html);
        }
    }
}
