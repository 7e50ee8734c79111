/*
 * Turns taps on the playback notification into commands for PlayService. The broadcast's "extra"
 * string picks next, start/pause or previous, and each case restarts PlayService through
 * startWithBook with that same command name, the current book's id and the service's current
 * chapter index. Broadcasts with no action, or arriving while no play service or book is loaded,
 * are dropped, and any other extra value does nothing.
 */
package com.pelsavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.listen.PlayAppHelper;

/**
 * 状态栏通知栏的广播接收
 *
 */
public class NotificationStatusBarReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Every later line dereferences the play service and its book, so this one check keeps
        // them from failing; an empty action string counts as missing.
        if (intent == null || TextUtils.isEmpty(intent.getAction()) || PlayAppHelper.get().getPlayService() ==null || PlayAppHelper.get().getPlayService().getCollBook() == null)
            return;
        CollBookBean collBook = PlayAppHelper.get().getPlayService().getCollBook();
        String extra = intent.getStringExtra("extra");
        if (TextUtils.equals(extra, "TYPE_NEXT")) {

            // The same current chapter index is sent for next, start/pause and previous; only the
            // command string differs.
            PlayService.startWithBook(context, "TYPE_NEXT", collBook.get_id(), PlayAppHelper.get().getPlayService().getChapterIndex());
        } else if (TextUtils.equals(extra, "TYPE_START_PAUSE")) {   //开始
            if (PlayAppHelper.get().getPlayService() != null) {
                PlayAppHelper.get().getPlayService().isPlayingState();
                PlayService.startWithBook(context, "TYPE_START_PAUSE", collBook.get_id(), PlayAppHelper.get().getPlayService().getChapterIndex());

            }
        } else if (TextUtils.equals(extra, "TYPE_PRE")) {  //上一首
            PlayService.startWithBook(context, "TYPE_PRE", collBook.get_id(), PlayAppHelper.get().getPlayService().getChapterIndex());
        }
    }

}
