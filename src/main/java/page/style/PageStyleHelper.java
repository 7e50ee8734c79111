package page.style;

import android.app.Activity;
import android.graphics.Color;

import ui.statusbar.StatusBarHelper;

/**
 * Status bar look of the main screen's pages: the mine page draws under a transparent bar, the
 * others have a white bar with dark icons.
 */
public class PageStyleHelper {

    public static void applyDefaultStyle(Activity activity) {
        StatusBarHelper.setColor(activity, Color.WHITE);
        StatusBarHelper.setDarkMode(activity);
    }

    public static void applyMineStyle(Activity activity) {
        StatusBarHelper.setTransparent(activity);
        StatusBarHelper.setLightMode(activity);
    }
}
