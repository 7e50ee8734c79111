// Stand-in for the Mob push switch (not served by any registry): push is on.
package telnomex.common;

public class PushConfig {

    private static final PushConfig instance = new PushConfig();

    public static PushConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }
}
