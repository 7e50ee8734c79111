/*
 * Mutable refresh event whose type is a public field with a getter and a setter.
 */
package app.novel.core.event;

public class HomeRefreshEvent {
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
