package shared.novel.core.callback;

/**
 * A menu or button choice, told by its type.
 */
public interface ItemClickCallback {
    void call(int type);
}
