package app.reader.bus.event.model;

/**
 * Player state posted by PlayService to the listen screen: 1 duration (getDuration), 3 playing,
 * 4 stopped or failed (optional message), 5 loading, 6 unlock and toggle, 7/8 ad refresh ticks.
 */
public class ListenEvent {
    private final int state;
    private int duration;
    private String message;

    public ListenEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The total length in ms that state 1 carries.
     */
    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
