package co.garvitia.checko.host;

import android.os.storage.StorageManager;

import androidx.core.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

/**
 * The phone's shared storage, which Robolectric leaves out: one volume, in place before the
 * application and its providers start, so that apps find their external media directory, and the
 * FileProvider's paths under this test's directories.
 */
public final class SharedStorage implements TestEnvironmentLifecyclePlugin {
    private static int volumes;

    @Override
    public void onSetupApplicationState() {
        // Robolectric keeps its external directories' base for the process: each test's app gets its own volume there.
        ShadowEnvironment.addExternalDir("storage" + (++volumes));
        // FileProvider keeps the directories of its paths, which are this test's, for the process.
        try {
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The storage manager: every path lies on the phone's one (primary, emulated) volume. */
    @Implements(StorageManager.class)
    public static class Volumes {
        @Implementation
        protected UUID getUuidForPath(File path) {
            return StorageManager.UUID_DEFAULT;
        }
    }
}
