/*
 * Declares the single paged load of the home search page.
 */
package core.app.novel.contract;

public interface HomeSearchPresenter<V> {
    void loadSearchPage(int page);
}
