package lib.app.base.callback;

/**
 * Result of fetching the current user's info.
 */
public interface UserInfoCallback {
    void onSuccess();

    void onFailure(String msg);
}
