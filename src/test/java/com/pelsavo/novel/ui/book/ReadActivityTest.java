/*
 * Drives the book details screen, the reader and the whole-book download service under
 * Robolectric, against a stub server that is started before each test and stopped after it. The
 * static helpers are shared by every test: `await` polls a condition while running the main
 * looper, `open` builds a `ReadActivity` and waits for its first pages, `readIntent` builds a
 * reader intent from a book id alone, and `turnToChapter` pages forwards. Each test works the
 * activities through clicks and direct calls. It then checks the activity's own fields, such as
 * current chapter, page and page list, along with the stub server's recorded shelves and accounts.
 */
package com.pelsavo.novel.ui.book;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.api.read.FinishChapterEndTaskApi;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.AdPageUtils;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.view.TxtPage;
import com.pelsavo.novel.service.DownBookSercive;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.UserInfoHelper;

import lib.client.common.callback.ApiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book details, the reader (pages, chapters, progress, chapter-end task) and the whole-book download, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    /**
     * Reassigned when a test restarts the server; some tests stop it partway through to make loads
     * fail.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Started before every test, so each test begins with a server listening on the default
        // port.
        server = StubServer.start(StubServer.defaultPort());
    }

    @After
    public void tearDown() {
        // Also runs after tests that have already stopped the server themselves, so `stop` is
        // reached a second time there.
        server.stop();
    }

    /**
     * Polls up to 250 rounds, each advancing the main looper's clock by 50 ms and sleeping 20 ms
     * of real time so background work can finish. That is at most about 5 s real and 12.5 s of
     * looper time. A final idle flushes tasks posted in the last round before the condition is
     * asserted once more.
     */
    static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one that already holds skips straight to
        // the final idle.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The looper clock alone does not advance other threads; the real sleep gives them
            // time.
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.call());
    }

    static ReadActivity open(Intent intent) throws Exception {
        // `setup` takes the activity through create, start and resume; the wait covers the
        // asynchronous chapter load that fills `curPages`.
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        await(() -> !read.curPages.isEmpty());
        return read;
    }

    /**
     * Only the id is filled in; the other three fields are empty, so the reader must fetch the
     * book's details itself.
     */
    static Intent readIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra(ReadActivity.EXTRA_BOOK, new CollBookBean(id, "", "", ""));
    }

    /** turns pages forwards, each turn waiting for the page (or the next chapter) to show */
    static void turnToChapter(ReadActivity read, int chapter) throws Exception {
        while (read.curChapterPos < chapter) {
            // Packs the position into one int so a single comparison sees either a page or a
            // chapter change. For example, chapter 1 page 3 gives 1003; this holds while a chapter
            // has fewer than 1000 pages.
            int before = read.curChapterPos * 1000 + read.curPagePos;
            read.nextPage();
            // Crossing into a new chapter can need an asynchronous load, so each turn waits for
            // the position to move.
            await(() -> read.curChapterPos * 1000 + read.curPagePos != before);
        }
    }

    @Test
    public void detailsShowTheBookAddToShelfAndOpenTheReader() throws Exception {
        // `getNextStartedActivity` below captures the intent this call starts rather than
        // launching the screen.
        IntentUtils.gotoBook(RuntimeEnvironment.getApplication(), "1001", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), intent.getComponent().getClassName());
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.book_details_name_tv);
        // Name and related books are awaited together so both assertions below see loaded data.
        await(() -> name.getText().length() > 0 && !details.relatedBooks.isEmpty());
        assertEquals("青石山下的剑匣", name.getText().toString());
        assertEquals("云港夜行", details.relatedBooks.get(0).getName());

        details.findViewById(R.id.book_details_add_tv).performClick();
        await(() -> BookRepository.getInstance().getShelfBooks().size() == 1);
        // The add must reach the server's shelf as well as the local repository checked just
        // above.
        assertTrue(server.shelves.values().stream().anyMatch(s -> s.contains("1001")));
        assertEquals("已在书架", ((TextView) details.findViewById(R.id.book_details_add_tv)).getText().toString());

        details.findViewById(R.id.book_details_read_tv).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        // `open` waits for pages, so the id check runs on a fully loaded reader.
        assertEquals("1001", open(next).collBook.get_id());
    }

    @Test
    public void readerTurnsPagesIntoTheNextChapterAndReopensThere() throws Exception {
        // A large text size splits each chapter into several pages, which the page-count and
        // page-position checks below depend on.
        ReadSettingManager.getInstance().setTextSize(150);
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, readIntent("1003")).setup();
        ReadActivity read = c.get();
        await(() -> !read.curPages.isEmpty());
        assertEquals(4, read.txtChapters.size());
        assertTrue(read.curPages.size() > 1);
        assertEquals("第1章", read.curPages.get(0).title.substring(0, 3));
        // A turn within the loaded chapter is applied at once, so the position is asserted without
        // waiting.
        read.nextPage();
        assertEquals(1, read.curPagePos);
        turnToChapter(read, 1);
        read.nextPage();
        assertEquals(1, read.curPagePos);
        // Taking the activity through to destroy lets it save its progress; the fresh reader below
        // must resume at chapter 1, page 1.
        c.pause().stop().destroy();

        ReadActivity again = open(readIntent("1003"));
        assertEquals(1, again.curChapterPos);
        assertEquals(1, again.curPagePos);
        // The first `prePage` goes from page 1 to page 0; the second crosses back into chapter 0,
        // landing on its last page.
        again.prePage();
        again.prePage();
        await(() -> again.curChapterPos == 0);
        assertEquals(again.curPages.size() - 1, again.curPagePos);
    }

    @Test
    public void lastChapterEndsTheBookAndTheTaskPageFollowsThreeChapters() throws Exception {
        ReadSettingManager.getInstance().setTextSize(150);
        // The chapter-end task needs a logged-in user, so the test logs in as a guest and waits
        // for the user info to exist.
        QqjApiHelper.getInstance().guestLogin(RuntimeEnvironment.getApplication(), null);
        await(() -> UserInfoHelper.getInstance().getInfoBean(RuntimeEnvironment.getApplication()) != null);
        ReadActivity read = open(readIntent("1003"));
        // Waits until the reader has fetched the task and holds the same `task_id` the stub server
        // serves.
        await(() -> read.taskId == server.data().getAsJsonObject("chapter_task").get("task_id").getAsInt());
        turnToChapter(read, 3);
        // the book's last chapter closes with the end page, which the page count leaves out
        List<TxtPage> pages = read.curPages;
        assertEquals(2, pages.get(pages.size() - 1).type);
        assertEquals(pages.size() - 1, pages.get(0).listSize);
        // three chapters read: the chapter before it now ends with the task page
        read.skipChapter(-1);
        await(() -> read.curChapterPos == 2);
        assertEquals(4, read.curPages.get(read.curPages.size() - 1).type);
        // These turns stay within the loaded chapter, so no wait is needed to reach its last page.
        while (read.curPagePos < read.curPages.size() - 1) {
            read.nextPage();
        }
        // The task view is the first child of the custom layout; its second child is the control
        // that claims the award.
        ViewGroup task = (ViewGroup) ((ViewGroup) read.findViewById(R.id.read_custom_lay)).getChildAt(0);
        task.getChildAt(1).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog reports the award that was credited.
        assertEquals("10金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // the award is in the guest's coins, which the mine tab shows
        assertEquals(10, server.accounts.user(UserInfoHelper.getInstance().getUid(RuntimeEnvironment.getApplication())).get("score").getAsInt());
        // another book within the cooldown: its first chapter ends without the task page
        ReadActivity other = open(readIntent("1002"));
        // No page of this book is type 4, the task page type.
        assertTrue(other.curPages.stream().noneMatch(p -> p.type == 4));
        // the reply carries the award's coins as well
        FinishChapterEndTaskApi.Params params = new FinishChapterEndTaskApi.Params();
        params.task_id = String.valueOf(read.taskId);
        // A one-element array lets the anonymous callback write the result; -1 marks "no reply
        // yet", since the award is not negative.
        int[] coin = {-1};
        new FinishChapterEndTaskApi().send(RuntimeEnvironment.getApplication(), params, new ApiCallback<FinishChapterEndTaskApi.Results>() {
            public void onSuccess(FinishChapterEndTaskApi.Results results) { coin[0] = results.data.awardCoin; }
            public void onError(int code, String msg) { }
        });
        await(() -> coin[0] >= 0);
        assertEquals(10, coin[0]);
    }

    @Test
    public void backOfferAddsTheBookToTheServerShelf() throws Exception {
        ReadActivity read = open(readIntent("1002"));
        // Back press on a book not yet shelved shows a dialog offering to add it; the positive
        // button adds it and closes the reader.
        read.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.shelves.values().stream().anyMatch(s -> s.contains("1002")));
        assertTrue(read.isFinishing());
    }

    @Test
    public void readModeTwoAddsARecommendationPage() throws Exception {
        ReadSettingManager.getInstance().setTextSize(150);
        ReadActivity read = open(readIntent("1002"));
        // not VIP and no reader ads: a recommendation page (tag 2) closes a chapter that is not the last
        List<TxtPage> pages = AdPageUtils.getInstance().loadPages(2, read, read.txtChapters, read.collBook, 0, 400);
        TxtPage last = pages.get(pages.size() - 1);
        // The last page has type 3 with tag 2.
        assertEquals(3, last.type);
        assertEquals(2, last.tag);
        // Every page before the closing one is type 0.
        for (TxtPage p : pages.subList(0, pages.size() - 1)) {
            assertEquals(0, p.type);
        }
    }

    @Test
    public void wholeBookDownloadThenReadsWithoutTheServer() throws Exception {
        ReadActivity read = open(readIntent("1001"));
        TextView down = read.findViewById(R.id.tv_down__appbar);
        // The click only asks to start the service. Robolectric records the request without
        // running it, so the test builds the service and calls `onStartCommand` itself.
        down.performClick();
        Intent svc = shadowOf(read).getNextStartedService();
        assertEquals(DownBookSercive.class.getName(), svc.getComponent().getClassName());
        DownBookSercive service = Robolectric.buildService(DownBookSercive.class, svc).create().get();
        service.onStartCommand(svc, 0, 1);
        await(() -> "已下载".equals(down.getText().toString()));
        // Once the label reads the downloaded text, the stored download task for the book has
        // state 2.
        assertEquals(2, BookRepository.getInstance().getBookDownTask("1001").getDownState());

        // With the server gone, chapters 1 and 2 can only come from the downloaded copy.
        server.stop();
        read.skipChapter(1);
        read.skipChapter(1);
        await(() -> read.curChapterPos == 2);
        // The second line of the chapter's first page carries the book name.
        assertTrue(read.curPages.get(0).lines.get(1).contains("青石山下的剑匣"));
    }

    @Test
    public void failedLoadsShowTheNetworkMessage() throws Exception {
        ReadActivity read = open(readIntent("1002"));
        server.stop();
        // a chapter that cannot be fetched: the toast, and the page shown stays
        read.openChapter(2, 0);
        await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, read.curChapterPos);
        assertFalse(read.curPages.isEmpty());
        // a book whose chapter list cannot be fetched: the message in place of the page
        ReadActivity other = Robolectric.buildActivity(ReadActivity.class, readIntent("1003")).setup().get();
        TextView tip = other.findViewById(R.id.read_tip_tv);
        await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，请检查网络", tip.getText().toString());
    }
}
