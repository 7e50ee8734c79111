/*
 * Acts only on the becoming-noisy broadcast and reaches the running PlayService through
 * PlayAppHelper.
 */
package com.pelsavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.listen.PlayAppHelper;

/**
 * PlayService's receiver (registered in code): headphones unplugged pause the playback; screen
 * and lock broadcasts need nothing.
 */
public class AudioBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            return;
        }
        PlayService playService = PlayAppHelper.get().getPlayService();
        // togglePlayPause is called only while playing, so a noisy event that arrives while paused
        // does not resume playback.
        if (playService != null && playService.isPlayingState()) {
            playService.togglePlayPause();
        }
    }
}
