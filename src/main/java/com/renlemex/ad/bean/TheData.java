package com.renlemex.ad.bean;

/**
 * Ad SDK callback to the app on the event bus: an event name and its JSON data.
 */
public class TheData {
    public String event;
    public String data;

    public TheData(String event, String data) {
        this.event = event;
        this.data = data;
    }
}
