/*
 * Hosts the welfare web pages in an X5 WebView and links each page to the app in both directions.
 * Both constructors run setup, which turns on JavaScript and DOM storage, adds the Bridge and
 * forwards page-finished, progress, title and download events to the WebViewCallBack. The page
 * calls in through Bridge, and the app calls out through notifyH5. A file picker opened by the
 * page needs the hosting Activity to pass its onActivityResult into setActivityResult. release
 * clears the callback before the view is destroyed, so late events reach no one.
 */
package com.renlemex.welfare.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import app.module.welfare.callback.WebViewCallBack;
import app.module.welfare.helper.UserDataHelper;
import app.module.welfare.helper.WxBindHelper;

/**
 * X5 web view of the welfare pages. The page calls the bridge object "qqjWelfare"; the app
 * notifies the page through its function qqjNotify(type, data).
 */
public class QqjWelfareWebView extends WebView {
    /**
     * The request code the file picker is started with; setActivityResult accepts only results
     * that carry this same code.
     */
    public static final int FILE_CHOOSER_REQUEST = 1001;
    private WebViewCallBack callBack;
    /**
     * Holds the page's pending file-picker callback from onShowFileChooser until setActivityResult
     * hands it the result.
     */
    private ValueCallback<Uri[]> fileCallback;

    public QqjWelfareWebView(Context context) {
        super(context);
        setup();
    }

    public QqjWelfareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page reaches every Bridge method through the name given here; renaming it breaks
        // every page call.
        addJavascriptInterface(new Bridge(), "qqjWelfare");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The callback is optional, so every forward checks it for null first; before
                // setWebViewCallBack or after release, events are dropped.
                if (callBack != null) {
                    callBack.onPageFinished();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (callBack != null) {
                    callBack.onProgressChanged(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callBack != null) {
                    callBack.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A picker result can only come back through an Activity; when the context is not
                // one, returning false leaves the page with no file selection.
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                // A newer picker request replaces any callback still pending from an earlier one.
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                ((Activity) getContext()).startActivityForResult(intent, FILE_CHOOSER_REQUEST);
                // Returning true tells the WebView the callback is now owned here and will be
                // answered through setActivityResult.
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
                if (callBack != null) {
                    // URLUtil.guessFileName builds a file name from the URL, the
                    // Content-Disposition header and the MIME type, so the callback gets a name
                    // even when the server sends none.
                    callBack.onDownloadFile(URLUtil.guessFileName(url, contentDisposition, mimeType), url);
                }
            }
        });
    }

    public void setWebViewCallBack(WebViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A null URL is ignored rather than passed to loadUrl.
     */
    public void loadMyUrl(String url) {
        if (url != null) {
            loadUrl(url);
        }
    }

    /**
     * Hands the page a notice: 1 user info, 5 app install states, 6 app download progress, and the
     * other types the page's events carry.
     */
    public void notifyH5(int type, String data) {
        // JSONObject.quote turns data into a safe JS string literal, so type 1 with data a"b runs
        // qqjNotify(1,"a\"b"). Null data is sent as "", and the window.qqjNotify check skips the
        // call on pages that do not define the function.
        evaluateJavascript("javascript:window.qqjNotify && qqjNotify(" + type + "," + JSONObject.quote(data == null ? "" : data) + ")", null);
    }

    /**
     * 1: the app is installed, 0: not.
     */
    public int checkPackageStatus(String packageName) {
        try {
            // The lookup only tests that the package exists; its info is thrown away, and a
            // missing package surfaces as NameNotFoundException.
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result when no picker is pending, are ignored.
        if (requestCode == FILE_CHOOSER_REQUEST && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Clearing the field means each pending callback gets exactly one result; a repeated
            // result with the same code is dropped.
            fileCallback = null;
        }
    }

    public void release() {
        // The callback is cleared before destroy, so any Runnable posted by Bridge that runs later
        // finds null and does nothing.
        callBack = null;
        removeAllViews();
        destroy();
    }

    /**
     * Calls from the page's script arrive off the main thread; they are handed on there.
     */
    public class Bridge {
        @JavascriptInterface
        public void setTitleVisibility(final int type) {
            // Posting to the view's handler moves the work onto the UI thread, where the callback
            // can touch views.
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.setTitleVisibility(type);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setStatusBarMode(final int type) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.setStatusBarMode(type);
                    }
                }
            });
        }

        @JavascriptInterface
        public void trackEvent(final int actionType, final String packageName, final String name, final String fileName) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onTrackEvent(actionType, packageName, name, fileName);
                    }
                }
            });
        }

        @JavascriptInterface
        public void downloadFile(final String name, final String url) {
            // Unlike the other methods, this one is not posted, so the callback runs on the
            // script's calling thread.
            if (callBack != null) {
                callBack.onDownloadFile(name, url);
            }
        }

        @JavascriptInterface
        public void bindWx() {
            post(new Runnable() {
                @Override
                public void run() {
                    WxBindHelper.getInstance().requestAuth(getContext());
                }
            });
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Runs on the script's thread and returns its value straight back to the page as the
            // call's result.
            return UserDataHelper.getUserInfo(getContext());
        }
    }
}
