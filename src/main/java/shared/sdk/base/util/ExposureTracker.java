package shared.sdk.base.util;

/**
 * App-wide ad exposure state. state: 1 normal, 2 in background since time, 3 the user left
 * through an ad (its going to background is not counted). showCount counts ad shows.
 */
public class ExposureTracker {

    private static final ExposureTracker instance = new ExposureTracker();

    private int state = 1;
    private long time;
    private int showCount;

    public static ExposureTracker getInstance() {
        return instance;
    }

    public synchronized void reset() {
        state = 1;
        time = 0;
    }

    public synchronized void clear() {
        showCount = 0;
    }

    public synchronized void recordShow() {
        showCount++;
    }

    public synchronized int getShowCount() {
        return showCount;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized long getTime() {
        return time;
    }

    public synchronized void setTime(long time) {
        this.time = time;
    }
}
