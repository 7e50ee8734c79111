// Stand-in for the one-key login SDK's page registry (not served by any registry): no auth page is ever shown.
package sec.verify.sdk.core;

import sec.verify.util.PageHolder;

public class PageManager {

    private static final PageManager instance = new PageManager();
    private PageHolder page;

    public static PageManager getInstance() {
        return instance;
    }

    public PageHolder getPage() {
        return page;
    }
}
