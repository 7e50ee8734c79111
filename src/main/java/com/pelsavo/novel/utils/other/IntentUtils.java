package com.pelsavo.novel.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.book.BookDetailsActivity;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.adver.interfaces.PushMsgCallBack;
import com.renlemex.common.RouteHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.event.BubleEvent;

/**
 * Navigation helpers: books, web pages, push and deep-link intents.
 */
public class IntentUtils {

    /**
     * Opens a book with the given open options: the reader for a book read before, else its details page.
     */
    public static void gotoBook(Context context, String bookId, BookConfig config) {
        if (context == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        if (BookShelfSaveUtils.isRead(bookId)) {
            ReadActivity.startActivity(context, BookRepository.getInstance().getCollBook(bookId), config);
        } else {
            BookDetailsActivity.startA(context, bookId, config);
        }
    }

    /**
     * Imports a local .txt file onto the shelf.
     */
    public static void importBook(Context context, String path) {
        if (context instanceof Activity && !TextUtils.isEmpty(path)) {
            TxtBookUtils.getInstance().importBook((Activity) context, path);
        }
    }

    public static void jumpWeb(Context context, int type) {
        RouteHelper.jumpWeb(context, type);
    }

    public static void jumpWelfare(Context context) {
        RouteHelper.jumpPage("/qqjwelfare/activity");
    }

    /**
     * A push message opens the main screen with the extra "tab" (the page to show). State 0 is
     * the first delivery (before the pages exist), 1 a later one (the pages are switched at once).
     */
    public static void dealPushResponse(Activity activity, Intent intent, int state, PushMsgCallBack callBack) {
        if (intent == null || callBack == null) {
            return;
        }
        String tab = intent.getStringExtra("tab");
        if (TextUtils.isEmpty(tab) || !TextUtils.isDigitsOnly(tab)) {
            return;
        }
        int tag = Integer.parseInt(tab);
        callBack.callOpenTag(tag);
        if (state == 1) {
            EventBus.getDefault().post(new BubleEvent(tag));
        }
    }

    /**
     * A deep link (…?book_id=N) opens that book.
     */
    public static void doLinkData(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null || uri.isOpaque()) {
            return;
        }
        String bookId = uri.getQueryParameter("book_id");
        if (!TextUtils.isEmpty(bookId)) {
            gotoBook(activity, bookId, new BookConfig.Builder().setBookId(bookId).setType(30).setPosition("link").build());
        }
    }

    /**
     * An ad click (json with "url", or "book_id") opens its target.
     */
    public static void startAdIntent(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String bookId = json.optString("book_id");
            String url = json.optString("url");
            if (!TextUtils.isEmpty(bookId)) {
                gotoBook(context, bookId, new BookConfig.Builder().setBookId(bookId).setType(0).setPosition("ad").build());
            } else if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
