/*
 * Builds analytics records and sends them to the event log API off the calling thread. Each public
 * method ends in a fresh AppEvent. Its event key names the category: app, shelf, click, ad,
 * import, error, book, home or listen. It carries the numeric type as a string and only the fields
 * that category uses, and send queues the upload on the shared thread pool. The shorter overloads
 * pass null for the trailing field.
 */
package com.pelsavo.novel.utils.user;

import androidx.annotation.Keep;

import com.pelsavo.novel.app.MyApplication;
import com.renlemex.base.thread.ThreadManager;
import com.renlemex.common.api.EventLogApi;

import lib.sdk.base.env.EventConstants;

/**
 * The app's analytics: each call sends one record to the server's event log.
 */
public class AppEventHttpUtils {

    /**
     * Field names become payload keys; unset fields stay null.
     */
    @Keep
    public static class AppEvent {
        public String event_key;
        public String type;
        public String value;
        public String book_id;
        public String source_type;
        public String position;
        public String source;
        public String chapter;
        public String start_time;
        public String stop_time;
        public String err_msg;
    }

    /**
     * Drops the event while the application instance is not available, since the upload uses it as
     * its context. The request itself runs on a ThreadManager worker, so callers on the main
     * thread are not blocked.
     */
    private static void send(final AppEvent event) {
        if (MyApplication.getInstance() == null) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventLogApi api = new EventLogApi();
                api.setEventName(EventConstants.EVENT_NAME);
                api.send(MyApplication.getInstance(), event, null);
            }
        });
    }

    private static AppEvent create(String key, int type) {
        AppEvent event = new AppEvent();
        event.event_key = key;
        // Types travel as strings: type 16 becomes "16". Errors always use type 0.
        event.type = String.valueOf(type);
        return event;
    }

    /**
     * App events: 1 to background, 2 book store shown, 16 mine shown, 17 category (value = the
     * reading preference), 18 welfare icon.
     */
    public static void event(int type, String value) {
        AppEvent event = create("app_event", type);
        event.value = value;
        send(event);
    }

    public static void eventShelf(int type, String value) {
        AppEvent event = create("shelf_event", type);
        event.value = value;
        send(event);
    }

    public static void eventClickBtn(int type) {
        send(create("click_btn", type));
    }

    public static void eventAd(int type, String value) {
        AppEvent event = create("ad_event", type);
        event.value = value;
        send(event);
    }

    public static void importBook(int type) {
        send(create("import_book", type));
    }

    public static void eventErr(String msg) {
        AppEvent event = create("app_err", 0);
        event.err_msg = msg;
        send(event);
    }

    /**
     * sourceType is sent as its decimal string. This overload leaves source null.
     */
    public static void eventBook(int type, int sourceType, String bookId, String position) {
        eventBook(type, sourceType, bookId, position, null);
    }

    public static void eventBook(int type, int sourceType, String bookId, String position, String source) {
        AppEvent event = create("book_event", type);
        event.source_type = String.valueOf(sourceType);
        event.book_id = bookId;
        event.position = position;
        event.source = source;
        send(event);
    }

    /**
     * The third argument lands in source_type, and position stays null.
     */
    public static void eventHome(int type, String bookId, String source) {
        eventHome(type, bookId, source, null);
    }

    public static void eventHome(int type, String bookId, String sourceType, String position) {
        AppEvent event = create("home_event", type);
        event.book_id = bookId;
        event.source_type = sourceType;
        event.position = position;
        send(event);
    }

    /**
     * This form leaves stop_time null. The five-argument form also fills it.
     */
    public static void eventListenBook(int type, String startTime, String bookId, String chapter) {
        eventListenBook(type, startTime, bookId, chapter, null);
    }

    public static void eventListenBook(int type, String startTime, String bookId, String chapter, String stopTime) {
        AppEvent event = create("listen_book", type);
        event.start_time = startTime;
        event.book_id = bookId;
        event.chapter = chapter;
        event.stop_time = stopTime;
        send(event);
    }
}
