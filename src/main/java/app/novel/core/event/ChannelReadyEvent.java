package app.novel.core.event;

/**
 * 首页频道加载结束
 */
public class ChannelReadyEvent {
}
