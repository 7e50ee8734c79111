/*
 * Shows a chosen search result's source web page and lets the user pull that book into the reader.
 * The page is opened either with a serialized search item under "date_key" or with a bare "url"
 * extra. initView picks the address, wires the buttons, configures the WebView and loads the page.
 * While the page loads, the web client blanks out images on their first request and blanks gifs on
 * every request. The load button either opens the book in ReadActivity, or downloads the book file
 * with SystemHttpUtils, showing progress in the LoadingDialog, and imports the file together with
 * the source url and bookId.
 */
package com.pelsavo.novel.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renlemex.common.app.BaseAppActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.api.search.FFSearchBookListApi;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.AdBlocker;
import com.pelsavo.novel.utils.book.BookFromUtils;
import com.pelsavo.novel.utils.user.SystemHttpUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import lib.app.common.util.LogUtils;
import lib.common.base.widget.dialog.LoadingDialog;
import lib.novel.app.listener.DownloadCallback;

import java.util.ArrayList;

/**
 * 作用：搜索结果网页显示
 */
@Route(path = "/home/from/web")
public class BookWebViewActivity extends BaseAppActivity implements View.OnClickListener {
    @BindView(R.id.webview_book_web_search)
    public WebView webView;
    @BindView(R.id.tv_from_ff_search)
    public TextView tvFrom;
    @BindView(R.id.tv_load_book_web_search)
    public TextView tvLoad;
    @BindView(R.id.iv_return_book_web_search)
    public ImageView ivReturn;
    @BindView(R.id.iv_refresh_book_web_search)
    public ImageView ivRefresh;
    @BindView(R.id.progressbar_ff_search)
    public ProgressBar progressBar;
    @BindView(R.id.iv_del_book_web_search)
    public ImageView ivDel;
    /**
     * The search item passed by lunch, or null when the page was opened with only a "url" extra;
     * its sourceUrl, downLink and name feed loading and downloading.
     */
    public FFSearchBookListApi.DataList dataList;
    /**
     * Replaced by dataList.sourceUrl when an item was passed; refresh reloads this address, not
     * the page currently shown.
     */
    public String url;//来源地址
    /**
     * Read from the "id" extra, which lunch fills from dataList.id; it keys the reader, the book
     * repository and the import.
     */
    public String bookId;

    public LoadingDialog progressDialog;

    /**
     * Sends the item under "date_key" and its id under "id" but no "url", so initView takes the
     * address from sourceUrl; dataList must be non-null because its id is read here.
     */
    public static void lunch(Context context, FFSearchBookListApi.DataList dataList) {
        Intent intent = new Intent(context, BookWebViewActivity.class);
        intent.putExtra("date_key", dataList);
        intent.putExtra("id", dataList.id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_web_layout;
    }

    @Override
    public Class getActivityClass() {
        return BookWebViewActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dataList = (FFSearchBookListApi.DataList) getIntent().getSerializableExtra("date_key");
        url = getIntent().getStringExtra("url");
        bookId = getIntent().getStringExtra("id");
        // Either source is enough to open; with neither, the page closes with a toast, and the
        // return skips all view setup.
        if (dataList == null && TextUtils.isEmpty(url)) {
            finish();
            MyApplication.getInstance().showToast("打开失败");
            return;
        }
        // When both are present, the item's sourceUrl wins over the "url" extra.
        if (dataList != null) {
            url = dataList.sourceUrl;
        }
        // The download callback reaches this page's dialog through getProgressDialog().
        progressDialog = new LoadingDialog(this, "拼命处理中...");

        tvFrom.setText("来源地址：" + url);
        tvLoad.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        // Settings and clients are installed before loadUrl so they already apply to the first
        // request.
        initWebView();
        webView.loadUrl(url);
    }

    /**
     * Configures JavaScript, zoom, layout, DOM storage, app cache in the app cache dir, UTF-8 text
     * and no local file access, then installs the web and chrome clients.
     */
    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//让JavaScript自动打开窗口，默认false
        webSettings.setBuiltInZoomControls(true); //是否使用内置缩放机制
        webSettings.setDisplayZoomControls(true);//是否显示缩放控件，这个必须在setBuiltInZoomControls启用的基础上
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();// 多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);//开启DOM存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
        webSettings.setBlockNetworkImage(false);//是否显示网络图像

        // Images load automatically only on API 19 and up; below that this setting turns automatic
        // loading off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        // The client decides per request whether to hand back an empty resource, and keeps
        // navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            // This holds every URL this client has seen, for the life of the page, so the image
            // rule below applies only to a URL's first request. Requests come on several threads,
            // so it is read and written under its own lock.
            public ArrayList<String> loadedUrls = new ArrayList<>();

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                boolean ad = false;
                synchronized (loadedUrls) {
                    if (!loadedUrls.contains(url)) {
                        loadedUrls.add(url);
                        // Only a URL's first request can be marked here, and only if it names a
                        // gif, png, jpg or jpeg; a repeat request for the same png loads normally.
                        ad = (url.contains(".gif") || url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg"));
                    }
                }
                // Checked outside the lock and regardless of history, so a gif is blanked on every
                // request.
                if (url.contains(".gif")) {
                    ad = true;
                }
                // 首次请求的图片及所有gif返回空资源
                if (ad) {
                    LogUtils.log("===222========1=" + request.getUrl());
                    return AdBlocker.createEmptyResource();
                } else {
                    LogUtils.log("===222========2=" + request.getUrl());
                    // Anything not marked goes to the default handling, which loads it from the
                    // network.
                    return super.shouldInterceptRequest(view, request);
                }
            }

            // Returning true after loading the URL here keeps link navigation in this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // progressBar is null once the view bindings are cleared, so late progress
                // callbacks are ignored.
                if (progressBar != null) {
                    // At 100 the bar is hidden; any lower value, for example 40, shows the bar at
                    // 40.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            // A link or script that opens a new window has its address loaded in this WebView.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The new WebView is never shown; it is handed to the engine through
                // WebViewTransport only to catch the first address the new window navigates to.
                WebView window = new WebView(view.getContext());
                window.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
                resultMsg.sendToTarget();
                // Returning true tells the engine a window was supplied through resultMsg.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back steps through the WebView history and closes the page only when there is nothing
        // left to go back to.
        if (v.getId() == R.id.iv_return_book_web_search) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else finish();
        } else if (v.getId() == R.id.iv_refresh_book_web_search) {
            webView.loadUrl(url);
        } else if (v.getId() == R.id.tv_load_book_web_search) {
            // When BookFromUtils.isShowFrom says so, the reader opens at once with a BookConfig of
            // type 30 and the stored book for bookId; nothing is downloaded.
            if (BookFromUtils.isShowFrom(this, bookId)) {
                BookConfig book = new BookConfig.Builder().setBookId("" + bookId).setType(30).build();
                ReadActivity.startActivity(this, BookRepository.getInstance().getCollBook(bookId), book);
            } else {
                // The dialog is shown and reset to 0% only if it is not already up, so repeated
                // taps do not restart its text.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                    progressDialog.setMessage("拼命处理中...0%");
                }
                // Callback codes: 1 means finished, so dismiss and import fileName with the source
                // url and bookId; 3 means progress, e.g. "45" shows "拼命处理中...45%"; any other code
                // dismisses only.
                SystemHttpUtils.downSearchBookFile(dataList.downLink, dataList.name, new DownloadCallback() {
                    @Override
                    public void onDownloadResult(int code, String progress, String fileName) {
                        if (code == 1) {
                            if (getProgressDialog() != null) {
                                getProgressDialog().dismiss();
                            }
                            TxtBookUtils.getInstance().importBookOther(BookWebViewActivity.this, fileName, BookWebViewActivity.getUrl(BookWebViewActivity.this), bookId);
                        } else if (code == 3) {
                            if (getProgressDialog() != null) {
                                getProgressDialog().setMessage("拼命处理中..." + progress + "%");
                            }
                        } else {
                            if (getProgressDialog() != null) {
                                getProgressDialog().dismiss();
                            }
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.iv_del_book_web_search) {
            finish();
        }
    }

    /**
     * Static accessor for url, used by the download callback to pass the source address to the
     * import.
     */
    public static String getUrl(BookWebViewActivity bookWebViewActivity) {
        return bookWebViewActivity.url;
    }

    /**
     * This returns this page's dialog.
     */
    public LoadingDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * The WebView is destroyed after the base teardown; the null check covers bindings already
     * cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
