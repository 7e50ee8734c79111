/*
 * Runs book chapter audio in a background service through one IjkMediaPlayer, moving playState
 * between idle, preparing, playing and paused. Each start intent names a book. onStartCommand
 * loads that book and, once per book, its chapter list through RxJava, then handleIntentAction
 * dispatches previous, play/pause, next or init. playChapter takes audio from a local file, a
 * stored record or a server fetch (fetchAudio, guarded by fetchAllowed and fetchKey), and
 * playAudio prepares the player asynchronously so preparedListener can call startPlayback. While
 * playing, progressHandler ticks once a second through reportProgress to count time, post events,
 * save progress and enforce the "listener_time" limit. The instance registers itself with
 * PlayAppHelper so static helpers reach it.
 */
package com.pelsavo.novel.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.FileUtils;
import com.pelsavo.novel.pagereader.utils.RxUtils;
import com.pelsavo.novel.receiver.AudioBroadcastReceiver;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.pelsavo.novel.utils.listen.AudioFocusManager;
import com.pelsavo.novel.utils.listen.EventCallback;
import com.pelsavo.novel.utils.listen.ListenConstant;
import com.pelsavo.novel.utils.listen.ListenNotificationUtils;
import com.pelsavo.novel.utils.listen.MediaSessionManager;
import com.pelsavo.novel.utils.listen.OnPlayerEventListener;
import com.pelsavo.novel.utils.listen.PlayAppHelper;
import com.pelsavo.novel.utils.listen.QuitTimer;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import app.common.base.utils.ListenProgressManager;
import lib.app.common.util.LogUtils;
import app.reader.bus.event.model.ListenEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 主要播放服务类
 */
public class PlayService extends Service {


    /**
     * Cleared by the first start command that names a known book; it only guards the second
     * initFirst call there.
     */
    public boolean firstStart = true;


    /**
     * Stays -1 until a start command or startBook sets it; playChapter wraps any out-of-range
     * value before using it.
     */
    public int chapterIndex = -1;//当前阅读章节number

    public CollBookBean book;
    /**
     * Null means the list for the current book is not loaded yet; most chapter methods return
     * early on null, and a change of book sets it back to null.
     */
    public List<BookChapterBean> chapters;//章节列表
    /**
     * Set by playAudio; startPlayback does nothing while it is null.
     */
    public ListenAudioBean currentAudio;//当前章节的音频实体

    public IjkMediaPlayer mediaPlayer;//播放器

    /*播放状态*/
    private static final int STATE_IDLE = 100;
    /**
     * The state moves this way: playAudio sets PREPARING, startPlayback sets PLAY, pausePlayback
     * sets PAUSE, and stopPlayback sets IDLE after resetting the player.
     */
    private static final int STATE_PREPARING = 101;
    private static final int STATE_PLAY = 102;
    private static final int STATE_PAUSE = 103;
    public int playState = STATE_IDLE;//默认空闲状态

    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Registered in registerNoisyReceiver from onCreate and unregistered in onDestroy, so each
     * service instance registers it exactly once.
     */
    public final AudioBroadcastReceiver noisyReceiver = new AudioBroadcastReceiver();

    public MediaSessionManager mediaSession;
    public AudioFocusManager audioFocus;//获取焦点

    public OnPlayerEventListener playerListener;//播放监听

    /**
     * Set by startPlayback and cleared by pausePlayback.
     */
    public boolean hasStarted = false;//是否已开始播放
    /**
     * Counts tick seconds and is compared against "listener_time" to end a timed session. It also
     * drives the 30-second upload: the check (elapsedSeconds + 1) % 30 fires when the value is 29,
     * 59, 89 and so on.
     */
    public int elapsedSeconds = 0;//内部方法自增的单次计时

    /**
     * Counted toward a threshold that depends on playMode: mode 1 posts ListenEvent(7) on the
     * 601st tick, mode 2 posts ListenEvent(8) on the 31st tick, and the count then restarts at
     * zero.
     */
    public int chapterSeconds = 0;//按播放类型计时，到时发送事件后清零

    public int playMode = 1;//播放类型

    /**
     * Resetting chapterSeconds makes the new mode's threshold count from zero instead of from time
     * gathered under the old mode.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        chapterSeconds = 0;
    }

    public void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    /**
     * Sent as a string with every eventListenBook call, so all events of one service run share it.
     */
    public long startTime = 0;//记录本次听书服务启动时间
    /**
     * Set only in togglePlayPause when playback is paused or stopped there; it stays 0 if that
     * never happens.
     */
    public long stopTime = 0;//记录最近一次暂停听书时间

    /**
     * What 0 is the one-second tick; the chain only continues because each tick ends in
     * reportProgress, which queues the next one. What 3 seeks to arg1. The Handler is created
     * without a Looper argument, so it binds to the thread that builds the service.
     */
    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //这里进行对图书时间上传的操作
                    chapterSeconds++;
                    // Both counters grow before any check, so thresholds compare against the value
                    // that includes this second.
                    elapsedSeconds++;
                    if (playMode == 1) {
                        // With a strict greater-than, 600 ticks are not enough: the event goes out
                        // on tick 601.
                        if (chapterSeconds > 600) {
                            //上传
                            chapterSeconds = 0;
                            EventBus.getDefault().post(new ListenEvent(7));
                        }
                    } else if (playMode == 2) {
                        if (chapterSeconds > 30) {
                            chapterSeconds = 0;
                            EventBus.getDefault().post(new ListenEvent(8));
                        }
                    }
                    // Read on every tick, so a timer set or cleared elsewhere takes effect within
                    // one second; the value is compared in seconds against elapsedSeconds.
                    long time = AppReadFiled.getInstance().getLong(getApplicationContext(), "listener_time");
                    // Upload type 2 carries the current chapter number as 1-based, for example
                    // index 4 is sent as "5".
                    if ((elapsedSeconds + 1) % 30 == 0) {
                        //每30秒上传一次听书时长
                        AppEventHttpUtils.eventListenBook(2, "" + startTime, book.get_id(), "" + (chapterIndex + 1), "" + stopTime);
                    }
                    // The values -1 and -2 skip the limit check. Any other value ends playback
                    // once elapsedSeconds reaches it, and the key is reset to -1 so the limit
                    // fires only once.
                    if (time != -1 && time != -2) {
                        if (elapsedSeconds >= time) {
                            //定时结束，停止播放
                            AppReadFiled.getInstance().saveLong(getApplicationContext(), "listener_time", -1);
                            stopPlayback();
                            // The stop ends the tick chain, so no next tick is queued.
                            break;
                        }
                    }
                    // Reached only when the timer did not stop playback; this is what keeps the
                    // tick chain going.
                    reportProgress();
                    break;
                case 3:
                    // arg1 is a position in milliseconds; seekTo ignores it unless the player is
                    // playing or paused.
                    int progress = msg.arg1;
                    seekTo(progress);
                    break;
            }
        }
    };

    /**
     * Set in onPrepared from the player and passed to the progress listener with each tick.
     */
    public int duration = 0;//当前章节音频的总长，ms

    /**
     * The player, media session and audio focus are created before the service registers itself
     * with PlayAppHelper, so static callers never reach a half-built instance. The book field has
     * not been set yet at this point in a fresh instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        ListenNotificationUtils.get().init(this);
        ListenNotificationUtils.get().initFirst(book, "未知");
        initPlayer();
        initMediaSession();
        initAudioFocus();
        initReserved();
        registerNoisyReceiver();
        initQuitTimer();
        PlayAppHelper.get().setPlayService(this);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A fresh binder with no members is returned on each bind; callers reach the service
        // itself through PlayAppHelper.
        return new PlayBinder();
    }

    public class PlayBinder extends Binder {


    }

    public void clearPlayerListener() {
        this.playerListener = null;
    }

    /**
     * Creates the player only when none exists, so calling it again from playAudio keeps the same
     * player and its options.
     */
    public final void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();//创建播放器实例
            mediaPlayer.setOption(1, "analyzemaxduration", 100L);
            mediaPlayer.setOption(1, "flush_packets", 1L);
            mediaPlayer.setOption(4, "packet-buffering", 0L);
            mediaPlayer.setOption(4, "framedrop", 1L);
            mediaPlayer.setOption(4, "an", 1L);
            mediaPlayer.setOption(4, "find_stream_info", 0L);
            mediaPlayer.setOption(4, "render-wait-start", 1L);
            mediaPlayer.setOption(2, "skip_loop_filter", 48L);
        }
    }

    public final void initQuitTimer() {
        // QuitTimer receives progressHandler so it can post to the same handler the tick runs on;
        // the event callback does nothing.
        QuitTimer.getInstance().init(this, progressHandler, new EventCallback<Long>() {
            @Override
            public void onEvent(Long aLong) {
            }
        });
    }

    public final void initAudioFocus() {
        audioFocus = new AudioFocusManager(this);
    }

    public final void initMediaSession() {
        mediaSession = new MediaSessionManager(this);
    }

    /**
     * The "play_listen_book" flag is cleared even when already idle. Otherwise pausePlayback runs
     * first, which cancels the tick chain and updates the notification and session, and the reset
     * then moves the state to IDLE.
     */
    public void stopPlayback() {
        AppReadFiled.getInstance().savBoolean(getApplicationContext(), "play_listen_book", false);
        if (isIdle()) {
            return;
        }

        pausePlayback();
        EventBus.getDefault().post(new ListenEvent(4));//更新界面
        hideLoading();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            playState = STATE_IDLE;
        }
    }

    /**
     * chapterIndex is stored before stopPlayback, and stopPlayback runs while the old chapter list
     * is still set, because pausePlayback reads that list for the notification title.
     */
    public void startBook(CollBookBean book, int chapterIndex) {
        this.book = book;
        this.chapterIndex = chapterIndex;
        stopPlayback();
        // The new book's chapter list is loaded by the next start command, and an answer still out
        // for the old book is dropped.
        chapters = null;
        fetchKey = null;
        hideLoading();
        EventBus.getDefault().post(new ListenEvent(4));
    }

    /**
     * Saves progress as "<chapterIndex>#<ms>" under the book id plus "playlistenpro"; for example,
     * chapter 3 at 125000 ms is stored as "3#125000" and later read by getSavedProgress. The next
     * tick is queued even when not playing; only pausePlayback or onDestroy removes it.
     */
    public final void reportProgress() {
        if (isPlayingState() && playerListener != null) {
            long progress = mediaPlayer.getCurrentPosition();
            playerListener.onUpdateProgress((int) progress);
            if (book != null) {
                AppReadFiled.getInstance().saveString(getApplicationContext(), book.get_id() + "playlistenpro", chapterIndex + "#" + progress);
            }
        }
        if (isPlayingState() && ListenProgressManager.getInstance().getProgressListener() != null) {
            ListenProgressManager.getInstance().getProgressListener().onProgress(duration, (int) mediaPlayer.getCurrentPosition());
        }
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 暂停
     *
     */
    public void pausePlayback() {
        LogUtils.log("kkkkkkkk===6");
        // Removing every handler message ends the tick chain and also drops any pending what-3
        // seek.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playState = STATE_PAUSE;
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.removeMessages(0);
            }
            if (playerListener != null) {
                playerListener.onPlayerPause();
            }
            // The index is checked against the list size before it is used for the title, so an
            // index past the end skips the notification update.
            if (chapterIndex < chapters.size()) {
                ListenNotificationUtils.get().showPause(book, chapters.get(chapterIndex).getTitle());
            }
            if (hasStarted) {
                hasStarted = false;
            }
            mediaSession.updatePlaybackState();
        }
    }

    /**
     * Forwards to the running instance via PlayAppHelper and does nothing when no service is
     * registered.
     */
    public static void notifyChapterChanged(String bookId, int chapterIndex) {
        if (PlayAppHelper.get().getPlayService() != null) {
            PlayAppHelper.get().getPlayService().onChapterChanged(bookId, chapterIndex);
        }
    }

    /**
     * Clearing currentAudio makes playChapter look the audio up again. The chapter key includes
     * the stored voice id, so a changed voice resolves to a different file and record.
     */
    public void reloadChapter() {
        if (chapters == null) {
            return;
        }
        stopPlayback();
        currentAudio = null;
        playChapter(chapterIndex);
    }

    /**
     * Updates for another book are ignored. While playing, a different chapter starts at once; in
     * any other state only the index is stored, for the next play.
     */
    public void onChapterChanged(String bookId, int chapterIndex) {
        if (book == null || !bookId.equals(book.get_id())) {
            return;
        }
        if (isPlayingState()) {
            if (chapterIndex != this.chapterIndex) {
                playChapter(chapterIndex);
            }
        } else {
            this.chapterIndex = chapterIndex;
        }
    }

    /**
     * Reports the in-flight flag that fetchAudio uses.
     */
    public boolean isFetchAllowed() {
        return fetchAllowed;
    }

    public volatile boolean fetchAllowed = true;

    /**
     * The chapter key (getChapterKey) the latest fetchAudio request is for; answers for any other
     * key, or that come after other audio was chosen to play, are dropped.
     */
    public volatile String fetchKey;

    /**
     * The index wraps both ways: with 10 chapters, -1 becomes 9 and 10 becomes 0. The order of
     * lookup is the local file, then the stored record, then a server fetch.
     */
    public void playChapter(int chapterIndex) {
        if (chapters == null) {
            return;
        }
        if (chapterIndex < 0) {
            chapterIndex = chapters.size() - 1;
        } else if (chapterIndex >= chapters.size()) {
            chapterIndex = 0;
        }
        this.chapterIndex = chapterIndex;
        // The lookup key is the book id, the chapter number and the voice id, as built by
        // getChapterKey.
        ListenAudioBean audio = BookRepository.getInstance().getListenAudioBean(getChapterKey(chapters.get(this.chapterIndex)));
        //未获取到，判断是已经下载了，还是需要去服务器请求
        EventBus.getDefault().post(new ListenEvent(5));
        showLoading();
        String path = FileUtils.getAudioPath(book.get_id(), getChapterKey(chapters.get(this.chapterIndex)));
        File file = new File(path);
        // A downloaded file with no record gets one built from the chapter's metadata, with the
        // local path as audio_url, so later lookups find it.
        if (file.exists()) {//存在，添加数据库
            if (audio == null) {
                audio = new ListenAudioBean();
                audio.set_id(getChapterKey(chapters.get(this.chapterIndex)));
                audio.setTitle(chapters.get(this.chapterIndex).getTitle());
                audio.setBookId(book.get_id());
                audio.setTimbre_id(AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid"));
                audio.setChapter_num(chapters.get(this.chapterIndex).getChapter_num());
                audio.setAudio_url(path);
                audio.setSize(ListenConstant.getAudioSize(chapters.get(this.chapterIndex).getWords(), AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid")));
                audio.setLongtime(ListenConstant.getAudioTime(chapters.get(this.chapterIndex).getWords(), AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid")));
                BookRepository.getInstance().saveListenAudioBean(audio);
            }
            //直接播放本地音频
            playAudio(audio);
        } else {
            // The retry budget is reset here so each fresh server request may retry once.
            if (audio == null) {
                //不存在，之前没有下载成功过，去请求服务器
                retryCount = 1;
                fetchAudio(book.get_id(), chapters.get(this.chapterIndex));
            } else {
                playAudio(audio);//下载成功过，直接播放
            }
        }
    }

    /**
     * 这里播放音频
     *
     */
    public void playAudio(ListenAudioBean audio) {
        // Clearing fetchKey makes every outstanding fetch answer fail its key check, so late
        // server replies cannot replace audio chosen here.
        this.currentAudio = audio;
        fetchKey = null;
        if (audio == null) {
            ListenEvent event = new ListenEvent(4);
            hideLoading();
            event.setMessage("播放异常");
            EventBus.getDefault().post(event);
            return;
        }
        if (playerListener != null) {
            playerListener.onChange(chapterIndex);
        }
        initPlayer();
        try {
            // 设置播放器
            mediaPlayer.reset();
            String filepath = FileUtils.getAudioPath(book.get_id(), getChapterKey(chapters.get(this.chapterIndex)));
            File file = new File(filepath);
            if (file.exists()) {
                mediaPlayer.setDataSource(filepath);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(currentAudio.getAudio_url());
            }
            // Setting PREPARING matters because onPrepared acts only in that state. A stop before
            // preparation finishes sets IDLE, so the prepared callback then does nothing.
            mediaPlayer.prepareAsync();
            playState = STATE_PREPARING;
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(seekListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            ListenNotificationUtils.get().showPlay(book, audio.getTitle());
            mediaSession.updatePlaybackState();
        } catch (Exception e) {
            e.printStackTrace();
            ListenEvent event = new ListenEvent(4);
            hideLoading();
            event.setMessage("播放异常_2");
            EventBus.getDefault().post(event);
        }

    }

    /*准备播放*/
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Speed is applied before start so playback begins at the chosen rate; duration is
            // read after start and sent in ListenEvent(1) in milliseconds.
            if (isPreparing()) {
                applySpeed();
                EventBus.getDefault().post(new ListenEvent(3));//更新界面
                startPlayback();
                duration = (int) mediaPlayer.getDuration();
                //发送播放时长，ms
                ListenEvent event = new ListenEvent(1);
                event.setDuration(duration);
                EventBus.getDefault().post(event);
            }
        }
    };

    public int getDuration() {
        return duration;
    }

    /*缓存数据中，加载中*/
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };

    /*播放完毕*/
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // When "listener_time" is -2, the end of this chapter ends the session: the key is
            // reset to -1 and playback stops. Otherwise the next chapter plays, wrapping to the
            // first after the last.
            if (AppReadFiled.getInstance().getLong(getApplicationContext(), "listener_time") != -2) {
                playNext();
            } else {
                AppReadFiled.getInstance().saveLong(getApplicationContext(), "listener_time", -1);
                stopPlayback();
            }
        }
    };

    /*拖拽完毕*/
    public IMediaPlayer.OnSeekCompleteListener seekListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
        }
    };

    /*播放出错*/
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /*播放信息变化*/
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Starts only from PREPARING or PAUSED, with audio set, the index inside the chapter list and
     * audio focus granted. resumed is captured before the state changes, so a saved position is
     * applied only to fresh playback, not to a resume.
     */
    public final void startPlayback() {
        if (!isPreparing() && !isPaused()) {
            return;
        }
        if (currentAudio == null) {
            return;
        }
        if (chapters != null && chapters.size() <= chapterIndex) {
            return;
        }
        if (audioFocus.requestAudioFocus()) {
            if (mediaPlayer != null && progressHandler != null) {
                mediaPlayer.start();
                AppReadFiled.getInstance().savBoolean(getApplicationContext(), "play_listen_book", true);
                // Event type 1 marks the start of playback; the chapter is sent 1-based.
                AppEventHttpUtils.eventListenBook(1, "" + startTime, book.get_id(), "" + (chapterIndex + 1));
                boolean resumed = isPaused();
                playState = STATE_PLAY;
                if (progressHandler != null) {
                    // Queued messages are cleared before the immediate tick so only one tick chain
                    // runs.
                    progressHandler.removeCallbacksAndMessages(null);
                    progressHandler.sendEmptyMessage(0);
                }
                if (playerListener != null) {
                    playerListener.onPlayerStart();
                }
                ListenNotificationUtils.get().showPlay(book, chapters.get(chapterIndex).getTitle());
                if (!hasStarted) {
                    hasStarted = true;
                }
                mediaSession.updatePlaybackState();
                // 恢复本章节保存的播放进度
                // A paused player resumes where it stands, which may be where the user sought to.
                int progress = resumed ? 0 : getSavedProgress();
                // For example, with "3#125000" saved and chapter 3 starting fresh, playback jumps
                // to 125000 ms; a zero or missing value starts from the beginning.
                if (progress > 0) {
                    seekTo(progress);
                }
            }
        }
    }

    /**
     * The speed is read from "speaking_num"; any value that is not positive falls back to 1x.
     * Nothing is applied below Android M.
     */
    public final void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null) {
            try {
                float speed = AppReadFiled.getInstance().getFloat(this, "speaking_num");
                //大于0，才是有效数值
                if (speed > 0) {
                    mediaPlayer.setSpeed(speed);
                } else {
                    mediaPlayer.setSpeed(1f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*是否正在播放*/
    public boolean isPlayingState() {
        return playState == STATE_PLAY;
    }

    public boolean isPlaying() {
        return isPlayingState();
    }

    /*是否正在准备*/
    public boolean isPreparing() {
        return playState == STATE_PREPARING;
    }

    /*是否空闲*/
    public boolean isIdle() {
        return playState == STATE_IDLE;
    }

    /**
     * 获取书籍
     *
     * @return
     */
    public CollBookBean getCollBook() {
        return book;
    }

    /**
     * These actions are delivered to noisyReceiver until onDestroy unregisters it.
     */
    public final void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction("cn.ycbjie.lock");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //注册广播
        registerReceiver(noisyReceiver, filter);
    }

    /*上一章*/
    public void playPrevious() {
        // With chapterIndex 0, the decrement gives -1 and playChapter wraps it to the last
        // chapter. The stop runs first so the old player and tick chain are cleared.
        if (chapters == null) {
            return;
        }
        currentAudio = null;
        stopPlayback();
        playChapter(--chapterIndex);
    }

    /*下一章*/
    public void playNext() {
        // The increment past the last chapter is wrapped to 0 by playChapter.
        if (chapters == null) {
            return;
        }
        currentAudio = null;
        stopPlayback();
        playChapter(++chapterIndex);
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Seeks only while playing or paused, with the position in milliseconds, and mirrors the new
     * position to the listener and the media session.
     */
    public void seekTo(int position) {
        if (isPlayingState() || isPaused()) {
            mediaPlayer.seekTo(position);
            if (playerListener != null) {
                playerListener.onUpdateProgress(position);
            }
            mediaSession.updatePlaybackState();
        }
    }

    /**
     * 切换开始/结束
     */
    public void togglePlayPause() {
        // Preparing leads to a full stop and playing leads to a pause; both record stopTime and
        // upload event type 3. Paused resumes, and idle replays the current chapter from the start
        // of its lookup.
        LogUtils.log("kkkkkkkk===1");
        if (isPreparing()) {
            LogUtils.log("kkkkkkkk===2");
            stopPlayback();//直接停止
            //暂停，需要记录暂停时间
            stopTime = System.currentTimeMillis();
            AppEventHttpUtils.eventListenBook(3, "" + startTime, book.get_id(), "" + (chapterIndex + 1), "" + stopTime);
        } else if (isPlayingState()) {
            LogUtils.log("kkkkkkkk===3");
            pausePlayback();//直接暂停
            //暂停，需要记录暂停时间
            stopTime = System.currentTimeMillis();
            AppEventHttpUtils.eventListenBook(3, "" + startTime, book.get_id(), "" + (chapterIndex + 1), "" + stopTime);
        } else if (isPaused()) {
            LogUtils.log("kkkkkkkk===4");
            startPlayback();
        } else {
            LogUtils.log("kkkkkkkk===5");
            playChapter(getChapterIndex());
        }
    }

    /**
     * 停止播放，退出service，上传本地时长
     */
    public void saveProgress(String bookid, int chapterIndex) {
        // Stops playback and the service, then uploads event type 4 with the caller's book id and
        // chapter, sent 1-based, together with the last stopTime.
        stopPlayback();
        stopSelf();
        //事件类型：1开始播放 2更新时长（每30秒） 3暂停 4退出
        AppEventHttpUtils.eventListenBook(4, "" + startTime, bookid, "" + (chapterIndex + 1), "" + stopTime);
    }


    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    /**
     * Posts ListenEvent(4) carrying the message; callers in fetchAudio pass an empty string when
     * the answer had no data.
     */
    public final void showError(String toast) {
        ListenEvent event = new ListenEvent(4);
        event.setMessage(toast);
        EventBus.getDefault().post(event);
        hideLoading();
    }

    /**
     * Exceptions here, such as an index outside the list, are caught so a loading notice never
     * interrupts playback.
     */
    public final void showLoading() {
        try {
            if (chapters != null && book != null) {
                ListenNotificationUtils.get().showLoading(book, chapters.get(chapterIndex).getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideLoading() {
    }

    /**
     * Stops playback and the quit timer before the service stops itself.
     */
    public void shutdown() {
        stopPlayback();
        QuitTimer.getInstance().stop();
        stopSelf();
    }

    /*是否暂停*/
    public boolean isPaused() {
        return playState == STATE_PAUSE;
    }

    /**
     * Disposing the chapter load stops a late list from running handleIntentAction on a destroyed
     * service. Clearing fetchKey makes pending fetch replies and the retry thread drop out at
     * their key checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppReadFiled.getInstance().savBoolean(getApplicationContext(), "play_listen_book", false);
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ListenProgressManager.getInstance().setProgressListener(null);
        audioFocus.abandonAudioFocus();
        mediaSession.release();
        unregisterReceiver(noisyReceiver);
        ListenNotificationUtils.get().cancelAll();
        PlayAppHelper.get().setPlayService(null);
        // A chapter list still loading, or audio still being asked for, is dropped.
        disposables.dispose();
        fetchKey = null;
        ReadUtils.setArrayListNull(chapters);
        LogUtils.log("sssssssssssss=============");
        QuitTimer.getInstance().stop();
    }

    /**
     * 获取保存的进度
     *
     * @return
     */
    public final int getSavedProgress() {
        // For example, "3#125000" gives 125000 only when chapterIndex is 3; another chapter, a
        // value without exactly two parts, or a parse error gives 0.
        int progress = 0;
        try {
            String pro = AppReadFiled.getInstance().getString(getApplicationContext(), book.get_id() + "playlistenpro");
            if (!TextUtils.isEmpty(pro)) {
                //收取拆分
                String[] result = pro.split("#");
                if (result.length == 2) {
                    if (Integer.parseInt(result[0]) == chapterIndex) {
                        //说明当前章节进度存在，需要显示
                        progress = Integer.parseInt(result[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * Returns 0 while idle or preparing, when the player has no valid position.
     */
    public long getCurrentPosition() {
        if (isPlayingState() || isPaused()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Set to 1 by playChapter and raised to 2 by the first retry, so a second answer that is not
     * ready shows an error instead of retrying again.
     */
    public int retryCount = 1;//失败重试1次，间隔3秒

    /**
     * 请求服务器，获取音频资源
     *
     * @param
     */
    public void fetchAudio(String book_id, BookChapterBean chapterBean) {
        // fetchAllowed lets one request per chapter and voice run at a time; a request for another
        // one takes over. Every path that ends a request sets it back to true; one that did not
        // would block all later fetches of that chapter.
        String key = getChapterKey(chapterBean);
        // A repeat request for the key already in flight is skipped, while a request for a
        // different key replaces it; the old request's answer then fails its key check.
        if (!fetchAllowed && key.equals(fetchKey)) {
            return;
        }
        fetchAllowed = false;
        fetchKey = key;
        HashMap params = new HashMap<>();
        params.put("book_id", book_id);
        params.put("chapter_num", chapterBean.getChapter_num());
        params.put("voice_id", AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid"));
        // The server answer is parsed as ComBaseBean<ListenAudioBean>, with book id, chapter
        // number and voice id as query parameters.
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.GETAUDIO_URL, new TypeToken<ComBaseBean<ListenAudioBean>>() {
        }, new HttpCallLinster() {
            @Override
            public void errorMsg(String erro) {
                // Stale answers leave fetchAllowed alone, so the request that replaced this one
                // keeps its hold.
                if (!key.equals(fetchKey)) {
                    return;
                }
                fetchAllowed = true;
                //播放错误
                ListenEvent event = new ListenEvent(4);
                hideLoading();
                event.setMessage(erro);
                EventBus.getDefault().post(event);
            }

            @Override
            public void success(ComBaseBean bean) {
                if (!key.equals(fetchKey)) {
                    return;
                }
                if (null != bean) {
                    ListenAudioBean audio = (ListenAudioBean) bean.getData();
                    if (null != audio) {
                        //status为1表示音频已生成
                        if (audio.getStatus() == 1) {
                            fetchAllowed = true;
                            //每次请求到了数据，就播放
                            playAudio(audio);
                            //保存数据库，下次就不从服务器加载了
                            audio.set_id(getChapterKey(chapterBean));
                            audio.setTitle(chapterBean.getTitle());
                            audio.setBookId(book.get_id());
                            audio.setTimbre_id(AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid"));
                            audio.setChapter_num(currentAudio.getChapter_num());
                            audio.setSize(ListenConstant.getAudioSize(chapterBean.getWords(), AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid")));
                            audio.setLongtime(ListenConstant.getAudioTime(chapterBean.getWords(), AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid")));
                            BookRepository.getInstance().saveListenAudioBean(audio);
                        } else {
                            //服务器正在录制，重试一次，仍未完成则提示
                            if (retryCount == 1) {
                                retryCount++;
                                //隔3秒，重试一次
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(3000);
                                            // The flag is reopened just before the recursive call;
                                            // otherwise that call would return at once. A chapter or
                                            // voice left meanwhile, or a destroyed service, asks no more.
                                            if (key.equals(fetchKey)) {
                                                fetchAllowed = true;
                                                fetchAudio(book_id, chapterBean);
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } else {
                                fetchAllowed = true;
                                showError("AI正在录制，请5秒后再试");
                            }
                        }
                    } else {
                        fetchAllowed = true;
                        showError("");
                    }
                } else {
                    fetchAllowed = true;
                    showError("");
                }
            }

            @Override
            public void complete() {

            }
        });
    }

    /**
     * 章节音频的唯一标识：书籍id+章节号+音色id
     */
    public final String getChapterKey(BookChapterBean chapterBean) {
        // The key is plain string concatenation; for example, book "b1", chapter 12 and voice "v3"
        // give "b112v3".
        return book.get_id() + chapterBean.getChapter_num() + AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid");
    }

    /*处理通知栏按钮事件*/
    public final void handleIntentAction(Intent intent) {
        // Intents without an action are ignored, so a start command with only a book loads it and
        // does nothing more.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "TYPE_PRE":
                playPrevious();//上一首
                break;
            case "TYPE_START_PAUSE":
                togglePlayPause();//播放、结束
                break;
            case "TYPE_NEXT":
                playNext();//下一首
                break;
            case "cn.ycbjie.lock":
            case Intent.ACTION_SCREEN_ON:
                //不做操作
                break;
            // Posts ListenEvent(4) only when not playing, so a playing session is left as it is.
            case "TYPE_INIT":
                if (!isPlayingState()) {
                    EventBus.getDefault().post(new ListenEvent(4));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置播放监听
     */
    public void setPlayerListener(OnPlayerEventListener playerListener) {
        this.playerListener = playerListener;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is set up on every start command, before any check of the intent.
        ListenNotificationUtils.get().initFirst(book, "未知");
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Without a book id, or with an unknown id, nothing runs and the default return value of
        // the base class is used.
        String bookId = intent.getStringExtra("bookid");
        if (TextUtils.isEmpty(bookId)) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (book != null && !bookId.equals(book.get_id())) {
            // Another book: its own chapter list is loaded below, and one still loading for the
            // previous book, or audio still asked for it, is dropped.
            stopPlayback();
            chapters = null;
            fetchKey = null;
            disposables.clear();
        }
        // The book is read from the repository on every start command, even when it is the same
        // book.
        book = BookRepository.getInstance().getCollBook(bookId);
        if (book == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        ListenProgressManager.getInstance().setBookId(bookId);
        ListenProgressManager.getInstance().setCover(book.getCover());
        // The intent's chapter replaces the current index before any action runs; an intent
        // without the extra gives 0.
        chapterIndex = intent.getIntExtra("chapterPosition", 0);
        if (firstStart) {
            firstStart = false;
            ListenNotificationUtils.get().initFirst(book, "未知");
        }
        // Chapters load once per book. Until they arrive, the action waits for loadChaptersAndPlay.
        // If the load fails, the action is dropped and an error is shown.
        if (chapters != null) {
            handleIntentAction(intent);
        } else {
            EventBus.getDefault().post(new ListenEvent(5));
            //请求章节信息
            showLoading();
            loadChaptersAndPlay(intent);
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * The chapter list loads; cleared for another book, disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The subscription gets the list or a throwable. A non-null list is stored before the pending
     * intent runs, so the action sees the chapters.
     */
    public final void loadChaptersAndPlay(Intent intent) {
        Disposable disposable = BookRepository.getInstance()
                .getBookChaptersInRx(book.get_id())
                .compose(RxUtils::toSimpleSingle)
                .subscribe((chapterList, throwable) -> {
                    // On an error chapters stays null and no action runs; the loading state ends.
                    if (chapterList != null) {
                        chapters = chapterList;
                        handleIntentAction(intent);
                    } else {
                        showError("");
                    }
                });
        {
            disposables.add(disposable);
        }
    }

    /**
     * Speed is applied only while audio is loaded and the player is running; the return value is
     * false either way.
     */
    public boolean onSpeedChanged(float speed) {
        if (currentAudio != null && mediaPlayer.isPlaying()) {
            applySpeed();
            return false;
        }
        return false;
    }

    /**
     * The running book and chapter are attached when a service exists, since without a book id
     * onStartCommand does nothing. From Android O on, startForegroundService is used.
     */
    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        // onStartCommand acts only on an intent with a book, so the running book and chapter go along.
        PlayService service = PlayAppHelper.get().getPlayService();
        if (service != null && service.book != null) {
            intent.putExtra("bookid", service.book.get_id());
            intent.putExtra("chapterPosition", service.chapterIndex);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Unlike sendAction, the caller names the book and chapter, so this can start a book that is
     * not yet loaded.
     */
    public static void startWithBook(Context context, String action,
                                     String bookId, int chapterIndex) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        intent.putExtra("bookid", bookId);
        intent.putExtra("chapterPosition", chapterIndex);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public final void initReserved() {

    }

}
