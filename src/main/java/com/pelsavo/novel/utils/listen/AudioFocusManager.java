/*
 * Requests and gives up music-stream audio focus for PlayService and reacts to focus changes. A
 * short loss pauses audio that is playing and marks it. Regaining focus restarts only audio paused
 * that way. A permanent loss toggles playback off and clears the mark.
 */
package com.pelsavo.novel.utils.listen;

import android.content.Context;
import android.media.AudioManager;

import com.pelsavo.novel.service.PlayService;

/**
 * Audio focus for PlayService: playback pauses when another app takes the focus and resumes when
 * a short loss ends.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private final PlayService playService;
    private final AudioManager audioManager;
    /**
     * Set only by a short loss while playing, and cleared by a gain or a permanent loss.
     */
    private boolean pausedByFocusLoss;

    public AudioFocusManager(PlayService playService) {
        this.playService = playService;
        this.audioManager = (AudioManager) playService.getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public boolean requestAudioFocus() {
        // True only when focus is granted at once; any other result returns false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // If playback was resumed in the meantime, isPaused is false and startPlayback is
                // not called again.
                if (pausedByFocusLoss && playService.isPaused()) {
                    playService.startPlayback();
                }
                pausedByFocusLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // A duck-allowed loss is handled as a full pause, not a lowered volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (playService.isPlayingState()) {
                    pausedByFocusLoss = true;
                    playService.pausePlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Clearing the mark keeps a later gain from resuming after a permanent loss.
                pausedByFocusLoss = false;
                if (playService.isPlayingState()) {
                    playService.togglePlayPause();
                }
                break;
            default:
                break;
        }
    }
}
