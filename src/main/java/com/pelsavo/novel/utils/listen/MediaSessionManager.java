/*
 * Creates and activates a media session tagged PlayService and sends its play, pause, skip and
 * seek callbacks to PlayService. updatePlaybackState publishes the player's state, position,
 * duration and book and chapter names, and the session shows only what was last published. release
 * detaches the callback and frees the session, after which the object cannot be used.
 */
package com.pelsavo.novel.utils.listen;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.pelsavo.novel.service.PlayService;

/**
 * The media session of PlayService, so lock screen and headset buttons reach the player.
 */
public class MediaSessionManager {
    /**
     * Only these transport actions are offered to the lock screen and headset.
     */
    private static final long ACTIONS = PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT
            | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SEEK_TO;
    private final PlayService playService;
    private final MediaSession mediaSession;

    public MediaSessionManager(PlayService playService) {
        this.playService = playService;
        mediaSession = new MediaSession(playService, "PlayService");
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                // Play and pause both go through togglePlayPause, so these guards keep a play on
                // running audio from pausing it, and a pause on paused audio from starting it.
                if (!playService.isPlayingState()) {
                    playService.togglePlayPause();
                }
            }

            @Override
            public void onPause() {
                if (playService.isPlayingState()) {
                    playService.togglePlayPause();
                }
            }

            @Override
            public void onSkipToNext() {
                playService.playNext();
            }

            @Override
            public void onSkipToPrevious() {
                playService.playPrevious();
            }

            @Override
            public void onSeekTo(long pos) {
                // The millisecond position is narrowed to int; it stays exact up to about 24.8
                // days.
                playService.seekTo((int) pos);
            }
        });
        mediaSession.setActive(true);
    }

    public void updatePlaybackState() {
        // Preparing counts as playing, so outside controls show pause while a chapter loads; the
        // speed is reported as 1.
        int state = playService.isPlayingState() || playService.isPreparing() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(ACTIONS)
                .setState(state, playService.getCurrentPosition(), 1f)
                .build());
        MediaMetadata.Builder metadata = new MediaMetadata.Builder()
                .putLong(MediaMetadata.METADATA_KEY_DURATION, playService.getDuration());
        // The book name is used as the album and the author as the artist; when there is no book
        // or audio, those fields are left out.
        if (playService.getCollBook() != null) {
            metadata.putString(MediaMetadata.METADATA_KEY_ALBUM, playService.getCollBook().getName())
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, playService.getCollBook().getAuthor());
        }
        if (playService.currentAudio != null) {
            metadata.putString(MediaMetadata.METADATA_KEY_TITLE, playService.currentAudio.getTitle());
        }
        mediaSession.setMetadata(metadata.build());
    }

    public void release() {
        mediaSession.setCallback(null);
        mediaSession.setActive(false);
        // The callback is cleared first, so no callback reaches the service during teardown.
        mediaSession.release();
    }
}
