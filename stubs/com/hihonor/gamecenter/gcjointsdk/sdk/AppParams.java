// Stand-in for the Honor game-center SDK, which no registry serves here.
package com.hihonor.gamecenter.gcjointsdk.sdk;

import com.hihonor.gamecenter.fallback.init.AntiAddictionCallback;

public class AppParams {
    /**
     * Nothing in these stubs reads appId, so any value, null included, is accepted.
     */
    String appId;
    AntiAddictionCallback antiAddictionCallback;

    public static class Builder {
        private final AppParams params = new AppParams();

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setAntiAddictionCallback(AntiAddictionCallback callback) {
            params.antiAddictionCallback = callback;
            return this;
        }

        public AppParams build() {
            return params;
        }
    }
}
