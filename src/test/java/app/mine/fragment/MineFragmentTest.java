/*
 * Drives a MineFragment hosted in a plain FragmentActivity against a local StubServer and checks
 * its header texts, menu rows, row clicks and the EventBus messages it posts. setUp starts the
 * server, points routing at this test's application and registers the test on the default
 * EventBus, where onBus records each BusEvent as "type:data" in the bus list that the tests
 * search. await alternates advancing the main looper clock with real sleeps, so work on network
 * threads and delayed main-thread posts both get to run. addMine builds the argument bean and
 * commits the fragment at once, and openMine also waits until the fragment has built its list
 * adapter.
 */
package app.mine.fragment;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.QqjMineDataBean;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.login.ui.QqjLoginActivity;
import com.renlemex.mine.ui.activity.QqjMineSetActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import common.event.BusEvent;
import d.t.a.adapter.MineListAdapter;
import stubserver.Accounts;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab as MainActivity builds it, for a guest and for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private StubServer server;
    private Application app;
    /**
     * Stays null until addMine runs, so tearDown only winds down an activity that a test actually
     * created.
     */
    private ActivityController<FragmentActivity> host;
    private MineFragment mine;
    /**
     * Copy-on-write because EventBus calls a default-mode subscriber on whatever thread posts,
     * which may be a network thread, while await reads the list from the test thread.
     */
    private final List<String> bus = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.defaultPort());
        app = RuntimeEnvironment.getApplication();
        RouteHelper.init(app);
        // ARouter keeps the first test's application for jumps without a context: point it at this one.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // The default EventBus is process-wide and outlives this instance, so the matching
        // unregister in tearDown stops a finished test from collecting the next test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (host != null) {
            // Takes the host through pause, stop and destroy so the fragment is torn down before
            // the server it talks to is stopped.
            host.pause().stop().destroy();
        }
        server.stop();
    }

    @Subscribe
    public void onBus(BusEvent event) {
        // For BusEvent("mine_is_show_mine_red", "true") this stores "mine_is_show_mine_red:true",
        // and an event with null data gives "type:null", so the tests match whole strings.
        bus.add(event.type + ":" + event.data);
    }

    private void await(Callable<Boolean> done) throws Exception {
        // At most 250 rounds. Each round moves the looper clock 20 ms and also sleeps 20 ms of
        // real time, so the wait ends after about 5 s of looper time, and delayed posts come due
        // because idleFor advances the clock.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that becomes true on the last
        // round still passes.
        assertTrue("timed out", done.call());
    }

    /** Opens the tab as MainActivity.initFragments does. */
    private void openMine() throws Exception {
        addMine();
        // The adapter is only set once the list is built, and waiting for it is the only thing
        // openMine adds over addMine.
        await(() -> mine.adapter != null);
    }

    private void addMine() {
        // The bean's name and icon arrays pair up by index, five rows in all, while the app arrays
        // are left empty.
        QqjMineDataBean bean = new QqjMineDataBean();
        bean.itemNames = new String[]{"阅读历史", "我的消息", "偏好设置", "联系客服", "设置"};
        bean.itemResIds = new int[]{R.mipmap.personal_function_history, R.mipmap.personal_function_news,
                R.mipmap.personal_function_preference, R.mipmap.personal_function_feedback, R.mipmap.personal_function_settings};
        bean.appNames = new String[]{};
        bean.aapResIds = new int[]{};
        Bundle args = new Bundle();
        // Passed as a Parcelable under the key "bean", so QqjMineDataBean has to stay Parcelable
        // for this argument to work.
        args.putParcelable("bean", bean);
        mine = new MineFragment();
        mine.setArguments(args);
        // setup() takes the host to resumed before the fragment is added, so the fragment goes
        // straight through to resumed when it is committed.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow runs the transaction synchronously, so mine has its view when addMine returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
    }

    private void clickRow(int position) {
        RecyclerView list = mine.buttonList;
        // Lays the list out at 1080 by 3000 pixels so the rows up to the clicked position have
        // view holders; findViewHolderForAdapterPosition returns null for a row that is not laid
        // out, and the click would then throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void guestSeesGuestInfoRowsAndTheirCommands() throws Exception {
        // Guest login runs on a network thread, so the following wait holds until the guest's info
        // bean has been stored.
        QqjApiHelper.getInstance().guestLogin(app, null);
        await(() -> UserInfoHelper.getInstance().getInfoBean(app) != null);
        openMine();
        // Both red-dot notices have to arrive before the header and rows are checked.
        await(() -> bus.contains("mine_is_show_welfare_red:true") && bus.contains("mine_is_show_mine_red:true"));
        // Only the prefix is fixed, because the rest of a guest's name varies.
        assertTrue(mine.nameView.getText().toString().startsWith("游客"));
        assertEquals("游客用户", mine.typeView.getText().toString());
        assertEquals("ID:" + UserInfoHelper.getInstance().getUid(app), mine.idView.getText().toString());
        // The bean supplies five names, but the tab is expected to show four rows in this state.
        assertEquals(4, mine.items.size());
        // The second row, "我的消息" in the bean, carries red spot 1.
        assertEquals(1, mine.items.get(1).getRedSpot());

        // Clicking this row is only seen through the bus, with the row's name as the event data.
        clickRow(1);
        assertTrue(bus.contains("mine_click_button_list:我的消息"));
        clickRow(3);
        // This start is recorded on the host activity, while the login start below is recorded on
        // the application, which is why setUp points ARouter's context at app.
        assertEquals(QqjMineSetActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        mine.infoLayout.performClick();
        assertEquals(QqjLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // For a guest, posting this event is expected to bring up the coupon dialog.
        EventBus.getDefault().post(new BusEvent("mine_have_scroll_home"));
        await(() -> mine.couponDialog != null && mine.couponDialog.isShowing());
    }

    @Test
    public void userSeesNameIdCoinsGiftAndVipOnlyWhenTheServerSetsIt() throws Exception {
        // Accounts.record builds user 10001's record with a fresh login token, and the server's
        // Gson turns it into a UserInfoBean, so the tab opens as a logged-in user without a login
        // request.
        UserInfoHelper.getInstance().saveInfoObj(app, StubServer.GSON.fromJson(Accounts.record(server.accounts.user("10001"),
                server.accounts.login(server.accounts.user("10001")), ""), UserInfoBean.class));
        // With this flag stored as "1", the test expects a mine_give_coupon_dialog event carrying
        // the coupon's title.
        AppReadFiled.getInstance().saveString(app, "giveCoupontag", "1");
        openMine();
        await(() -> "普通用户".equals(mine.typeView.getText().toString())
                && bus.stream().anyMatch(e -> e.startsWith("mine_give_coupon_dialog:") && e.contains("阅读红包"))
                && bus.contains("mine_is_show_welfare_red:true"));
        assertEquals("书友甲", mine.nameView.getText().toString());
        assertEquals("ID:10001", mine.idView.getText().toString());
        // The gold label shows the stub account's balance, 120.
        assertEquals("120", ((TextView) mine.rootView.findViewById(R.id.user_money_gold_tv)).getText().toString());
        // For a logged-in user the header opens the settings screen, recorded on the host, rather
        // than the login screen.
        mine.infoLayout.performClick();
        assertEquals(QqjMineSetActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        // The VIP flag changes on the server only, so the app sees it only after it fetches the
        // record again.
        server.accounts.setVip("10001", true);
        // the coupon given on opening is in the user's money once the app fetches the record again
        QqjApiHelper.getInstance().getUserInfo(app, null);
        await(() -> "2.50".equals(UserInfoHelper.getInstance().getInfoBean(app).getMoney()));
        // The test relies on the pause and resume to make the tab read the refreshed record, after
        // which the type label turns to the VIP text.
        host.pause().resume();
        await(() -> "vip会员".equals(mine.typeView.getText().toString()));
        assertEquals("2.50", ((TextView) mine.rootView.findViewById(R.id.user_money_cash_tv)).getText().toString());
    }

    @Test
    public void noticeBeforeTheListIsBuiltMarksTheMessageRowOnceBuilt() throws Exception {
        QqjApiHelper.getInstance().guestLogin(app, null);
        await(() -> UserInfoHelper.getInstance().getInfoBean(app) != null);
        // addMine is used instead of openMine so that the adapter is still null when the notice
        // arrives.
        addMine();
        // MainActivity posts this when the tab is chosen; the list is built 800 ms after opening
        EventBus.getDefault().post(new BusEvent("mine_refresh_ad"));
        // idle() runs due tasks without moving the clock, so the delayed list build cannot run
        // here and the adapter is still null when the red notice is checked.
        for (int i = 0; i < 250 && !bus.contains("mine_is_show_mine_red:true"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(bus.contains("mine_is_show_mine_red:true"));
        assertNull(mine.adapter);
        // await advances the clock, so the list is built now, and row 1's red spot shows that the
        // earlier notice was kept for it.
        await(() -> mine.adapter != null);
        assertEquals(1, mine.items.get(1).getRedSpot());
    }

    @Test
    public void recreatedViewRegistersAgainAndBuildsOneList() throws Exception {
        openMine();
        MineListAdapter first = mine.adapter;
        // Detaching destroys the fragment's view and attaching creates it again, and the new view
        // builds a new adapter.
        host.get().getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        await(() -> mine.adapter != first);
        // Still four rows after the rebuild, so the rows were not added a second time.
        assertEquals(4, mine.items.size());
    }
}
