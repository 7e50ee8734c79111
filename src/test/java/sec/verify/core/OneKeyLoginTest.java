package sec.verify.core;

import android.app.Application;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import d.s.a.a.debug.assets.AssetProps;
import d.s.a.a.debug.prefs.CachePrefs;
import d.s.a.b.session.SessionManager;
import mob.MobSdk;
import sec.verify.callback.VerifyCallback;
import sec.verify.util.ErrorFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** One-key login stops at the consent check, else reaches the (unavailable) sign-in service; the carrier SDK's stored keys and asset domains. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyLoginTest {

    private String verify() throws Exception {
        final String[] answer = new String[1];
        OneKeyLogin.verify(new VerifyCallback<String>() {
            public void onSuccess(String token) { answer[0] = "token"; }
            public void onError(VerifyException e) { answer[0] = ErrorFormatter.format(e); }
        });
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer[0];
    }

    @Test
    public void withoutConsentStopsAtTheConsentCheck() throws Exception {
        MobSdk.init(RuntimeEnvironment.getApplication());
        assertEquals("请先同意隐私政策", verify());
    }

    @Test
    public void withConsentTheServiceIsNotAvailable() throws Exception {
        MobSdk.init(RuntimeEnvironment.getApplication());
        MobSdk.submitPolicyGrantResult(true);
        assertEquals("一键登录服务不可用", verify());
    }

    @Test
    public void carrierKeysAreStoredEncodedAndDomainsReadFromAssets() {
        Application app = RuntimeEnvironment.getApplication();
        MobSdk.init(app);
        SessionManager.getInstance(app).saveKeys("", "pub-key");
        assertEquals("pub-key", CachePrefs.get(app, "public_key"));
        assertFalse("pub-key".equals(app.getSharedPreferences("ZzxCache", 0).getString("public_key", "")));
        assertEquals("", CachePrefs.get(app, "api_key"));
        assertEquals("localhost", AssetProps.readAssetProperty("zzx_sdk.properties", "auth_domain"));
    }
}
