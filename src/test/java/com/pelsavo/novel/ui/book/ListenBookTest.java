/*
 * Tests listening to a book across ListenBookActivity, PlayService, NotificationStatusBarReceiver
 * and DownListenFileSercive against a StubServer, with playback faked through ShadowMediaPlayer.
 * setUp stores book 1001 with three chapters, registers ten-minute media for voices 1 and 2 of
 * each chapter's audio URL and selects voice "1". The test subscribes on EventBus: states gets
 * each ListenEvent as its state with an optional ":message", and posted gets CollBookEvents and
 * each ListenAudioBean's download state. Robolectric only records started services, so command
 * creates one PlayService and calls onStartCommand itself, and deliver forwards recorded
 * PlayService intents to that same instance; deliver therefore needs command to have run first.
 */
package com.pelsavo.novel.ui.book;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.customview.book.listen.TimingItemView;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.FileUtils;
import com.pelsavo.novel.receiver.NotificationStatusBarReceiver;
import com.pelsavo.novel.service.DownListenFileSercive;
import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.listen.PlayAppHelper;
import com.renlemex.common.utils.AppReadFiled;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.reader.bus.event.model.ListenEvent;
import shared.novel.core.event.listen.CollBookEvent;
import stubserver.ListenRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening to a book: the listen screen, PlayService and the audio download queue against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ListenBookTest {
    private StubServer server;
    private Application app;
    /**
     * Null until command creates it; tearDown destroys it only if a test created it.
     */
    private PlayService service;
    private final List<String> states = new ArrayList<>();
    /**
     * Holds two kinds of values: CollBookEvent objects and Integer download states from
     * ListenAudioBean.
     */
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        BookRepository.getInstance().saveCollBook(new CollBookBean("1001", "青石山下的剑匣", "林远舟", "/files/cover/1001.png"));
        List<BookChapterBean> chapters = new ArrayList<>();
        // Chapters 1 to 3 are saved with those numbers, and each gets media at
        // /files/audio/1001/<chapter>/<voice>.wav for voices 1 and 2, six sources in all.
        for (int i = 1; i <= 3; i++) {
            chapters.add(new BookChapterBean("1001", "第" + i + "章", i, "1"));
            for (int voice = 1; voice <= 2; voice++) {
                media("http://127.0.0.1:" + server.getPort() + "/files/audio/1001/" + i + "/" + voice + ".wav");
            }
        }
        BookRepository.getInstance().saveBookChapters(chapters, "1001");
        // Voice "1" picks the .../1.wav sources, and open waits for that voice's name on the
        // screen.
        AppReadFiled.getInstance().saveString(app, "timbreid", "1");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (service != null) {
            // The service was built with buildService().create() and not through a controller, so
            // onDestroy is called here directly.
            service.onDestroy();
        }
        server.stop();
    }

    @Subscribe
    public void onState(ListenEvent event) {
        // A state of 3 with no message is stored as "3"; state 4 with a message is stored as "4:"
        // followed by it.
        states.add(event.getState() + (event.getMessage() == null ? "" : ":" + event.getMessage()));
    }

    @Subscribe
    public void onPosted(CollBookEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onPosted(ListenAudioBean audio) {
        // Only the download state is kept, so a test can wait for a particular value such as 1.
        posted.add(audio.getDownstate());
    }

    private static void media(String source) {
        // MediaInfo(600000, 0) gives each source a 600000 ms, that is ten-minute, duration and no
        // preparation delay, which is why tests skip 601 s to reach the end of a chapter.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Up to 750 rounds with 20 ms of real sleep, about 15 s; idle() does not move the clock,
        // so timers only run where a test calls idleFor itself.
        for (int i = 0; i < 750 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** Starts PlayService with a command, as the screen and the notification do. */
    private PlayService command(String action, int chapter) {
        if (service == null) {
            // Created once and reused, so every command and delivered intent goes to the same
            // instance.
            service = Robolectric.buildService(PlayService.class).create().get();
        }
        // Every command carries book 1001, the given chapter position and start id 1.
        service.onStartCommand(new Intent(app, PlayService.class).setAction(action)
                .putExtra("bookid", "1001").putExtra("chapterPosition", chapter), 0, 1);
        return service;
    }

    /** Hands the service the commands the app started (Robolectric only records them). */
    private void deliver() {
        Intent intent;
        // Drains every recorded service start; intents for other services are taken off the list
        // and dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (PlayService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, 1);
            }
        }
    }

    private ListenBookActivity open() throws Exception {
        ListenBookActivity activity = Robolectric.buildActivity(ListenBookActivity.class,
                new Intent(app, ListenBookActivity.class).putExtra("json", "1001")).setup().get();
        // The voice label is filled in only after the screen has loaded its data, so this wait
        // marks the screen as ready.
        await(() -> text(activity, R.id.listen_timbre_tv).equals("标准女声"));
        return activity;
    }

    private static String text(ListenBookActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsBookChapterAndFreeVoices() throws Exception {
        ListenBookActivity activity = open();
        assertEquals("青石山下的剑匣", text(activity, R.id.linsten_book_title_tv));
        assertEquals("林远舟", text(activity, R.id.linsten_book_auther_tv));
        assertEquals("第1章", text(activity, R.id.listen_book_chapter_tv));
        // Opening the screen records a start of PlayService with the action TYPE_INIT.
        assertEquals("TYPE_INIT", shadowOf(app).getNextStartedService().getAction());
        // payment is off on the stub server, so the two VIP voices are not offered
        activity.findViewById(R.id.listen_timbre_tv).performClick();
        // Two voices are listed in the voice dialog.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    @Test
    public void storeBookDetailsOpenListenScreen() throws Exception {
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent(app, BookDetailsActivity.class).putExtra("bookid", "1002")).setup().get();
        // Book 1002 is not saved in setUp, so the details screen first waits for it to load.
        await(() -> details.book != null);
        details.findViewById(R.id.book_details_listen_tv).performClick();
        // The listen tap first stores the book's chapters and only then starts the listen screen,
        // with the book id in "json".
        await(() -> !BookRepository.getInstance().getBookChapters("1002").isEmpty());
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(ListenBookActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("json"));
    }

    @Test
    public void unknownBookClosesWithMessage() {
        // Only create() is run: with book 999 unknown, the screen shows the message and finishes
        // during onCreate.
        ListenBookActivity activity = Robolectric.buildActivity(ListenBookActivity.class,
                new Intent(app, ListenBookActivity.class).putExtra("json", "999")).create().get();
        assertEquals("书本信息获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsPlayNextAndForward() throws Exception {
        // TYPE_INIT comes before the screen opens, so the service already has the book when the
        // play button is pressed.
        command("TYPE_INIT", 0);
        ListenBookActivity activity = open();
        activity.findViewById(R.id.listen_play_iv).performClick();
        // The play tap only records a service start; deliver is what hands it to the service.
        deliver();
        await(() -> service.isPlayingState());
        // State "3" is the state expected on the bus once playing starts.
        assertTrue(states.contains("3"));
        // playing is reported to the server (event type 1: start)
        await(() -> server.events.toString().contains("listen_book"));
        activity.findViewById(R.id.listen_next_iv).performClick();
        // The next button moves to chapter index 1, and the screen's chapter label follows.
        await(() -> service.isPlayingState() && service.getChapterIndex() == 1);
        assertEquals("第2章", text(activity, R.id.listen_book_chapter_tv));
        long before = service.getCurrentPosition();
        activity.findViewById(R.id.listen_forward_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Forward is expected to jump at least 14000 ms ahead of the position read before the tap.
        assertTrue(service.getCurrentPosition() >= before + 14000);
    }

    @Test
    public void voiceAndSpeedChoices() throws Exception {
        command("TYPE_INIT", 0);
        ListenBookActivity activity = open();
        command("TYPE_START_PAUSE", 0);
        await(() -> service.isPlayingState());
        // call(3, 1, "") chooses the second voice, which stores timbreid "2" and makes playback
        // switch to that voice's .../2.wav source.
        activity.call(3, 1, "");
        assertEquals("2", AppReadFiled.getInstance().getString(app, "timbreid"));
        await(() -> service.isPlayingState() && service.currentAudio.getAudio_url().endsWith("/2.wav"));
        activity.findViewById(R.id.listen_speed_tv).performClick();
        AlertDialog speeds = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = speeds.getListView();
        // The fourth speed entry is 1.5, stored under speaking_num and shown as "语速 1.5x".
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(1.5f, AppReadFiled.getInstance().getFloat(app, "speaking_num"), 0.001f);
        assertEquals("语速 1.5x", text(activity, R.id.listen_speed_tv));
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        TimingItemView timer = new TimingItemView(app);
        // The third child of TimingItemView stores a 15-minute timer, 900 seconds.
        timer.getChildAt(2).performClick();
        assertEquals(15 * 60, AppReadFiled.getInstance().getLong(app, "listener_time"));
        command("TYPE_START_PAUSE", 0);
        await(() -> service.isPlayingState());
        // The timer is then cut to 3 seconds and the elapsed count reset, so the 4 s idle below
        // runs past it.
        AppReadFiled.getInstance().saveLong(app, "listener_time", 3);
        service.setElapsedSeconds(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(service.isPlayingState());
        // The stored timer drops to -1 once it has fired.
        assertEquals(-1, AppReadFiled.getInstance().getLong(app, "listener_time"));
        // the listening clock stops with the playback
        int ticks = service.elapsedSeconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ticks, service.elapsedSeconds);
    }

    @Test
    public void endOfChapterTimerStopsAndOneTapPlays() throws Exception {
        command("TYPE_INIT", 0);
        ListenBookActivity activity = open();
        activity.findViewById(R.id.listen_play_iv).performClick();
        deliver();
        await(() -> service.isPlayingState());
        // "..." menu, 定时, 播完本章
        activity.findViewById(R.id.linsten_book_more_iv).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // The dialog's first content child holds the timer choices, and its second child is the
        // end-of-chapter option.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // 601 s runs past the 600 s chapter, so the timer stops playback at the end of chapter
        // index 0 instead of moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertFalse(service.isPlayingState());
        assertEquals(0, service.getChapterIndex());
        // Notification id 0x111's second action must now read "播放", and the screen's button must
        // show the play icon.
        Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0x111);
        assertEquals("播放", shown.actions[1].title.toString());
        ImageView play = activity.findViewById(R.id.listen_play_iv);
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A single tap after the stop is expected to resume playback.
        play.performClick();
        deliver();
        await(() -> service.isPlayingState());
    }

    @Test
    public void notificationButtonsAndNextChapterOnCompletion() throws Exception {
        command("TYPE_START_PAUSE", 0);
        await(() -> service.isPlayingState());
        NotificationStatusBarReceiver receiver = new NotificationStatusBarReceiver();
        // The receiver only records a PlayService start, so deliver is needed before the pause can
        // be checked; the second broadcast toggles it back to playing.
        receiver.onReceive(app, new Intent("status_bar").putExtra("extra", "TYPE_START_PAUSE"));
        deliver();
        assertTrue(service.isPaused());
        receiver.onReceive(app, new Intent("status_bar").putExtra("extra", "TYPE_START_PAUSE"));
        deliver();
        assertTrue(service.isPlayingState());
        // Without a timer, reaching the end of the 600 s chapter moves playback on to chapter
        // index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        await(() -> service.isPlayingState() && service.getChapterIndex() == 1);
    }

    @Test
    public void audioNotGeneratedIsAskedAgainOnce() throws Exception {
        // With "1001#1" in ListenRoutes.recording, playback must still start, and the entry must
        // be gone afterwards.
        ListenRoutes.recording.add("1001#1");
        command("TYPE_START_PAUSE", 0);
        await(() -> service.isPlayingState());
        assertFalse(ListenRoutes.recording.contains("1001#1"));
    }

    @Test
    public void audioTheServerLacksShowsMessage() throws Exception {
        // The chapters are replaced by a single chapter 9, for which no audio was registered, and
        // the state expected on the bus is 4 with the message shown.
        BookRepository.getInstance().saveBookChapters(java.util.Collections.singletonList(new BookChapterBean("1001", "第9章", 9, "1")), "1001");
        command("TYPE_START_PAUSE", 0);
        await(() -> states.contains("4:AI正在录制，请5秒后再试"));
        assertFalse(service.isPlayingState());
    }

    @Test
    public void positionIsSavedAndRestored() throws Exception {
        command("TYPE_INIT", 0);
        ListenBookActivity activity = open();
        command("TYPE_START_PAUSE", 0);
        await(() -> service.isPlayingState());
        // Five seconds of playback time let the position be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String saved = AppReadFiled.getInstance().getString(app, "1001playlistenpro");
        // The saved value is "chapter#milliseconds", for example "0#5000", and must be at least
        // 4000 ms into chapter 0.
        assertTrue(saved, saved.startsWith("0#") && Integer.parseInt(saved.substring(2)) >= 4000);
        service.stopPlayback();
        service.playChapter(0);
        await(() -> service.isPlayingState());
        // Playing the chapter again starts from the saved position and not from 0.
        assertTrue(service.getCurrentPosition() >= 4000);
        // a seek while paused holds when playback resumes
        service.togglePlayPause();
        service.seekTo(100000);
        shadowOf(Looper.getMainLooper()).idle();
        service.togglePlayPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getCurrentPosition() >= 100000);
    }

    @Test
    public void downloadedChapterPlaysWithoutServer() throws Exception {
        ListenBookActivity activity = open();
        activity.findViewById(R.id.linsten_book_more_iv).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView chapters = (ListView) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        // Item 1 of the chapter list is chapter 2, whose file id is "100121" in the audio helper's
        // form.
        chapters.performItemClick(null, 1, 1);
        Intent start = shadowOf(app).getNextStartedService();
        // Loops past starts of other services until the download service's intent is reached.
        while (!DownListenFileSercive.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DownListenFileSercive.class).create().get().onStartCommand(start, 0, 1);
        // A download state of 1 on the bus marks the finished file.
        await(() -> posted.contains(1));
        File file = new File(FileUtils.getAudioPath("1001", "100121"));
        assertTrue(file.length() > 1000);
        // With the server down and media registered for the local file, chapter index 1 can only
        // play from that file.
        server.stop();
        media(file.getAbsolutePath());
        command("TYPE_START_PAUSE", 1);
        await(() -> service.isPlayingState());
        // Started again so that tearDown has a running server to stop.
        server = StubServer.start(StubServer.defaultPort());
    }

    @Test
    public void leavingSavesPositionAndExitStopsService() throws Exception {
        command("TYPE_INIT", 0);
        ActivityController<ListenBookActivity> controller = Robolectric.buildActivity(ListenBookActivity.class,
                new Intent(app, ListenBookActivity.class).putExtra("json", "1001")).setup();
        ListenBookActivity activity = controller.get();
        await(() -> text(activity, R.id.listen_timbre_tv).equals("标准女声"));
        activity.findViewById(R.id.listen_next_iv).performClick();
        await(() -> text(activity, R.id.listen_book_chapter_tv).equals("第2章"));
        controller.pause();
        // Pausing the screen posts exactly one CollBookEvent.
        assertEquals(1, posted.size());
        // the database write runs in the background
        await(() -> BookRepository.getInstance().getCollBook("1001").getRead_chapter() == 1);
        activity.findViewById(R.id.linsten_book_out_iv).performClick();
        // The exit button stops the service through stopSelf and finishes the screen.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionSentWithoutBookReachesService() throws Exception {
        command("TYPE_START_PAUSE", 0);
        await(() -> service.isPlayingState());
        // sendAction carries no book id, and the service must still toggle to paused.
        PlayService.sendAction(app, "TYPE_START_PAUSE");
        deliver();
        assertTrue(service.isPaused());
    }

    @Test
    public void chapterSkippedWhileAudioIsAskedForPlaysTheNewOne() throws Exception {
        ListenRoutes.recording.add("1001#1");
        command("TYPE_START_PAUSE", 0);
        // A retry count of 2 means the service is still asking for chapter 1's audio when playNext
        // is called.
        await(() -> service.retryCount == 2);
        service.playNext();
        await(() -> service.isPlayingState());
        assertEquals(1, service.getChapterIndex());
        // Chapter index 1 uses voice 1 of chapter 2.
        assertTrue(service.currentAudio.getAudio_url().endsWith("/1001/2/1.wav"));
        // a chapter played from its saved record drops the retry still due for the one left
        ListenRoutes.recording.add("1001#1");
        service.playPrevious();
        await(() -> service.retryCount == 2);
        service.playNext();
        await(() -> service.isPlayingState());
        // Four seconds of real time with looper runs between, so any retry still due for the first
        // chapter would have fired; the current audio must still be chapter 2's.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.currentAudio.getAudio_url().endsWith("/1001/2/1.wav"));
    }

    @Test
    public void startForAnotherBookDropsThePendingOne() throws Exception {
        BookRepository.getInstance().saveCollBook(new CollBookBean("1002", "云港夜行", "周晚晴", "/files/cover/1002.png"));
        BookRepository.getInstance().saveBookChapters(java.util.Arrays.asList(new BookChapterBean("1002", "第1章", 1, "1"),
                new BookChapterBean("1002", "第2章", 2, "1")), "1002");
        // TYPE_INIT for book 1002, with start id 2, arrives right after the play command for book
        // 1001.
        command("TYPE_START_PAUSE", 0);
        service.onStartCommand(new Intent(app, PlayService.class).setAction("TYPE_INIT").putExtra("bookid", "1002"), 0, 2);
        await(() -> service.chapters != null && service.chapters.size() == 2);
        // A short real sleep and a looper run let any pending play work finish before the service
        // state is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // the first book's play command does not run on the second book
        assertEquals(2, service.chapters.size());
        assertTrue(service.isIdle() && service.isFetchAllowed() && service.currentAudio == null);
        // audio still asked for the first book plays neither after a command for another book nor
        // after the listen screen switches the book
        for (int i = 0; i < 2; i++) {
            command("TYPE_START_PAUSE", 0);
            await(() -> service.isPlayingState());
            service.onChapterChanged("1001", 1);
            if (i == 0) {
                service.onStartCommand(new Intent(app, PlayService.class).setAction("TYPE_INIT").putExtra("bookid", "1002"), 0, 3);
            } else {
                service.startBook(BookRepository.getInstance().getCollBook("1002"), 0);
            }
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // After the switch the service must be idle, with no playback error state on the bus.
            assertTrue(service.isIdle() && !states.contains("4:播放异常_2"));
        }
    }

    @Test
    public void controlsBeforeThePlayServiceRunsKeepTheChoice() throws Exception {
        // command is never called, so no PlayService exists while these controls are used.
        ListenBookActivity activity = open();
        activity.findViewById(R.id.listen_rewind_iv).performClick();
        activity.findViewById(R.id.listen_forward_iv).performClick();
        // The voice choice is still stored, and call(4, 1, "") still moves the chapter label to
        // the second chapter.
        activity.call(2, 0, "");
        activity.call(3, 1, "");
        assertEquals("2", AppReadFiled.getInstance().getString(app, "timbreid"));
        activity.call(4, 1, "");
        assertEquals("第2章", text(activity, R.id.listen_book_chapter_tv));
    }

    private static ListenAudioBean audio(int chapter) {
        ListenAudioBean audio = new ListenAudioBean();
        // The id is the book id, chapter and voice joined, for example "100121" for chapter 2, the
        // same name FileUtils.getAudioPath is given.
        audio.set_id("1001" + chapter + "1");
        audio.setBookId("1001");
        audio.setTimbre_id("1");
        audio.setChapter_num(chapter);
        return audio;
    }

    @Test
    public void downloadQueueKeepsItsItemsWhenTheRunningOneIsAskedAgainOrCancelled() throws Exception {
        // Each latch holds one transfer: chapter 1's path waits on first, any other path waits on
        // second, each for up to 30 s.
        CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(1);
        // Appended from the server's threads while the test reads it, hence a thread-safe list.
        List<String> transfers = new CopyOnWriteArrayList<>();
        server.route("/files/audio/*", req -> {
            transfers.add(req.path);
            (req.path.contains("/1001/1/") ? first : second).await(30, TimeUnit.SECONDS);
            // Once released, a transfer returns 4000 zero bytes.
            return new StubServer.Reply(200, "audio/wav", new byte[4000]);
        });
        DownListenFileSercive down = Robolectric.buildService(DownListenFileSercive.class).create().get();
        Intent start = new Intent(app, DownListenFileSercive.class);
        down.onStartCommand(start.setAction("TYPE_DOWN_LIST").putParcelableArrayListExtra("bean", new ArrayList<>(Arrays.asList(audio(1), audio(2)))), 0, 1);
        // Only one transfer starts for the two queued chapters, so the queue runs one at a time.
        await(() -> transfers.size() == 1);
        // asking again for a queued chapter leaves the running transfer alone
        ListenAudioBean running = down.currentAudio;
        // Asking again for chapter 2, which is already queued, must leave the same running item in
        // place.
        down.onStartCommand(start.setAction("TYPE_DOWN_ONE").putExtra("bean", audio(2)), 0, 1);
        assertSame(running, down.currentAudio);
        // Cancelling chapter 1 lets the second transfer start while the first is still blocked.
        down.onStartCommand(start.setAction("TYPE_DOWN_CANNEL_ONE").putExtra("bean", audio(1)), 0, 1);
        await(() -> transfers.size() == 2);
        // the cancelled transfer ends while the second one runs
        first.countDown();
        await(() -> new File(FileUtils.getAudioPath("1001", "100111")).exists());
        second.countDown();
        File file = new File(FileUtils.getAudioPath("1001", "100121"));
        await(() -> file.exists() && posted.lastIndexOf(1) == posted.size() - 1);
        // Download state 1 is posted exactly once, and it is the last value posted.
        assertEquals(1, Collections.frequency(posted, 1));
    }
}
