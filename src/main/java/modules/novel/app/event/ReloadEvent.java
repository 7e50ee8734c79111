package modules.novel.app.event;

public class ReloadEvent {
    public int type;

    public ReloadEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
