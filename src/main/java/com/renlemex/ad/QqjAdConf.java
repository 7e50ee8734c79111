/*
 * Carries one ad request's settings from a screen to the ad SDK. Values are written only through
 * Builder, which fills a single instance field by field. Fields that are not set keep Java
 * defaults: position and map are null, and sizes, colours and type are 0.
 */
package com.renlemex.ad;

import java.util.Map;

/**
 * A screen's request for one ad slot: position, size in px, colours (0 = not set) and the data
 * reported with it.
 */
public class QqjAdConf {
    private String position;
    private int width;
    private int height;
    private int titleColor;
    private int descColor;
    private int bgColor;
    private int type;
    private Map dataMap;

    public String getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getDescColor() {
        return descColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getType() {
        return type;
    }

    public Map getDataMap() {
        return dataMap;
    }

    /**
     * Each setter returns the builder, so calls chain. The last call for a field wins.
     */
    public static class Builder {
        private final QqjAdConf conf = new QqjAdConf();

        public Builder setPosition(String position) {
            conf.position = position;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            conf.width = width;
            conf.height = height;
            return this;
        }

        public Builder setColor(int titleColor, int descColor, int bgColor) {
            conf.titleColor = titleColor;
            conf.descColor = descColor;
            conf.bgColor = bgColor;
            return this;
        }

        public Builder setType(int type) {
            conf.type = type;
            return this;
        }

        public Builder setDataMap(Map dataMap) {
            conf.dataMap = dataMap;
            return this;
        }

        /**
         * Returns the same instance every time, so a setter called after build changes the conf
         * already handed out.
         */
        public QqjAdConf build() {
            return conf;
        }
    }
}
