package com.google.firebase.remoteconfig;

import od.b_2;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served) under its public
 * name; the config itself is od.b_2, its minified name, which the app's code calls.
 */
public class FirebaseRemoteConfig extends b_2 {
    public static FirebaseRemoteConfig getInstance() {
        return (FirebaseRemoteConfig) a();
    }
}
