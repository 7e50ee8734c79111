// Stand-in for the Baidu mobile ads SDK start-up config (not served by any registry).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    static String appsid;
    private final String id;

    private BDAdConfig(String appsid) {
        this.id = appsid;
    }

    public void init() {
        appsid = id;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
