// Stand-in for the Mob "privacy policy not granted" error (not served by any registry).
package com.mob.commons.dialog;

public class PolicyThrowable extends Throwable {

    public PolicyThrowable() {
        super("privacy policy not granted");
    }
}
