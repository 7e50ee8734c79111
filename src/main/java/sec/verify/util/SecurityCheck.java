package sec.verify.util;

import mob.MobSdk;

/**
 * The privacy-consent gate of the one-key login: 0 once the user has granted the privacy policy.
 */
public class SecurityCheck {

    public static int check() {
        return MobSdk.isRestricted() ? 1 : 0;
    }
}
