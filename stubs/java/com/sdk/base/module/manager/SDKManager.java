// Stand-in for the China Unicom login SDK's manager (not served by any registry): its context is the one the Mob SDK was started with.
package com.sdk.base.module.manager;

import android.content.Context;

import mob.MobSdk;

public class SDKManager {

    public static Context a() {
        return MobSdk.getContext();
    }
}
