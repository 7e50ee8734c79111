package lib.mine.data.listener;

/**
 * Tap on a row of a mine/settings list, by position.
 */
public interface OnMenuItemClickListener {
    void onItemClick(int position);
}
