/*
 * Declares the loads of the web-wide search page: search engines, and books by keywords and type.
 */
package core.app.novel.contract;

public interface SearchPresenter<V> {
    void loadSearchEngines();

    void searchBooks(String keywords, int type);
}
