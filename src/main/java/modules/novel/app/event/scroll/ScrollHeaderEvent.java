package modules.novel.app.event.scroll;

public class ScrollHeaderEvent {
    public int type;

    public ScrollHeaderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
