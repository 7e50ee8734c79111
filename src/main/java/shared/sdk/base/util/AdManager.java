package shared.sdk.base.util;

import java.util.Calendar;

/**
 * Counts the reward videos shown today; refresh() starts a new count on a new day.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private int count;
    private int day = today();

    public static AdManager getInstance() {
        return instance;
    }

    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public synchronized void refresh() {
        if (day != today()) {
            day = today();
            count = 0;
        }
    }

    public synchronized int getCount() {
        refresh();
        return count;
    }

    public synchronized void onShown() {
        refresh();
        count++;
    }
}
