// Stand-in for the one-key login SDK's HTTP client (not served by any registry): the sign-in service is not available, so every call fails.
package sec.verify.sdk.net;

import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class HttpClient {

    private static final HttpClient client = new HttpClient();

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(VerifyException e);
    }

    public static HttpClient getClient(boolean secure) {
        return client;
    }

    public void request(HashMap<String, Object> params, String url, Callback<HashMap> callback) {
        request(params, url, false, callback);
    }

    public void request(HashMap<String, Object> params, String url, boolean background, Callback<HashMap> callback) {
        callback.onError(new VerifyException(new Throwable("一键登录服务不可用")));
    }
}
