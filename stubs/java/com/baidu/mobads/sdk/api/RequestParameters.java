// Stand-in for the Baidu mobile ads request parameters (not served by any registry).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public class RequestParameters {

    final int downloadAppConfirmPolicy;
    final HashMap<String, String> extras;

    private RequestParameters(Builder builder) {
        downloadAppConfirmPolicy = builder.policy;
        extras = builder.extras;
    }

    public static class Builder {
        private int policy;
        private final HashMap<String, String> extras = new HashMap<>();

        public Builder downloadAppConfirmPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
