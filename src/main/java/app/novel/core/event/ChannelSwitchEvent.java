/*
 * Carries the channel command string in a public field, which getType also returns.
 */
package app.novel.core.event;

/**
 * 切换首页频道："homechanneltype1"、"homechanneltype2" 选中对应频道，"home_load" 重新加载频道
 */
public class ChannelSwitchEvent {
    public String type;

    public ChannelSwitchEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
