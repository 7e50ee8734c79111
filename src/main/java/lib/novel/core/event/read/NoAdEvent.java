package lib.novel.core.event.read;

/**
 * Reader ad-free request (13 = watch a video for ad-free time).
 */
public class NoAdEvent {
    public int type;

    public NoAdEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
