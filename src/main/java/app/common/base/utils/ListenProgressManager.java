/*
 * Process-wide singleton, created eagerly, that holds the current book id, its cover and a single
 * progress listener that others can fetch. Each setter replaces the previous value.
 */
package app.common.base.utils;

/**
 * The book PlayService is playing and its progress, for the home float bar ("now listening").
 */
public class ListenProgressManager {
    private static final ListenProgressManager INSTANCE = new ListenProgressManager();
    private String bookId;
    private String cover;
    private OnProgressListener progressListener;

    public interface OnProgressListener {
        void onProgress(int duration, int position);
    }

    public static ListenProgressManager getInstance() {
        return INSTANCE;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public OnProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * Only one listener is held, so setting a new one drops the previous listener.
     */
    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
