package lib.app.mine.bean;

/**
 * An account and security row. Types: 1 divider (height in dp, colour), 2 real-name, 3 phone.
 */
public class SafeItem {
    public int type;
    public String title;
    public String value;
    public int height;
    public int color;

    public SafeItem(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }

    public SafeItem(int type, int height, int color) {
        this.type = type;
        this.height = height;
        this.color = color;
    }
}
