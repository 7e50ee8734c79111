/*
 * Carries a shelf change to subscribers as a numeric type code.
 */
package lib.novel.core.event;

/**
 * Shelf changed (2 = book added).
 */
public class BookShelfEvent {
    public int type;

    public BookShelfEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
