// Stand-in for the Mob push notification message (not served by any registry).
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushNotifyMessage {

    private static int nextId = 1;

    private final int messageId;
    private final String title;
    private final String content;
    private final HashMap<String, String> extrasMap;
    private final long timestamp;

    public MobPushNotifyMessage(String title, String content, HashMap<String, String> extrasMap) {
        synchronized (MobPushNotifyMessage.class) {
            messageId = nextId++;
        }
        this.title = title;
        this.content = content;
        this.extrasMap = extrasMap == null ? new HashMap<String, String>() : extrasMap;
        this.timestamp = System.currentTimeMillis();
    }

    public int getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
