/*
 * Holds a set of integer and string settings for a dialog, exposed both as public fields and
 * through getters and setters that add no checks.
 */
package com.pelsavo.novel.bean.user;

/**
 * Unlike the other beans here it does not implement Serializable, so it cannot go through Java
 * serialization as written.
 */
public class ReDialogConfigDataBean {

    /**
     * Every int field reads 0 and page reads null until something sets them.
     */
    public int drogue_id;
    public int interval;
    public String page;
    public int popup_type;
    public int position;
    /**
     * Stays null unless set; getRead_time returns the stored array itself, so writing into it
     * changes this object.
     */
    public int[] read_time;
    public int redbag_id;
    public int times;
    public int trigger_position;
    public int type;

    public int getDrogue_id() {
        return drogue_id;
    }

    public void setDrogue_id(int drogue_id) {
        this.drogue_id = drogue_id;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(int popup_type) {
        this.popup_type = popup_type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int[] getRead_time() {
        return read_time;
    }

    public void setRead_time(int[] read_time) {
        this.read_time = read_time;
    }

    public int getRedbag_id() {
        return redbag_id;
    }

    public void setRedbag_id(int redbag_id) {
        this.redbag_id = redbag_id;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getTrigger_position() {
        return trigger_position;
    }

    public void setTrigger_position(int trigger_position) {
        this.trigger_position = trigger_position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
