package od;

/**
 * Stand-in for FirebaseRemoteConfigSettings under its minified name (firebase-config, not served): only the
 * minimum fetch interval; a_2 is its Builder, whose field a is the interval in seconds.
 */
public class g_2 {
    private final long minimumFetchIntervalInSeconds;

    public g_2(a_2 builder) {
        minimumFetchIntervalInSeconds = builder.a;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class a_2 {
        public long a = com.google.firebase.remoteconfig.internal.a_2.i;
    }
}
