// Stand-in for the Mob push permission check (not served by any registry): a started client may ask.
package telnomex.common;

import telnomex.core.PushClient;

public class PushPermissions {

    public static boolean check(PushClient client) {
        return client != null;
    }
}
