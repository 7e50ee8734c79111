/*
 * Runs the login activity against the stub server. setUp stores a wx app id pair, registers for
 * bus events and builds the screen, and tearDown winds the screen down before stopping the server.
 * The phone test asks for a code, tries a wrong one, then reads the code the stub issued and
 * expects the screen to finish with the user logged in. The other test taps the wx login while no
 * client app is installed and expects a toast with the screen still open.
 */
package com.renlemex.login.ui;

import android.app.Application;
import android.widget.EditText;

import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.login.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import common.event.BusEvent;
import stubserver.StubServer;

import static com.pelsavo.novel.Await.await;
import static org.junit.Assert.*;

/** The login screen (route /qqjlogin/login): phone and SMS code from the stub server, and WeChat without its app. */
@RunWith(RobolectricTestRunner.class)
public class QqjLoginActivityTest {
    private static final String PHONE = "13812345678";
    private StubServer server;
    private Application app;
    private ActivityController<QqjLoginActivity> screen;
    /**
     * Bus event types seen during a test; the phone test looks for the login event here.
     */
    private final List<String> bus = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
        app = RuntimeEnvironment.getApplication();
        QqjInitInfoHelper.getInstance().saveWxAppInfo(app, "wx_test_app", "secret");
        EventBus.getDefault().register(this);
        screen = Robolectric.buildActivity(QqjLoginActivity.class).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onBus(BusEvent event) {
        bus.add(event.type);
    }

    private void login(String code) {
        ((EditText) screen.get().findViewById(R.id.qqj_login_et_code)).setText(code);
        screen.get().findViewById(R.id.qqj_login_btn).performClick();
    }

    @Test
    public void phoneAndServerCodeLogInAndWrongCodeShowsServerMessage() throws Exception {
        ((EditText) screen.get().findViewById(R.id.qqj_login_et_phone)).setText(PHONE);
        screen.get().findViewById(R.id.qqj_login_tv_send).performClick();
        // Sending the code is asynchronous, so the confirming toast is awaited.
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        login("x1");
        await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must lead to neither a login nor a finished screen.
        assertFalse(UserInfoHelper.getInstance().isLogin(app) || screen.get().isFinishing());

        // The stub keeps the code it issued for each phone, so the right code is read from it.
        login(server.codes.get(PHONE));
        await(() -> screen.get().isFinishing());
        assertTrue(UserInfoHelper.getInstance().isLogin(app));
        // The new account's nickname ends with the phone's last four digits, 5678.
        assertEquals("书友5678", UserInfoHelper.getInstance().getInfoBean(app).getNick_name());
        assertTrue(bus.contains("login_success"));
    }

    @Test
    public void weChatWithoutItsAppShowsMessage() {
        screen.get().findViewById(R.id.qqj_login_wx).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());
    }
}
