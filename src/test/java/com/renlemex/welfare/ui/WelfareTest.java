/*
 * Tests the welfare centre and the web screen opened by RouteHelper.jumpWeb, with the stub server
 * serving pages and API calls. setUp runs initApp and waits for guest sign-in, so every test
 * starts with a guest user, and keeps the server's base URL for building expected addresses. Bus
 * events go into a copy-on-write list, which allows adds from other threads while a test streams
 * over it. Screens started through web are tracked and destroyed in tearDown. Page behaviour is
 * read from the shadow web view: loaded URLs, evaluated script, chrome client callbacks and
 * history.
 */
package com.renlemex.welfare.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renlemex.ad.bean.TheData;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.welfare.widget.QqjWelfareWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.feature.welfare.ui.WelfareFragment;
import common.event.BusEvent;
import stubserver.StubServer;

import static com.pelsavo.novel.Await.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Welfare centre, web pages and their bridge, binding WeChat. No page script runs here: the page's calls go to the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    private StubServer server;
    private Application app;
    private String base;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<BusEvent> bus = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.defaultPort());
        app = RuntimeEnvironment.getApplication();
        RouteHelper.init(app);
        EventBus.getDefault().register(this);
        QqjApiHelper.getInstance().initApp(app, null);
        await(() -> has("guest_register_success"));
        // Base of every expected page URL: the stub server's address and port.
        base = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        server.stop();
    }

    @Subscribe
    public void onBus(BusEvent event) {
        bus.add(event);
    }

    private boolean has(String type) {
        return bus.stream().anyMatch(e -> type.equals(e.type));
    }

    /**
     * Routes by page type, then turns the started intent into a built activity; the controller is
     * tracked for tearDown.
     */
    private ActivityController<QqjWelfareWebViewAppActivity> web(int type) {
        RouteHelper.jumpWeb(app, type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<QqjWelfareWebViewAppActivity> c = Robolectric.buildActivity(QqjWelfareWebViewAppActivity.class, intent).setup();
        opened.add(c);
        return c;
    }

    private static ShadowWebView page(QqjWelfareWebView view) {
        // The welfare view hands out its WebView through getView; the shadow of that WebView
        // records loads, scripts and history.
        return shadowOf((WebView) view.getView());
    }

    private static String title(QqjWelfareWebViewAppActivity w) {
        // Null when the title bar is hidden; otherwise the text of its second child.
        return w.titleView.getVisibility() == View.VISIBLE ? ((TextView) w.titleView.getChildAt(1)).getText().toString() : null;
    }

    @Test
    public void welfareCentreShowsServerPageWithBridge() throws Exception {
        ActivityController<QqjWelfareActivity> c = Robolectric.buildActivity(QqjWelfareActivity.class).setup();
        opened.add(c);
        // Idling the looper lets the fragment attach before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        WelfareFragment welfare = (WelfareFragment) c.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(base + "/h5/welfare", page(welfare.webView).getLastLoadedUrl());
        EventBus.getDefault().post(new BusEvent("welfare_refresh"));
        // The refresh event makes the page receive a qqjNotify call with 1.
        assertTrue(page(welfare.webView).getLastEvaluatedJavascript().contains("qqjNotify(1,"));
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation exactly one fragment must be attached, not a second copy.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void pagesOpenWithTheirTitlesAndBackWalksPageHistory() {
        QqjWelfareWebViewAppActivity w = web(1).get();
        assertEquals("用户协议", title(w));
        assertEquals(base + "/web/yhxy", page(w.webView).getLastLoadedUrl());
        w = web(6).get();
        // Page 6 has no set title here; the title the page reports to the chrome client is shown.
        page(w.webView).getWebChromeClient().onReceivedTitle((WebView) w.webView.getView(), "我的消息");
        assertEquals("我的消息", title(w));
        ActivityController<QqjWelfareWebViewAppActivity> vip = web(5);
        // The vip page hides the title bar.
        assertNull(title(vip.get()));
        assertEquals(base + "/h5/vip", page(vip.get().webView).getLastLoadedUrl());
        // Removed from opened so tearDown does not destroy it a second time; destroying it must
        // post the vip page exit event.
        opened.remove(vip);
        vip.pause().stop().destroy();
        assertTrue(has("welfare_out_vip_page"));

        w = web(3).get();
        assertEquals("联系客服", title(w));
        page(w.webView).pushEntryToHistory(base + "/web/kefu");
        page(w.webView).pushEntryToHistory(base + "/web/message");
        // Two history entries leave one step back: the first back press goes back in the page, the
        // second finishes the screen without another goBack.
        pressBack(w);
        assertEquals(1, page(w.webView).getGoBackInvocations());
        assertFalse(w.isFinishing());
        pressBack(w);
        assertEquals(1, page(w.webView).getGoBackInvocations());
        assertTrue(w.isFinishing());
    }

    private static void pressBack(QqjWelfareWebViewAppActivity w) {
        // A full back press, down then up, then idling so its effects settle before the checks.
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeCallsReachScreenAndPage() throws Exception {
        QqjWelfareWebViewAppActivity w = web(6).get();
        WebView inner = (WebView) w.webView.getView();
        // Progress below 100 shows on the bar, and 100 hides the bar.
        page(w.webView).getWebChromeClient().onProgressChanged(inner, 40);
        assertEquals(40, w.progressBar.getProgress());
        page(w.webView).getWebChromeClient().onProgressChanged(inner, 100);
        assertEquals(View.GONE, w.progressBar.getVisibility());

        // Bridge is an inner class of the view; its methods are called here the way page script
        // would call them.
        QqjWelfareWebView.Bridge bridge = w.webView.new Bridge();
        bridge.trackEvent(2, "com.demo.app", "task_7", "welfare_page");
        // The tracked event reaches the server with its task in the no field.
        await(() -> server.events.stream().anyMatch(e -> "task_7".equals(e.get("no"))));

        // Storage permissions are granted before downloadFile is called.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.downloadFile("book.txt", base + "/files/book.txt");
        await(() -> has("load_txt"));
        // The download is announced on the bus with its URL and file name as params.
        BusEvent load = bus.stream().filter(e -> "load_txt".equals(e.type)).findFirst().get();
        assertEquals(base + "/files/book.txt", load.params.get("url"));
        assertEquals("book.txt", load.params.get("name"));

        // A download progress event for an app is forwarded to the page as qqjNotify with 6.
        EventBus.getDefault().post(new TheData("novel_download_progress_refresh", "{\"package_name\":\"com.demo.app\",\"progress\":40}"));
        assertTrue(page(w.webView).getLastEvaluatedJavascript().contains("qqjNotify(6,"));
        EventBus.getDefault().post(new BusEvent("login_success"));
        String js = page(w.webView).getLastEvaluatedJavascript();
        // After login the page receives qqjNotify with 1 and the current user's uid.
        assertTrue(js, js.contains("qqjNotify(1,") && js.contains(UserInfoHelper.getInstance().getUid(app)));
    }

    @Test
    public void bindWithUnknownCodeShowsServerMessage() throws Exception {
        QqjWelfareWebViewAppActivity w = web(5).get();
        // The stub does not know code_unknown; its message appears as a toast, and the page
        // receives qqjNotify with 4 and 2001.
        EventBus.getDefault().post(new BusEvent("bind_wx", "code_unknown"));
        await(() -> "微信授权已失效，绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        String js = page(w.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("qqjNotify(4,") && js.contains("2001"));
    }
}
