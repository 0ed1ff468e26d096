package com.google.firebase.remoteconfig.internal;

/**
 * Stand-in for Remote Config's FirebaseRemoteConfigValueImpl (firebase-config, not served): a value and its
 * source (2 activated, 1 default, 0 none).
 */
public final class FirebaseRemoteConfigValueImpl {
    public final String value;
    public final int source;

    public FirebaseRemoteConfigValueImpl(String value, int source) {
        this.value = value;
        this.source = source;
    }
}
