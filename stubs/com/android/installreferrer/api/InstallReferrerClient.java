// Stand-in for the Play Install Referrer client: the Play Store's referrer service is not here.
// It answers OK with the referrer given to setReferrer, which only a test's or the example's own
// call sets, and SERVICE_UNAVAILABLE when none is set, as on a device without the Play Store.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    private static String referrer;

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static void setReferrer(String referrer) {
        InstallReferrerClient.referrer = referrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(referrer == null ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK);
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails(referrer);
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
