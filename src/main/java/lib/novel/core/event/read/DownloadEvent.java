/*
 * Carries the progress of a whole-book download as a book id, a state code and a progress value.
 */
package lib.novel.core.event.read;

/**
 * Whole-book download progress: state 1 chapter done (progress %), 2 book done, 3 failed.
 */
public class DownloadEvent {
    private String bookId;
    private int state;
    private double progress;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getState() {
        return state;
    }

    /**
     * The state setter is named setDownState while its getter is getState; both use the same
     * field.
     */
    public void setDownState(int state) {
        this.state = state;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Progress is a double and is not checked against any range.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }
}
