/*
 * Launches MainActivity under Robolectric against a StubServer and checks the bottom tabs and
 * their ViewPager pages, the guest token, the back key, the push extra "tab", and how the activity
 * reacts to BusEvents on the default EventBus. start builds the activity with setup, waits for the
 * pager adapter, then pumps ten more steps so that about a second of delayed startup work runs
 * first. pump moves the main looper clock 100 ms a step with 20 ms of real sleep between steps for
 * network threads, and await repeats single pumps. page looks up which fragment class the pager
 * adapter gives for a position.
 */
package com.pelsavo.novel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelsavo.novel.customview.dialog.redbg.RedEnvelopesShowDialog;
import com.pelsavo.novel.ui.classify.fragment.ClassifyFragment;
import com.pelsavo.novel.ui.home.BubleHomeFragment;
import com.pelsavo.novel.ui.home.SearchHomeFragment;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.shelf.activity.BookHistoryActivity;
import com.pelsavo.novel.ui.shelf.fragment.ShelfFragment;
import com.renlemex.common.UserInfoHelper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.mine.fragment.MineFragment;
import common.event.BusEvent;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs over their pages, guest token, back press, and the commands it takes from the bus and from push. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Looked up in start; its adapter is set after startup work, which is why start waits for it.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        // A new server for each test, stopped in tearDown, so every test begins with the server
        // freshly started.
        server = StubServer.start(StubServer.defaultPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        pager = main.findViewById(R.id.main_view_pager);
        await(() -> pager.getAdapter() != null);
        // Ten pumps are 1 s of looper time, enough for startup steps posted with a delay to run
        // before the test looks.
        pump(10);
    }

    private static void pump(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of one pump each, so the wait gives up after 20 s of looper time.
        for (int i = 0; i < 200 && !done.call(); i++) {
            pump(1);
        }
        assertTrue("timed out", done.call());
    }

    private Class<?> page(int position) {
        // Only the class of what getItem returns is compared, so the check does not need the pager
        // to have shown that page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getClass();
    }

    @Test
    public void startShowsFiveTabsOverTheirPages() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(SearchHomeFragment.class, page(0));
        assertEquals(BubleHomeFragment.class, page(1));
        assertEquals(ClassifyFragment.class, page(2));
        assertEquals(ShelfFragment.class, page(3));
        assertEquals(MineFragment.class, page(4));
        // The label ids do not run in page order: main_tab_tv5 is the third label and main_tab_tv3
        // the fourth, matching pages 2 and 3.
        int[] labels = {R.id.main_tab_tv1, R.id.main_tab_tv2, R.id.main_tab_tv5, R.id.main_tab_tv3, R.id.main_tab_tv4};
        String[] names = {"搜索", "书城", "分类", "书架", "我的"};
        for (int i = 0; i < 5; i++) {
            TextView label = main.findViewById(labels[i]);
            assertEquals(names[i], label.getText().toString());
            assertTrue(label.isShown());
        }
    }

    @Test
    public void tappingEachTabShowsItsPage() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tab ids map to pages as lay2 to 1, lay5 to 2, lay3 to 3, lay4 to 4 and lay1 to 0, and
        // the two arrays are read at the same index.
        int[] tabs = {R.id.main_lay2, R.id.main_lay5, R.id.main_lay3, R.id.main_lay4, R.id.main_lay1};
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            pump(2);
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void withSearchHiddenResumeKeepsTheShownPageAndItsTab() throws Exception {
        // With hide_search_home stored as 1 the search page is dropped, leaving four pages, so
        // every later tab sits one position lower.
        AppReadFiled.getInstance().saveInt(RuntimeEnvironment.getApplication(), "hide_search_home", 1);
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(4, pager.getAdapter().getCount());
        // The shelf tab, which is page 3 with all five tabs, is page 2 here because the search
        // page is gone.
        main.findViewById(R.id.main_lay3).performClick();
        pump(2);
        assertEquals(2, pager.getCurrentItem());
        // A pause and resume must neither move the pager nor let the tab bar's selected index
        // drift from the shelf index.
        controller.pause().resume();
        pump(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.tabLayout.shelfIndex, main.tabLayout.index);
    }

    @Test
    public void firstStartFetchesAGuestTokenFromTheServer() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The guest token arrives from the server on a network thread, so the test waits for a
        // non-empty value.
        await(() -> !UserInfoHelper.getInstance().getGToken(main).isEmpty());
        // The server returns a device only for a token it issued, so a non-null result shows where
        // the token came from.
        assertNotNull(server.accounts.devOfGToken(UserInfoHelper.getInstance().getGToken(main)));
    }

    @Test
    public void oneBackPressAsksForASecond() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // onKeyDown returns true for the first press, meaning the key is consumed, and the
        // activity keeps running after the toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void pushMessageOpensTheTabItNames() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The tab arrives as the string "2", and the pager is expected to open on page 2.
        intent.putExtra("tab", "2");
        start(intent);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void mineMenuReadingHistoryOpensHistory() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The loop body is empty: each call to getNextStartedActivity in the condition removes one
        // recorded start, so the loop ends once the list is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened (e.g. the first-run preference page)
        }
        EventBus.getDefault().post(new BusEvent("mine_click_button_list", "阅读历史"));
        // No pump follows the post, so MainActivity is expected to handle this event on the
        // posting thread.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookHistoryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mineRedDotFollowsTheBus() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View dot = main.findViewById(R.id.main_msg_view_5);
        // Both visibility checks follow their post directly, so the dot is expected to change as
        // each event is handled.
        EventBus.getDefault().post(new BusEvent("mine_is_show_mine_red", "false"));
        assertEquals(View.GONE, dot.getVisibility());
        EventBus.getDefault().post(new BusEvent("mine_is_show_mine_red", "true"));
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void givenCouponShowsTheRedEnvelope() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        EventBus.getDefault().post(new BusEvent("mine_give_coupon_dialog",
                "{\"title\":\"新人红包\",\"money\":\"5.00\",\"desc\":\"满20可用\",\"num\":1}"));
        // One pump lets the dialog show, and the amount from the JSON, 5.00, must appear in it.
        pump(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RedEnvelopesShowDialog);
        assertEquals("5.00", ((TextView) dialog.findViewById(R.id.tv_money_red_dialog)).getText().toString());
    }

    @Test
    public void loadTxtDownloadsTheFileAndImportsIt() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HashMap<String, String> params = new HashMap<>();
        // The URL points at the stub server's book file route on the port it is running on.
        params.put("url", "http://127.0.0.1:" + server.getPort() + "/api/book/file?book_id=1001");
        params.put("name", "青石山下的剑匣");
        EventBus.getDefault().post(new BusEvent("load_txt", params));
        // The download-start toast is shown at once, before any pump.
        assertEquals("文件开始下载，可在通知栏查看进度", ShadowToast.getTextOfLatestToast());
        // (the "已加入书架" toast may fall inside MyApplication.showToast's one-second gap, so the shelf is checked)
        await(() -> BookRepository.getInstance().getShelfBooks().stream().anyMatch(b -> "青石山下的剑匣".equals(b.getName())));
    }
}
