// Stand-in for the one-key login SDK's cache settings (not served by any registry).
package sec.verify.sdk.ui.model.cache;

public class CacheManager {

    private static final CacheManager instance = new CacheManager();
    private int cacheType = -1;
    private String cacheUrl;

    public static CacheManager getInstance() {
        return instance;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }
}
