package shared.novel.core.callback.listen;

/**
 * A choice on the listen screen: 1 speed, 2 timer, 3 voice (position), 4 chapter (position).
 */
public interface ComSelectCallBack {
    void call(int type, int position, String priePrice);
}
