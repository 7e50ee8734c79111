package mobile.platform.ad.listener;

/**
 * Callbacks every ad format reports: request sent, shown, clicked, closed, failed.
 */
public interface AdListener {

    void onRequest();

    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
