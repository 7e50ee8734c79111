/*
 * Opens the settings and account-safety screens for a user logged in on the stub server. setUp
 * logs account 10001 in and stores its record locally, and open tracks every screen so tearDown
 * can wind each one down. tap finds a row by title in the screen's item list, lays out the list
 * and clicks that row's view. The tests check what each row does, the hidden developer switch,
 * logout back to a guest and the masked phone on the safety screen.
 */
package com.renlemex.mine.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.common.utils.AppReadFiled;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;
import stubserver.StubServer;

import static com.pelsavo.novel.Await.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings (QqjMineSetActivity) and account and security (QqjMineSafeActivity) for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    private StubServer server;
    private Application app;
    private String token;
    /**
     * Controllers of every screen opened in a test, destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
        app = RuntimeEnvironment.getApplication();
        RouteHelper.init(app);
        token = server.accounts.login(server.accounts.user("10001"));
        UserInfoHelper.getInstance().saveInfoObj(app,
                StubServer.GSON.fromJson(Accounts.record(server.accounts.user("10001"), token, ""), UserInfoBean.class));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        server.stop();
    }

    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        opened.add(c);
        return c.get();
    }

    private void tap(QqjMineSetActivity set, String title) {
        // Linear search by title; a title that is not there runs past the end of the list and
        // throws.
        int position = 0;
        while (!title.equals(set.items.get(position).title)) {
            position++;
        }
        RecyclerView list = set.recyclerView;
        // Measuring and laying the list out 1080 by 5000 gives rows further down a view holder as
        // well.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void rowsDoWhatTheirTitlesSay() throws Exception {
        QqjMineSetActivity set = open(QqjMineSetActivity.class);
        // Twelve rows while logged in; the logout test expects one fewer afterwards.
        assertEquals(12, set.items.size());
        assertEquals("10001", set.items.get(0).value);

        tap(set, "账号与安全");
        assertEquals(QqjMineSafeActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        tap(set, "用户协议");
        // The user agreement row starts a screen with type 1.
        assertEquals(1, shadowOf(set).getNextStartedActivity().getIntExtra("type", 0));
        tap(set, "清除缓存");
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        tap(set, "关于我们");
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        tap(set, "去评分");
        // The rating screen starts later, so the queue is peeked until something is there.
        await(() -> shadowOf(set).peekNextStartedActivity() != null);
        Intent rate = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getData().toString().startsWith("market://details?id="));

        // the hidden developer switch: the twelfth tap on the title, not the eleventh
        for (int i = 0; i < 11; i++) {
            set.titleView.performClick();
        }
        assertEquals(View.GONE, set.channelTextView.getVisibility());
        set.titleView.performClick();
        assertEquals("设置开发模式成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, set.channelTextView.getVisibility());
        assertEquals(1, AppReadFiled.getInstance().getInt(set, "log_tag"));
    }

    @Test
    public void logOutReturnsToGuest() throws Exception {
        QqjMineSetActivity set = open(QqjMineSetActivity.class);
        tap(set, "退出登录");
        await(() -> "已退出登录".equals(ShadowToast.getTextOfLatestToast()));
        // One row fewer once the user is logged out.
        assertEquals(11, set.items.size());
        assertFalse(UserInfoHelper.getInstance().isLogin(app));
        // Logging out also revokes the token on the server.
        assertNull(server.accounts.userOfToken(token));
        // After logout the app signs in again as a guest, seen from the guest nickname prefix.
        await(() -> UserInfoHelper.getInstance().getInfoBean(app) != null
                && UserInfoHelper.getInstance().getInfoBean(app).getNick_name().startsWith("游客"));
    }

    @Test
    public void safetyShowsFreshMaskedPhone() throws Exception {
        // The phone is changed on the server after the local record was saved, so the masked value
        // must come from a fresh request.
        server.accounts.user("10001").addProperty("phone", "13912345678");
        QqjMineSafeActivity safe = open(QqjMineSafeActivity.class);
        // Row 2 holds the phone masked as its first three digits, four stars and its last four
        // digits.
        await(() -> "139****5678".equals(safe.items.get(2).value));
        assertEquals("实名认证", safe.items.get(0).title);
    }
}
