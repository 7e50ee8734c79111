package modules.novel.app.event.scroll;

/**
 * 首页列表滚动位置：index 为频道，position 为第一个可见条目
 */
public class ScrollPositionEvent {
    public int type;
    public String data;
    public int index;
    public int position;

    public ScrollPositionEvent(int type, String data, int index, int position) {
        this.type = type;
        this.data = data;
        this.index = index;
        this.position = position;
    }
}
