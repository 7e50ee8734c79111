/*
 * Callbacks a WeChat login flow makes on its screen: the WeChat token, a login result, an error,
 * and its end.
 */
package sdk.core.login.contract;

import com.renlemex.login.api.QqjLoginApi;

/**
 * Login screen, WeChat part.
 */
public interface ILoginView {
    void complete();

    void onLoginSuccess(QqjLoginApi.Data data);

    void showError(String msg);

    void onWxTokenSuccess(String accessToken, String openId, String unionId);
}
