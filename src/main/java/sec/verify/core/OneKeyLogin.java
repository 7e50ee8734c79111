/*
 * Runs the one-key login in two asynchronous steps: fetch the SDK config, and only when that
 * succeeds ask VerifyCore for an access token. Every outcome, whether a token or an error from
 * either step, is posted to the main looper. The caller's callback therefore runs on the main
 * thread, whatever thread the SDK answers on.
 */
package sec.verify.core;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

import sec.verify.callback.VerifyCallback;

/**
 * The login screen's one-key login: the SDK config, then the access token. Both answers arrive on
 * the main thread; an error (no privacy consent, service not available) means phone-code login.
 */
public class OneKeyLogin {

    public static void verify(final VerifyCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The config map itself is not used here. Its success only unlocks the token request, and
        // a config error skips that request.
        ConfigFetcher.getInstance().fetchConfig(null, new VerifyCallback<HashMap>() {
            @Override
            public void onSuccess(HashMap config) {
                new VerifyCore().getAccessToken(new VerifyCallback<String>() {
                    @Override
                    public void onSuccess(final String token) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(token);
                            }
                        });
                    }

                    @Override
                    public void onError(VerifyException e) {
                        fail(main, callback, e);
                    }
                });
            }

            @Override
            public void onError(VerifyException e) {
                fail(main, callback, e);
            }
        });
    }

    /**
     * Shared error path of both steps; the exception is passed on unchanged inside a main-thread
     * post.
     */
    private static void fail(Handler main, final VerifyCallback<String> callback, final VerifyException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
