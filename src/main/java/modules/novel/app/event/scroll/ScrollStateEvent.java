package modules.novel.app.event.scroll;

public class ScrollStateEvent {
    public int type;

    public ScrollStateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
