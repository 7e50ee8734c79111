/*
 * Sends exposure reports for shown books, using the caller's reportedTags list as the record of
 * ids already sent.
 */
package com.pelsavo.novel.utils.book;

import android.text.TextUtils;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

public class EventUtils {

    /**
     * Exposure report of the books shown; ids already in reportedTags are not sent again.
     */
    public static void appEventShow(int type, ArrayList<BookItemBean> shown, ArrayList<String> reportedTags, int index) {
        if (shown == null || reportedTags == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (BookItemBean bean : shown) {
            String id = bean.getId() + "";
            // The id is recorded at once, so a book repeated in the same shown list is sent once;
            // the caller's reportedTags is changed.
            if (!reportedTags.contains(id)) {
                reportedTags.add(id);
                ids.add(id);
            }
        }
        if (!ids.isEmpty()) {
            // With index 2 and new ids 5 and 7, for example, this sends 2_5,7.
            AppEventHttpUtils.event(type, index + "_" + TextUtils.join(",", ids));
        }
    }
}
