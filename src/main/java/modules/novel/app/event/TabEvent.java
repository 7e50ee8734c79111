package modules.novel.app.event;

public class TabEvent {
    public int type;

    public TabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
