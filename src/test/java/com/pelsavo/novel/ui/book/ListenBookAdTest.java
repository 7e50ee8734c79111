/*
 * Checks the ad parts of ListenBookActivity against a StubServer. setUp stores book 1001 with one
 * chapter, loads the ad SDK's configuration and waits for its callback, and only then opens the
 * listen screen with the book id in the "json" extra. await takes its own step limit, each step
 * moving the looper clock 40 ms and sleeping 40 ms of real time. The tests watch the top ad
 * container, the close label's text and clickable state, and the dialogs that follow the reward
 * path.
 */
package com.pelsavo.novel.ui.book;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.renlemex.ad.QqjAdSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.reader.bus.event.model.ListenEvent;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listen screen's ads: the top ad locks listening until its countdown ends; the reward video unlocks the audio download list. */
@RunWith(RobolectricTestRunner.class)
public class ListenBookAdTest {
    private StubServer server;
    private ListenBookActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.defaultPort());
        BookRepository.getInstance().saveCollBook(new CollBookBean("1001", "青石山下的剑匣", "林远舟", "/files/cover/1001.png"));
        List<BookChapterBean> chapters = new ArrayList<>();
        chapters.add(new BookChapterBean("1001", "第1章", 1, "1"));
        BookRepository.getInstance().saveBookChapters(chapters, "1001");
        // A one-element array, because the callback lambda cannot assign a local variable.
        final boolean[] config = new boolean[1];
        QqjAdSdk.loadConfig(RuntimeEnvironment.getApplication(), () -> config[0] = true);
        // 250 steps give the configuration request about 10 s.
        await(() -> config[0], 250);
        activity = Robolectric.buildActivity(ListenBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListenBookActivity.class).putExtra("json", "1001")).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(Callable<Boolean> done, int steps) throws Exception {
        for (int i = 0; i < steps && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void topAdLocksListeningUntilItsCountdownEnds() throws Exception {
        final ViewGroup top = activity.findViewById(R.id.listen_book_top_ad_lay);
        final TextView closeTv = activity.findViewById(R.id.listen_close_tv);
        await(() -> top.getChildCount() > 0, 250);
        // Right after the ad view is added the close label is not yet clickable.
        assertFalse(closeTv.isClickable());
        // A text ending in "s" shows the countdown running.
        await(() -> closeTv.getText().toString().endsWith("s"), 100);
        // 300 steps, about 12 s of looper time, for the countdown to end and the label to become
        // clickable.
        await(closeTv::isClickable, 300);
    }

    @Test
    public void rewardVideoUnlocksTheDownloadList() throws Exception {
        activity.findViewById(R.id.linsten_book_more_iv).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first entry of the "more" popup leads to the reward prompt.
        menu.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.listen_dialog_btn_tv).performClick();
        // The prompt is replaced by another dialog once its button is pressed.
        await(() -> ShadowDialog.getLatestDialog() != ask, 100);
        // The first dialog after the prompt is not yet the download list; the list is expected
        // only after the reward step, within 200 more steps.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ButtomDialogView);
        await(() -> ShadowDialog.getLatestDialog() instanceof ButtomDialogView && ShadowDialog.getLatestDialog().isShowing(), 200);
    }

    @Test
    public void topAdLoadedAgainCountsDownAgain() throws Exception {
        final ViewGroup top = activity.findViewById(R.id.listen_book_top_ad_lay);
        final TextView closeTv = activity.findViewById(R.id.listen_close_tv);
        await(() -> top.getChildCount() > 0 && !closeTv.isClickable(), 250);
        await(closeTv::isClickable, 300);
        // the countdown's thread ends a second after its last tick
        Thread.sleep(1500);
        // Posting ListenEvent with state 7 is how the test loads the top ad again, after which the
        // close label must lock and then unlock once more.
        EventBus.getDefault().post(new ListenEvent(7));
        await(() -> !closeTv.isClickable(), 100);
        await(closeTv::isClickable, 300);
    }
}
