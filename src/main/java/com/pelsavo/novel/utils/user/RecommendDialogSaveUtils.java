/*
 * Holds the server's popup configs in a singleton. When a page asks, it shows the first config for
 * that page that is still within its daily count and minimum interval. postData fills the list
 * asynchronously, and until it succeeds the list is empty and every isShow call returns false. The
 * budget check records each showing in AppReadFiled storage, keyed by page and position, so counts
 * survive restarts.
 */
package com.pelsavo.novel.utils.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.user.ReDialogConfigDataBean;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.renlemex.common.utils.AppReadFiled;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Server-configured popups (ReDialogConfigDataBean) per page: "bookrack", "index", "cate",
 * "mine", "app" (start) and "out" (leaving the app). A popup shows at most `times` a day, at
 * least `interval` minutes apart; its book (drogue_id) opens from the popup.
 */
public class RecommendDialogSaveUtils {
    public static final String POPUP_CONFIG_URL = "/api/app/popup";
    private static RecommendDialogSaveUtils instance;
    /**
     * Replaced as a whole on each successful fetch. Starts empty.
     */
    private ArrayList<ReDialogConfigDataBean> configs = new ArrayList<>();

    public static synchronized RecommendDialogSaveUtils getInstance() {
        if (instance == null) {
            instance = new RecommendDialogSaveUtils();
        }
        return instance;
    }

    /**
     * Fetches the popup config from the server.
     */
    public void postData(Activity activity) {
        HttpCall.create().get(new HashMap<String, Object>(), HttpContents.BASE_URL, POPUP_CONFIG_URL,
                new TypeToken<ComBaseBean<ArrayList<ReDialogConfigDataBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        // The cast is unchecked. Data that is not an ArrayList keeps the previous
                        // list.
                        if (bean.data instanceof ArrayList) {
                            configs = (ArrayList<ReDialogConfigDataBean>) bean.data;
                        }
                    }

                    @Override
                    public void errorMsg(String msg) {
                    }

                    @Override
                    public void complete() {
                    }
                });
    }

    public boolean isShowInBookrack(Activity activity, DialogInterface.OnDismissListener listener) {
        return show(activity, "bookrack", listener);
    }

    public boolean isShowInIndex(Activity activity, DialogInterface.OnDismissListener listener) {
        return show(activity, "index", listener);
    }

    public boolean isShowInCate(Activity activity, DialogInterface.OnDismissListener listener) {
        return show(activity, "cate", listener);
    }

    public boolean isShowInMine(Activity activity, DialogInterface.OnDismissListener listener) {
        return show(activity, "mine", listener);
    }

    public boolean isShowInApp(Activity activity, DialogInterface.OnDismissListener listener) {
        return show(activity, "app", listener);
    }

    /**
     * True when the leaving popup was shown (the app then stays open).
     */
    public boolean isShowOutApp(Activity activity, DialogInterface.OnDismissListener listener) {
        return show(activity, "out", listener);
    }

    private boolean show(final Activity activity, String page, DialogInterface.OnDismissListener listener) {
        // False tells the caller that no popup was shown, for example so the out page can go on to
        // close the app.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        for (final ReDialogConfigDataBean config : configs) {
            // Configs are checked in list order. One for another page or over budget is skipped,
            // and the first that passes is shown, so at most one popup shows per call.
            if (!page.equals(config.getPage()) || !inBudget(activity, config)) {
                continue;
            }
            MessageDialog dialog = new MessageDialog(activity);
            if (listener != null) {
                dialog.setOnDismissListener(listener);
            }
            dialog.setOnOkListener(new Runnable() {
                @Override
                public void run() {
                    // Tapping OK opens the book only when drogue_id is positive. The book's
                    // position becomes "popup_" plus the config position, so position 2 gives
                    // "popup_2".
                    if (config.drogue_id > 0) {
                        String bookId = String.valueOf(config.drogue_id);
                        IntentUtils.gotoBook(activity, bookId, new BookConfig.Builder().setBookId(bookId)
                                .setType(config.type).setPosition("popup_" + config.position).build());
                    }
                }
            });
            dialog.show();
            dialog.setTitleTxt("温馨提示");
            dialog.setMsgTxt("为你推荐一本好书，去看看吧！");
            return true;
        }
        return false;
    }

    private boolean inBudget(Activity activity, ReDialogConfigDataBean config) {
        // There is one budget per page and position: page "index" with position 3 uses the keys
        // popup_index_3_day, popup_index_3_count and popup_index_3_last.
        String key = "popup_" + config.getPage() + "_" + config.position;
        // A yyyyMMdd day stamp in the device's time zone. When the stored stamp differs, the count
        // restarts from 0, so the daily limit resets at local midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        AppReadFiled read = AppReadFiled.getInstance();
        int count = TextUtils.equals(day, read.getString(activity, key + "_day")) ? read.getInt(activity, key + "_count") : 0;
        long last = read.getLong(activity, key + "_last");
        long now = System.currentTimeMillis();
        // times of 0 or below means no daily cap. interval is in minutes, so interval 30 blocks
        // another showing for 1,800,000 ms. A last of 0 means never shown. Example: times 2 with
        // count 2 today is refused.
        if ((config.times > 0 && count >= config.times) || (last > 0 && now - last < config.interval * 60000L)) {
            return false;
        }
        // The count is taken here, before the dialog is shown, so every passing check uses up one
        // of the day's showings.
        read.saveString(activity, key + "_day", day);
        read.saveInt(activity, key + "_count", count + 1);
        read.saveLong(activity, key + "_last", now);
        return true;
    }
}
