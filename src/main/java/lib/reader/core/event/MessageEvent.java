package lib.reader.core.event;

/**
 * App message (8 = refresh user info, 19 = chapter-end task finished).
 */
public class MessageEvent {
    public int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
