/*
 * Checks QqjApiHelper's user and app-start calls against the stub server. It also covers BaseApi's
 * response dispatch, URL parameter handling, the web route and the event log. setUp starts the
 * server and registers for BusEvent, whose types collect in busTypes so tests can wait for sign-in
 * and logout notices. Most tests seed or read state through UserInfoHelper, then await the
 * asynchronous callback or event before asserting. The error tests cover an unissued token, a
 * session replaced by a second login and a stopped server.
 */
package com.renlemex.common;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import com.renlemex.common.api.BaseApi;
import com.renlemex.common.api.GetGTokenApi;
import com.renlemex.common.bean.UserInfoBean;
import com.renlemex.login.api.QqjLoginApi;
import com.renlemex.common.utils.EventHelper;

import common.event.BusEvent;
import lib.app.base.callback.UserInfoCallback;
import sdk.core.base.config.ApiConfig;
import stubserver.Accounts;
import stubserver.StubServer;

import static com.pelsavo.novel.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common user calls against the stub server (guest token, app init with guest sign-in, user info, auto-login, logout, event log), BaseApi's error paths and the web route. */
@RunWith(RobolectricTestRunner.class)
public class CoreUserCallsTest {
    private StubServer server;
    private Context ctx;
    /**
     * Only event types are kept; tests search them with contains, so order and duplicates do not
     * matter.
     */
    private final List<String> busTypes = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
        ctx = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onBus(BusEvent event) {
        busTypes.add(event.type);
    }

    @Test
    public void guestTokenThenUserInfoCarriesIt() throws Exception {
        final UserInfoHelper users = UserInfoHelper.getInstance();
        // No callback is passed; completion is seen when the stored guest token becomes non-empty.
        QqjApiHelper.getInstance().getGuestToken(ctx, null);
        await(() -> !users.getGToken(ctx).isEmpty());
        final String[] result = new String[1];
        QqjApiHelper.getInstance().getUserInfo(ctx, new UserInfoCallback() {
            public void onSuccess() { result[0] = "ok"; }
            public void onFailure(String msg) { result[0] = msg; }
        });
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        // A guest profile: the nickname prefix, and neither logged in nor VIP.
        assertTrue(users.getInfoBean(ctx).getNick_name().startsWith("游客"));
        assertFalse(users.isLogin(ctx));
        assertFalse(users.isVip(ctx));
    }

    @Test
    public void initAppLoadsConfigAndRegistersGuest() throws Exception {
        QqjApiHelper.getInstance().initApp(ctx, null);
        await(() -> busTypes.contains("guest_register_success"));
        // The H5 base URL from init must point back at the stub server's own address and port.
        assertEquals("http://127.0.0.1:" + server.getPort(), QqjInitInfoHelper.getInstance().getH5BaseUrl(ctx));
        assertEquals(1, QqjInitInfoHelper.getInstance().getWelfareSw(ctx));
        assertFalse(UserInfoHelper.getInstance().getDev(ctx).isEmpty());
        assertFalse(UserInfoHelper.getInstance().getUid(ctx).isEmpty());
    }

    @Test
    public void autoLoginThenLogout() throws Exception {
        JsonObject user = server.accounts.userByPhone("13800000001");
        // A real login on the stub issues a token, which is stored locally so isLogin is already
        // true before any call.
        String token = server.accounts.login(user);
        UserInfoBean bean = StubServer.GSON.fromJson(Accounts.record(user, token, ""), UserInfoBean.class);
        UserInfoHelper.getInstance().saveInfoObj(ctx, bean);
        assertTrue(UserInfoHelper.getInstance().isLogin(ctx));
        final boolean[] done = new boolean[1];
        QqjApiHelper.getInstance().startUserLogin(ctx, new lib.client.common.callback.ApiCallback() {
            public void onSuccess(Object o) { done[0] = true; }
            public void onError(int code, String msg) { }
        });
        await(() -> done[0]);
        assertEquals("书友甲", UserInfoHelper.getInstance().getInfoBean(ctx).getNick_name());
        QqjApiHelper.getInstance().logOut(ctx, null);
        await(() -> busTypes.contains("log_out_success"));
        assertFalse(UserInfoHelper.getInstance().isLogin(ctx));
        // Logout must also revoke the token on the server, where it no longer maps to any user.
        assertEquals(null, server.accounts.userOfToken(token));
    }

    @Test
    public void unknownTokenFallsBackToGuest() throws Exception {
        JsonObject user = server.accounts.userByPhone("13800000002");
        UserInfoHelper.getInstance().saveInfoObj(ctx,
                StubServer.GSON.fromJson(Accounts.record(user, "t-expired", ""), UserInfoBean.class));
        final String[] failure = new String[1];
        QqjApiHelper.getInstance().getUserInfo(ctx, new UserInfoCallback() {
            public void onSuccess() { }
            public void onFailure(String msg) { failure[0] = msg; }
        });
        // -101 with a stored token starts the auto-login, which the server refuses: the login is dropped.
        await(() -> failure[0] != null && !UserInfoHelper.getInstance().isLogin(ctx));
        assertEquals("请先登录", failure[0]);
    }

    @Test
    public void sessionEndedElsewhereSignsInAgainAsGuest() throws Exception {
        JsonObject user = server.accounts.userByPhone("13800000003");
        UserInfoHelper.getInstance().saveInfoObj(ctx,
                StubServer.GSON.fromJson(Accounts.record(user, server.accounts.login(user), ""), UserInfoBean.class));
        // A second login for the same user while the first token is still the one stored locally.
        server.accounts.login(user);
        final String[] failure = new String[1];
        QqjApiHelper.getInstance().getUserInfo(ctx, new UserInfoCallback() {
            public void onSuccess() { }
            public void onFailure(String msg) { failure[0] = msg; }
        });
        // -212 drops the stored user and reruns the app's start calls, which sign the device in as guest.
        await(() -> busTypes.contains("guest_register_success"));
        assertEquals("账号已在其他设备登录", failure[0]);
        assertFalse(UserInfoHelper.getInstance().isLogin(ctx));
    }

    @Test
    public void serverDownGivesNetworkMessage() throws Exception {
        // The server is stopped before the call and restarted at the end, so tearDown's stop still
        // finds a running server.
        server.stop();
        final String[] failure = new String[1];
        QqjApiHelper.getInstance().getUserInfo(ctx, new UserInfoCallback() {
            public void onSuccess() { }
            public void onFailure(String msg) { failure[0] = msg; }
        });
        await(() -> failure[0] != null);
        assertEquals("无法连接服务器，请检查网络或稍后重试", failure[0]);
        server = StubServer.start(StubServer.defaultPort());
    }

    @Test
    public void answersToARequestWithoutCallbackAreDropped() {
        GetGTokenApi api = new GetGTokenApi();
        // A success body and an error body are dispatched with a null callback; the test passes as
        // long as neither throws.
        BaseApi.dispatchResponse(api, ctx, api.getPath(), "{\"code\":0,\"msg\":\"ok\",\"data\":{}}", null);
        BaseApi.dispatchResponse(api, ctx, api.getPath(), "{\"code\":1003,\"msg\":\"x\"}", null);
    }

    @Test
    public void commonValuesInTheUrlReachTheServerWhole() throws Exception {
        // A model with a space and a plus sign, both of which need escaping in a query string; the
        // server must receive it unchanged.
        ShadowBuild.setModel("Galaxy S10+");
        final String[] model = new String[1];
        server.route(ApiConfig.PATH_LOGIN, req -> {
            model[0] = req.param("dev_type");
            // The route answers with an error because only the received parameter matters here.
            return StubServer.error(1003, "暂不支持该登录方式");
        });
        new QqjLoginApi().send(ctx, new QqjLoginApi.Params(), null);
        await(() -> model[0] != null);
        assertEquals("Galaxy S10+", model[0]);
    }

    @Test
    public void jumpWebOpensWebScreenWithPageUrl() {
        RouteHelper.init((Application) ctx);
        // Page type 6 leads to the message page under the stub's base URL.
        RouteHelper.jumpWeb(ctx, 6);
        android.content.Intent intent = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals("com.renlemex.welfare.ui.QqjWelfareWebViewAppActivity", intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/web/message", intent.getStringExtra("url"));
        assertNotNull(RouteHelper.getWelfareFragment());
    }

    @Test
    public void eventLogReachesServer() throws Exception {
        EventHelper.clickBtn(ctx, "core_test");
        // Events are sent asynchronously, so the test waits for one with position core_test; the
        // os check then reads the first recorded event.
        await(() -> server.events.stream().anyMatch(e -> "core_test".equals(e.get("position"))));
        assertNotNull(server.events.get(0).get("os"));
    }
}
