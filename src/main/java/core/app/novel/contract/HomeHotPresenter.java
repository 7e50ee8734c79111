/*
 * Lists the loads the home channel book-list page asks its presenter for.
 */
package core.app.novel.contract;

public interface HomeHotPresenter<V> {
    void loadRankList(String tab);

    void loadFeaturedBooks(int tab, int page);

    void loadBookPage(int tab, String params, String lantu);
}
