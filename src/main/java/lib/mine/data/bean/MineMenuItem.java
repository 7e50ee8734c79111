/*
 * Holds the display data of one mine menu row. Fields start at 0 or null, and the setters store
 * values without checking them.
 */
package lib.mine.data.bean;

/**
 * One row of the mine menu list: icon, title, message, description, red spot and visibility.
 */
public class MineMenuItem {
    private int iconRes;
    private String title;
    private String message;
    private String description;
    /**
     * Kept as an int flag; the adapter that reads it decides what each value means.
     */
    private int redSpot;
    private int descriptionStyle;
    /**
     * Stored as a plain int; this class does not check it against View's visibility constants.
     */
    private int visibility;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRedSpot() {
        return redSpot;
    }

    public void setRedSpot(int redSpot) {
        this.redSpot = redSpot;
    }

    public int getDescriptionStyle() {
        return descriptionStyle;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
