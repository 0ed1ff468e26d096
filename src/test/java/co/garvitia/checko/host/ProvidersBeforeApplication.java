package co.garvitia.checko.host;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.inject.Injector;

import java.lang.reflect.Field;

/**
 * The host's part that Robolectric leaves out: as Android does, the manifest's content providers
 * (WorkManager's startup initializer among them) run before Application.onCreate. The singletons of
 * androidx.startup and WorkManager outlive a test in its sandbox, so they are forgotten first and the
 * provider makes this test's ones.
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
            forget(WorkManagerImpl.class, "sDefaultInstance");
            forget(AppInitializer.class, "sInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> type, String singleton) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }
}
