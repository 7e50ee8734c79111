package lib.app.mine.bean;

/**
 * A settings row. Types: 1 clear cache, 2 rate, 3 user agreement, 4 privacy, 5 about, 6 log out,
 * 7 gap, 8 account and security, 9 cancel account, 10 user id.
 */
public class SetItem {
    public int type;
    public String title;
    public String value;

    public SetItem(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }

    public SetItem(int type) {
        this.type = type;
    }
}
