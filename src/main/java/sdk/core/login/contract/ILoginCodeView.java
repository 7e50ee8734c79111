package sdk.core.login.contract;

import com.renlemex.login.api.QqjLoginApi;

/**
 * Login screen, phone number and SMS code part.
 */
public interface ILoginCodeView {
    void complete();

    void onCodeSent();

    void showError(String msg);

    void onLoginSuccess(QqjLoginApi.Data data);
}
