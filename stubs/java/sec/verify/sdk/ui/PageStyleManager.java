// Stand-in for the one-key login SDK's page style factory (not served by any registry).
package sec.verify.sdk.ui;

import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

import sec.verify.sdk.ui.model.style.PageStyle;

public class PageStyleManager {

    private static final PageStyleManager instance = new PageStyleManager();

    public static PageStyleManager getInstance() {
        return instance;
    }

    public PageStyle createStyle(UiSettings settings) {
        return new PageStyle();
    }

    public PageStyle createStyle(LandUiSettings settings) {
        return new PageStyle();
    }
}
