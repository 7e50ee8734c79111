package lib.client.common.callback;

/**
 * Result of one server call.
 */
public interface ApiCallback<T> {
    void onSuccess(T t);

    void onError(int code, String msg);
}
