/*
 * Shows a QqjWelfareWebView page chosen by the "type" and "url" intent extras. init registers with
 * EventBus, may initialise SdkManager, and binds the views. It then runs configureTitle, which
 * sets the title and status bar and may replace url, and finally loadUrl, which attaches a
 * WebViewCallBack and loads the page. Through that callback the page controls title visibility,
 * status bar mode, event tracking and downloads. EventBus subscribers pass login, welfare and
 * download-progress events back to the page through notifyH5. Packages that reach 100% are kept in
 * packageNames, and their status is sent again on every resume.
 */
package com.renlemex.welfare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renlemex.ad.bean.TheData;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.utils.EventApiUtils;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.welfare.R;
import com.renlemex.welfare.widget.QqjWelfareWebView;

import app.module.common.SdkManager;
import app.module.common.config.UrlConstants;
import common.event.BusEvent;
import lib.app.common.util.LogUtils;
import app.core.base.util.ScreenUtils2;
import app.module.welfare.callback.WebViewCallBack;
import app.module.welfare.event.WelfareEvent;
import app.module.welfare.helper.UserDataHelper;
import app.module.welfare.helper.WxBindHelper;

import d.j.a.c_2;
import d.j.a.d_2;
import d.j.a.h_2;

import ui.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/qqjwelfare/web")
public class QqjWelfareWebViewAppActivity extends BaseAppActivity {

    public QqjWelfareWebView webView;
    public CommonTitleView titleView;
    public View divider;
    public ProgressBar progressBar;
    /**
     * Grows by one entry each time a package reports progress 100 and is never cleared here, so a
     * package that reaches 100 twice appears twice.
     */
    public ArrayList<String> packageNames = new ArrayList<>();

    /**
     * The -1 default matters only until configureTitle runs, because configureTitle reads the
     * extra again with a default of 0.
     */
    @Autowired(name = "type")
    public int type = -1;
    @Autowired(name = "url")
    public String url;


    /**
     * Called from the callback's onTrackEvent with its arguments passed straight through:
     * actionType becomes type, packageName becomes eventType, name becomes event, and fileName
     * becomes selfId.
     */
    public static void trackEvent(QqjWelfareWebViewAppActivity mActivity, int type, String eventType,String event, String selfId) {
        mActivity.reportEvent(type,eventType,event,selfId);
    }

    /**
     * Uses the same "type" and "url" extra keys that the autowired injector and configureTitle
     * read.
     */
    public static void launch(Context context, int type, String url) {
        Intent intent = new Intent(context, QqjWelfareWebViewAppActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Must run before configureTitle and loadUrl, since both dereference these views without null
     * checks.
     */
    public final void initViews() {
        titleView = findViewById(R.id.view_title_qqj_welfare);
        webView = findViewById(R.id.webView_qqj_welfare);
        divider = findViewById(R.id.view_line_qqj_welfare);
        progressBar = findViewById(R.id.progressbar_qqj_welfare);
    }

    public final void loadUrl(String url) {
        // The loading indicator shown here is hidden only when the callback reports
        // onPageFinished.
        showLoading();
        webView.setWebViewCallBack(new WebViewCallBack() {
            @Override
            public void onPageFinished() {
                hideLoading();
            }

            @Override
            public void onProgressChanged(int progress) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // Once progress reaches 100 the bar is hidden, and nothing in this class makes
                    // it visible again.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void setTitleVisibility(int type) {
                LogUtils.log("===setTitleVisibility===type==" + type);
                // A page value of 1 shows the title over a white status bar in dark mode; any
                // other value hides the title and makes the bar transparent.
                if (type == 1) {
                    StatusBarHelper.setColor(QqjWelfareWebViewAppActivity.this, getResources().getColor(R.color.ffffff));
                    StatusBarHelper.setDarkMode(QqjWelfareWebViewAppActivity.this);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                    StatusBarHelper.setTransparent(QqjWelfareWebViewAppActivity.this);
                }
            }

            @Override
            public void onReceivedTitle(String s) {
                // Page titles are ignored on the bind-phone path, so the fixed title set in
                // configureTitle stays in place.
                if (titleView != null && (TextUtils.isEmpty(QqjWelfareWebViewAppActivity.this.url)
                        || !QqjWelfareWebViewAppActivity.this.url.contains(UrlConstants.BIND_PHONE_PATH))) {
                    titleView.setTitle(s);
                }
            }

            @Override
            public void setStatusBarMode(int type) {
                if (type == 1) {
                    StatusBarHelper.setLightMode(QqjWelfareWebViewAppActivity.this);
                } else {
                    StatusBarHelper.setDarkMode(QqjWelfareWebViewAppActivity.this);
                }
            }

            @Override
            public void onTrackEvent(int actionType, String packageName, String name, String fileName) {
                // Passes through to the static trackEvent, which calls reportEvent on this
                // activity.
                trackEvent(QqjWelfareWebViewAppActivity.this,actionType,packageName,name,fileName);
            }

            @Override
            public void onDownloadFile(String name, String url) {
                // The request below is built and started on the UI thread.
                QqjWelfareWebViewAppActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        h_2 request = h_2.b(QqjWelfareWebViewAppActivity.this);
                        request.a(d_2.a_2.a);
                        // The first override, or the second with all set to false, shows a failure
                        // toast. Only the second with all set to true posts a "load_txt" BusEvent
                        // carrying the page's url and name.
                        request.a(new c_2() {
                            @Override
                            public void a(List<String> permissions, boolean doNotAskAgain) {
                                ToastUtils.getInstance().show(QqjWelfareWebViewAppActivity.this, "获取权限失败");
                            }

                            @Override
                            public void b(List<String> permissions, boolean all) {
                                if (all) {
                                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                                    stringStringHashMap.put("url", url);
                                    stringStringHashMap.put("name", name);
                                    EventBus.getDefault().post(new BusEvent("load_txt", stringStringHashMap));
                                } else {
                                    ToastUtils.getInstance().show(QqjWelfareWebViewAppActivity.this, "获取权限失败");
                                }
                            }
                        });
                    }
                });

            }
        });
        // Loads the url field's value at call time, which configureTitle may already have
        // replaced.
        webView.loadMyUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qqj_welfare_activity_webview_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registration has to happen before any subscriber below can receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // SdkManager is initialised only when ScreenUtils2.isReady is true or this is not the
        // app's first start.
        if (ScreenUtils2.isReady(this) || !QqjInitInfoHelper.isFirstStartApp(this)) {
            SdkManager.getInstance().init(this);
        }

        // The order matters: views are bound first, then configureTitle may replace url, then
        // loadUrl loads the resulting value.
        initViews();
        configureTitle();
        loadUrl(url);
    }

    public final void configureTitle() {
        // These reads overwrite the autowired values. With no "type" extra, type becomes 0 and the
        // final else branch applies.
        type = getIntent().getIntExtra("type", 0);
        url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)){
            LogUtils.log(url);
        }
        // Types 1 and 2 set a title and swap url for the agreement or privacy URL from
        // QqjInitInfoHelper without changing visibility. Type 3 shows a title. Types 4, 5 and any
        // unlisted value hide the title and divider and make the bar transparent. Types 6 and 7
        // only show the title.
        if (type == 1) {//用户协议
            titleView.setTitle("用户协议");
            url = QqjInitInfoHelper.getInstance().getUserAgreementUrl(this);
        } else if (type == 2) {//隐私条例
            titleView.setTitle("隐私政策");
            url = QqjInitInfoHelper.getInstance().getPrivacyAgreementUrl(this);
        } else if (type == 3) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitle("联系客服");
        } else if (type == 4) {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            StatusBarHelper.setTransparent(this);
        } else if (type == 5) {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            StatusBarHelper.setTransparent(this);
        } else if (type == 6) {
            titleView.setVisibility(View.VISIBLE);
        } else if (type == 7) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            StatusBarHelper.setTransparent(this);
        }

        // Runs after the type branches, so a URL containing the H5 base plus "/h5/" hides the
        // title and divider even for types 3, 6 or 7.
        if (!TextUtils.isEmpty(url) && url.contains(QqjInitInfoHelper.getInstance().getH5BaseUrl(this) + "/h5/")) {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Checked last, so a bind-phone URL shows the title again after the H5 rule above may have
        // hidden it.
        if (!TextUtils.isEmpty(url) && url.contains(UrlConstants.BIND_PHONE_PATH)) {
            StatusBarHelper.setColor(QqjWelfareWebViewAppActivity.this, getResources().getColor(R.color.ffffff));
            StatusBarHelper.setDarkMode(QqjWelfareWebViewAppActivity.this);
            titleView.setTitle("绑定手机");
            titleView.setVisibility(View.VISIBLE);
        }
        // Any exception from the scrollbar setters is only printed, and setup carries on.
        try {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the web view after the base class has handled it.
        webView.setActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The "welfare_out_vip_page" event is posted only when the final url contains VIP_PATH.
        if (url != null && url.contains(UrlConstants.VIP_PATH)) {
            EventBus.getDefault().post(new BusEvent("welfare_out_vip_page"));
        }
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.release();
        }
    }

    @Override
    public Class getActivityClass() {
        return QqjWelfareWebViewAppActivity.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the web view's history; default back handling runs only when
        // there is no page to return to.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(BusEvent busEvent) {
        if (busEvent != null) {
            // Each of these four event types pushes the current user info to the page as notify
            // type 1.
            if ("login_success".equals(busEvent.type) || "login_guest_success".equals(busEvent.type)
            ||"guest_register_success".equals(busEvent.type) || "welfare_refresh".equals(busEvent.type)) {
                webView.notifyH5(1, UserDataHelper.getUserInfo(this));
            }

            if ("bind_wx".equals(busEvent.type)) {
                // The event's data is handed to WxBindHelper together with this activity.
                WxBindHelper.getInstance().bindWx(this,busEvent.data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(WelfareEvent event) {
        if (event == null) return;
        int type = event.getType();
        // Type 7 is not forwarded. Any other type reaches the page, including the WelfareEvent(5)
        // status events this activity posts itself.
        if (type != 7) {
            webView.notifyH5(type, event.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qqjAdSdkCallbackEvent(TheData data) {
        try {
            // Null or empty payloads are ignored, and only "novel_download_progress_refresh" is
            // handled.
            if (data == null || TextUtils.isEmpty(data.data)) return;
            if ("novel_download_progress_refresh".equals(data.event)) {
                JSONObject jsonObject = new JSONObject(data.data);
                String packageName = "";
                try {
                    // getString and getInt throw JSONException when a key is missing; the catch
                    // below logs it and returns without notifying the page.
                    packageName = jsonObject.getString("package_name");
                    int progress = jsonObject.getInt("progress");
                    JSONObject param = new JSONObject();
                    param.put("package_name", packageName);
                    param.put("progress", progress);

                    // At 100 the package is recorded, and a one-element array of {package_name,
                    // status} is posted as WelfareEvent(5), which mainEvent forwards. For any
                    // other progress, such as {"package_name":"p","progress":40}, the page gets
                    // notifyH5(6, {"package_name":"p","progress":40}).
                    if (progress == 100) {
                        packageNames.add(packageName);
                        JSONArray statusJSONArray = new JSONArray();
                        JSONObject jsonObjectResult = new JSONObject();
                        int status = webView.checkPackageStatus(packageName);
                        jsonObjectResult.put("package_name", packageName);
                        jsonObjectResult.put("status", status);
                        statusJSONArray.put(jsonObjectResult);
                        WelfareEvent busEvent = new WelfareEvent(5);
                        busEvent.setData(statusJSONArray.toString());
                        EventBus.getDefault().post(busEvent);
                        return;
                    }
                    webView.notifyH5(6, param.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.log("====ss====" + e.toString());
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each recorded package gets its own one-element array and its own event, so a package
            // recorded twice is reported twice.
            for (String packageName : packageNames) {
                    JSONArray statusJSONArray = new JSONArray();
                    JSONObject jsonObjectResult = new JSONObject();
                    int status = webView.checkPackageStatus(packageName);
                    jsonObjectResult.put("package_name", packageName);
                    jsonObjectResult.put("status", status);
                statusJSONArray.put(jsonObjectResult);
                WelfareEvent busEvent = new WelfareEvent(5);
                busEvent.setData(statusJSONArray.toString());
                EventBus.getDefault().post(busEvent );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports to EventApiUtils first and then to SdkManager. An exception in the first call skips
     * the second, and the exception is only printed.
     */
    public final void reportEvent(int type,String eventType,String event,String selfId){
        try {
            EventApiUtils.shareInviteFriend(this,event,type,selfId);
            SdkManager.getInstance().reportEvent(this,type,eventType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
