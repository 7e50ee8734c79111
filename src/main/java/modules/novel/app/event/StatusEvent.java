package modules.novel.app.event;

public class StatusEvent {
    public int type;

    public StatusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
