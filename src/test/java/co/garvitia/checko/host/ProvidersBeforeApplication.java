package co.garvitia.checko.host;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.inject.Injector;

import java.lang.reflect.Field;

/**
 * The host's part that Robolectric leaves out: as Android does, the manifest's content providers
 * (WorkManager's startup initializer among them) run before Application.onCreate. WorkManager's
 * singleton outlives a test in its sandbox, so it is forgotten first and the provider makes this
 * test's one.
 */
public final class ProvidersBeforeApplication implements TestEnvironmentLifecyclePlugin {
    private final Injector injector;

    public ProvidersBeforeApplication(Injector injector) {
        this.injector = injector;
    }

    @Override
    public void onSetupApplicationState() {
        ((AndroidTestEnvironment) injector.getInstance(TestEnvironment.class)).setInstallContentProviders(true);
        try {
            WorkManagerImpl.setDelegate(null);
            Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
