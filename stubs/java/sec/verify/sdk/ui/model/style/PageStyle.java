// Stand-in for the one-key login SDK's page style (not served by any registry): a plain page, no custom animation.
package sec.verify.sdk.ui.model.style;

public class PageStyle {

    public boolean isStatusBarTransparent() {
        return false;
    }

    public boolean isDarkFont() {
        return false;
    }

    public boolean isCustomAnim() {
        return false;
    }

    public int getEnterAnim() {
        return 0;
    }

    public int getExitAnim() {
        return 0;
    }

    public boolean isTranslateIn() {
        return false;
    }

    public boolean isTranslateRight() {
        return false;
    }

    public boolean isTranslateBottom() {
        return false;
    }

    public boolean isZoom() {
        return false;
    }

    public boolean isFade() {
        return false;
    }
}
