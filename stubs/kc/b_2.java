package kc;

/**
 * Stand-in for Remote Config's FirebaseRemoteConfigValueImpl under its minified name (firebase-config, not
 * served): a value and its source (2 activated, 1 default, 0 none).
 */
public final class b_2 {
    public final String value;
    public final int source;

    public b_2(String value, int source) {
        this.value = value;
        this.source = source;
    }
}
