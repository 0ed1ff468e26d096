package com.google.firebase.remoteconfig;

import od.g_2;

/**
 * Stand-in for Firebase Remote Config's settings (not served) under its public name; the settings are
 * od.g_2, their minified name: only the minimum fetch interval.
 */
public class FirebaseRemoteConfigSettings extends g_2 {
    FirebaseRemoteConfigSettings(Builder builder) {
        super(builder);
    }

    public static class Builder extends g_2.a_2 {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            a = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
