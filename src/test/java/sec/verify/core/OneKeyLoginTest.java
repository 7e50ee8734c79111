/*
 * Each test calls MobSdk.init on the Robolectric application first. The login tests then set
 * consent or leave it unset, and oneKeyLogin clicks the one-key button and polls for the toast.
 * The upload test runs its call on its own thread, so a call that blocks fails an assertion
 * instead of hanging the run.
 */
package sec.verify.core;

import android.app.Application;
import android.os.Looper;

import com.renlemex.login.R;
import com.renlemex.login.ui.QqjLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import d.s.a.a.debug.assets.AssetProps;
import d.s.a.a.debug.prefs.CachePrefs;
import d.s.a.b.session.SessionManager;
import mob.MobSdk;
import sec.verify.sdk.event.LogEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's one-key login stops at the consent check, else reaches the (unavailable) sign-in service and falls back to phone-code login; the carrier SDK's stored keys and asset domains. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    /**
     * Returns the latest toast text, or null if no toast appeared within the poll; a null then
     * fails the caller's assertEquals.
     */
    private String oneKeyLogin() throws Exception {
        QqjLoginActivity login = Robolectric.buildActivity(QqjLoginActivity.class).setup().get();
        login.findViewById(R.id.qqj_login_onekey).performClick();
        // Runs up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 s in all, so
        // work posted back from other threads gets to run.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Whatever the toast says, focus must have moved to the phone field for code login.
        assertTrue(login.findViewById(R.id.qqj_login_et_phone).hasFocus());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withoutConsentStopsAtTheConsentCheck() throws Exception {
        MobSdk.init(RuntimeEnvironment.getApplication());
        assertEquals("请先同意隐私政策，请使用手机验证码登录", oneKeyLogin());
    }

    @Test
    public void withConsentTheServiceIsNotAvailable() throws Exception {
        MobSdk.init(RuntimeEnvironment.getApplication());
        MobSdk.submitPolicyGrantResult(true);
        assertEquals("一键登录服务不可用，请使用手机验证码登录", oneKeyLogin());
    }

    @Test
    public void logUploadReturnsWhenTheServiceAnswersAtOnce() throws Exception {
        MobSdk.init(RuntimeEnvironment.getApplication());
        MobSdk.submitPolicyGrantResult(true);
        // The thread is a daemon, so a call that never returns cannot keep the JVM alive, and the
        // 5 s join bounds the wait.
        Thread upload = new Thread(() -> new VerifyCore().uploadLog(new LogEvent()));
        upload.setDaemon(true);
        upload.start();
        upload.join(5000);
        assertFalse(upload.isAlive());
    }

    @Test
    public void carrierKeysAreStoredEncodedAndDomainsReadFromAssets() {
        Application app = RuntimeEnvironment.getApplication();
        MobSdk.init(app);
        SessionManager.getInstance(app).saveKeys("", "pub-key");
        assertEquals("pub-key", CachePrefs.get(app, "public_key"));
        // The value stored under public_key in the ZzxCache preferences must not equal the plain
        // key, even though CachePrefs.get above returns it plain.
        assertFalse("pub-key".equals(app.getSharedPreferences("ZzxCache", 0).getString("public_key", "")));
        // With an empty first argument to saveKeys, api_key reads back as an empty string.
        assertEquals("", CachePrefs.get(app, "api_key"));
        assertEquals("localhost", AssetProps.readAssetProperty("zzx_sdk.properties", "auth_domain"));
    }
}
