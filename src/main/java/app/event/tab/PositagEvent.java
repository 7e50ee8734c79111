/*
 * Immutable event carrying one integer tag, fixed at construction.
 */
package app.event.tab;

public class PositagEvent {
    private final int tag;

    public PositagEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
