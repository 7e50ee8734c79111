/*
 * Each test runs after setUp has started the stub server and run StartupInitializer on the
 * application, so push is set up as at app start. tearDown stops the server so that the next test
 * can bind the same port. Callback results are captured in one-element arrays because a lambda
 * cannot assign to a local variable.
 */
package telnomex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.precenter.home.HomePrecenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import lib.module.startup.core.StartupInitializer;
import stubserver.AdRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push after the app's startup: the registration id reaches the server; a message shows a notification that opens its tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PushHelperTest {
    private StubServer server;
    private Context ctx;

    @Before
    public void setUp() {
        server = StubServer.start(StubServer.defaultPort());
        ctx = RuntimeEnvironment.getApplication();
        new StartupInitializer().init(ctx, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registrationIdReachesTheServer() throws Exception {
        final String[] id = new String[1];
        PushHelper.getRegistrationId(res -> id[0] = res);
        // This is checked straight after the call, so the test relies on getRegistrationId
        // answering synchronously.
        assertNotNull(id[0]);
        new HomePrecenter().postRegisterId(id[0]);
        // Polls up to 250 times, idling the main looper and sleeping 20 ms each round, about 5 s
        // in all, until the server has recorded the id.
        for (int i = 0; i < 250 && !AdRoutes.REGISTRATIONS.contains(id[0]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(AdRoutes.REGISTRATIONS.contains(id[0]));
    }

    @Test
    public void notificationMessageOpensTheTabItNames() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("tab", "3");
        PushHelper.pushClient.deliver(new MobPushNotifyMessage("新书上架", "快来看看", extras));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first posted notification right after deliver, so the notification must
        // already have been posted synchronously.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新书上架", n.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent behind the content PendingIntent shows where a tap leads: MainActivity,
        // with the tab extra copied from the message.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("tab"));
    }

    @Test
    public void restrictedSdkGivesNoId() {
        mob.MobSdk.submitPolicyGrantResult(false);
        // The value starts as x rather than null, so the null assertion proves that the callback
        // ran and passed null.
        final String[] id = {"x"};
        PushHelper.getRegistrationId(res -> id[0] = res);
        assertNull(id[0]);
    }
}
