/*
 * Robolectric tests drive MainActivity against a StubServer started and stopped around each test,
 * and check the search home page and the book store with its channel feeds. page resumes the
 * activity and polls until a fragment of the wanted type has a view. It then drains every started
 * intent, so next sees only the intents that a test's own taps cause. feed also taps the store tab
 * and returns the store's first child fragment. Some tests stop the server mid-test and restart it
 * on the default port to reach the error views and their retry.
 */
package com.pelsavo.novel.ui.home;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.ui.book.BookDetailsActivity;
import com.pelsavo.novel.ui.importbook.ScanBookActivity;
import com.pelsavo.novel.ui.search.FFSearchActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renlemex.common.utils.AppReadFiled;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import lib.module.startup.core.StartupInitializer;
import stubserver.AdRoutes;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The search home tab and the book store tab of MainActivity, with their channel feeds. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Tests that stop and restart the server reassign this field, so tearDown stops the instance
     * started last.
     */
    private StubServer server;
    /**
     * Set by page; closedBookStoreFeedLeavesTheBus drives it through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each round checks the condition, advances the paused main looper 50 ms and sleeps 20 ms of
     * real time so work on other threads can land. The 500 rounds cap the wait at about 25 s of
     * looper time. A final check decides, so a condition that never holds fails with "timed out".
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** starts the app's main screen and returns its page of the given type */
    private <T extends Fragment> T page(Class<T> type) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final Fragment[] found = new Fragment[1];
        await(() -> {
            // If several fragments match, the last one in the manager's list wins. The view check
            // waits until the fragment's view exists.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f;
            return found[0] != null && found[0].getView() != null;
        });
        // Ten 100 ms idles give delayed posts about a second of looper time to run before the test
        // goes on.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        while (shadowOf(main).getNextStartedActivity() != null) continue; // the first-run preference page
        return type.cast(found[0]);
    }

    /** starts the main screen, taps the book store tab and returns its first channel's feed */
    private BubleHomeHotFragment feed() throws Exception {
        BubleHomeFragment store = page(BubleHomeFragment.class);
        // main_lay2 is the store tab. Tapping it again while the store is showing is used later to
        // scroll the feed back to the top.
        main.findViewById(R.id.main_lay2).performClick();
        await(() -> store.getChildFragmentManager().getFragments().size() > 0);
        return (BubleHomeHotFragment) store.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Pops exactly one started intent and checks its target class; it throws NullPointerException
     * when nothing was started.
     */
    private Intent next(Class<?> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** lays a list out at the given height, so its rows exist */
    public static <V extends View> V lay(V v, int height) {
        // Exact specs force a 1080-wide box of the given height, which makes a RecyclerView bind
        // rows without a real window.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
        return v;
    }

    private static String firstTag(SearchHomeFragment f) {
        return ((TextView) f.tagCloudLayout.getChildAt(0).findViewById(R.id.bookdeatial_tag_tv)).getText().toString();
    }

    @Test
    public void searchHomeShowsHotKeywordsThatOpenTheWholeWebSearchButNotForEmptyText() throws Exception {
        SearchHomeFragment f = page(SearchHomeFragment.class);
        // The stub's hot list fills eight tags, and the source label and the first tag come from
        // that reply.
        await(() -> f.tagCloudLayout.getChildCount() == 8);
        assertEquals("数据来源：全网热搜榜", f.tvFrom.getText().toString());
        assertEquals("剑匣", firstTag(f));
        f.tagCloudLayout.getChildAt(0).findViewById(R.id.bookdeatial_tag_tv).performClick();
        assertEquals("剑匣", next(FFSearchActivity.class).getStringExtra("search_key"));

        f.ed.setText("长安");
        f.ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("长安", next(FFSearchActivity.class).getStringExtra("search_key"));

        // Granting storage first lets the import button start ScanBookActivity directly instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.tvImport.performClick();
        next(ScanBookActivity.class);

        f.ed.setText("");
        f.ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void hotKeywordsReplyWithoutAListStillShowsItsSource() throws Exception {
        // A reply holding only origin: the source label still updates while the tag cloud stays
        // empty.
        JsonObject data = new JsonObject();
        data.addProperty("origin", "全网热搜榜");
        server.route("/api/search/hot", req -> StubServer.ok(data));
        SearchHomeFragment f = page(SearchHomeFragment.class);
        await(() -> "数据来源：全网热搜榜".equals(f.tvFrom.getText().toString()));
        assertEquals(0, f.tagCloudLayout.getChildCount());
    }

    @Test
    public void refreshShowsTheNextPageAndWrapsAfterTheLast() throws Exception {
        SearchHomeFragment f = page(SearchHomeFragment.class);
        await(() -> f.tagCloudLayout.getChildCount() > 0);
        // These are the expected first tags after each refresh tap: three more pages, then the
        // fourth tap wraps back to page one, whose first tag is the 剑匣 seen at start.
        String[] firsts = {"斗破苍穹", "三体", "赘婿", "剑匣"};
        for (String first : firsts) {
            f.layRefresh.performClick();
            await(() -> first.equals(firstTag(f)));
        }
    }

    @Test
    public void bookStoreShowsTheServerChannelsAndUploadsThePushId() throws Exception {
        // The list is static and may hold registrations from earlier tests, so it is cleared
        // first. StartupInitializer then runs the start-up work ahead of the push id upload.
        AdRoutes.REGISTRATIONS.clear();
        new StartupInitializer().init(RuntimeEnvironment.getApplication(), true);
        BubleHomeFragment f = page(BubleHomeFragment.class);
        // The stub serves three channels; the title at index 1 is 男生, and the pager stays on index
        // 0.
        await(() -> f.mTabLayout.getTabCount() == 3);
        assertEquals("男生", f.mTabLayout.getTitleView(1).getText().toString());
        assertEquals(0, f.vp.getCurrentItem());
        assertTrue(AppReadFiled.getInstance().getString(main, "homechannel").contains("女生"));
        await(() -> !AdRoutes.REGISTRATIONS.isEmpty());
    }

    @Test
    public void channelFeedFillsItsGridsPagesAndOpensABook() throws Exception {
        BubleHomeHotFragment hot = feed();
        // The four grids need at least one row each, and the hot recommendation block needs
        // exactly eight.
        await(() -> hot.todayBooks.size() > 0 && hot.newBooks.size() > 0 && hot.highScoreBooks.size() > 0
                && hot.finishedBooks.size() > 0 && hot.hotRecommendBooks.size() == 8);

        // Loading more moves to page 2 and refreshing goes back to page 1. RefreshState.None shows
        // that the layout's refresh or load-more state has ended before the next step.
        hot.refreshLayout.autoLoadMore();
        await(() -> hot.page == 2 && hot.footerAdapter.loadState == 2 && hot.refreshLayout.getState() == RefreshState.None);
        hot.refreshLayout.autoRefresh();
        await(() -> hot.page == 1 && hot.footerAdapter.loadState == 1 && hot.refreshLayout.getState() == RefreshState.None);
        RecyclerView rv = hot.recyclerView;
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // At row 12 with a 300-high layout, the first visible row is past the top; the next
        // store-tab tap must bring it back to row 0.
        rv.scrollToPosition(12);
        lay(rv, 300);
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        main.findViewById(R.id.main_lay2).performClick();
        lay(rv, 300);
        assertEquals(0, lm.findFirstVisibleItemPosition());
        View book = null;
        for (int i = 0; i < rv.getChildCount() && book == null; i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_name_speed_home_item) != null) book = rv.getChildAt(i);
        }
        String name = ((TextView) book.findViewById(R.id.tv_name_speed_home_item)).getText().toString();
        book.performClick();
        String id = next(BookDetailsActivity.class).getStringExtra("bookid");
        // The name shown must match the stub's record for the id sent to BookDetailsActivity. The
        // await then needs a server event carrying that book_id.
        assertEquals(name, server.book(id).get("name").getAsString());
        await(() -> new ArrayList<>(server.events).stream().anyMatch(e -> id.equals(e.get("book_id"))));
    }

    @Test
    public void closedBookStoreFeedLeavesTheBus() throws Exception {
        Fragment hot = feed();
        assertTrue(EventBus.getDefault().isRegistered(hot));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(hot));
    }

    @Test
    public void failedFeedRefreshShowsTheErrorViewAndRetryLoads() throws Exception {
        BubleHomeHotFragment hot = feed();
        await(() -> hot.hotRecommendBooks.size() == 8);
        // With the server down the refresh fails, giving loadState 2 and the feed's error view.
        server.stop();
        hot.refreshLayout.autoRefresh();
        await(() -> hot.footerAdapter.loadState == 2 && hot.errorView != null && hot.errorView.isShown());
        server = StubServer.start(StubServer.defaultPort());
        hot.errorView.performClick();
        await(() -> hot.footerAdapter.loadState == 1 && !hot.errorView.isShown());
    }

    @Test
    public void failedChannelLoadShowsTheErrorViewAndRetryLoads() throws Exception {
        // The server is stopped before the page starts, so the channel request itself fails and
        // the store shows its own error view.
        server.stop();
        BubleHomeFragment f = page(BubleHomeFragment.class);
        await(() -> f.errorView != null && f.errorView.isShown());
        server = StubServer.start(StubServer.defaultPort());
        f.errorView.performClick();
        await(() -> f.mTabLayout.getTabCount() == 3 && !f.errorView.isShown());
    }
}
