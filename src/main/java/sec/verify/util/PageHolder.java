/*
 * Wraps the one-key login activity so it can be closed. dismiss skips an activity that is already
 * finishing.
 */
package sec.verify.util;

import android.app.Activity;

/**
 * The one-key login page on screen.
 */
public class PageHolder {

    private final Activity page;

    public PageHolder(Activity page) {
        this.page = page;
    }

    public void dismiss() {
        if (!page.isFinishing()) {
            page.finish();
        }
    }
}
