package od;

import java.util.concurrent.Callable;

/**
 * Stand-in for a lambda of FirebaseRemoteConfig under its minified name (firebase-config, not served):
 * setConfigSettingsAsync's work (the lambda's case 0, the only one called), which stores the settings
 * with the fetch handler's metadata.
 */
public final class a_2 implements Callable<Void> {
    private final b_2 remoteConfig;
    private final g_2 settings;

    public a_2(b_2 remoteConfig, int lambdaCase, g_2 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.f.g.setConfigSettings(settings);
        return null;
    }
}
