package app.module.welfare.event;

/**
 * Bus message for the welfare page: the type the page is notified with and its JSON data.
 */
public class WelfareEvent {
    private final int type;
    private String data;

    public WelfareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
