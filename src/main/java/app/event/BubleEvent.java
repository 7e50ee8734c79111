package app.event;

/**
 * Asks the main screen to show page `index`; 9 refreshes the float bar, 10 reloads the popup config.
 */
public class BubleEvent {
    private final int index;

    public BubleEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
