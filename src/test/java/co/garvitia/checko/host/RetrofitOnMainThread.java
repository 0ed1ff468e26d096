package co.garvitia.checko.host;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part that Robolectric leaves out: on Android, Retrofit hands a call's callback to the
 * main thread, which it recognizes by the VM's name. The sandbox's Retrofit is set up as on a
 * device, so callbacks run on the main looper (a test idles it), not on OkHttp's threads.
 */
public final class RetrofitOnMainThread implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // The first test of a sandbox runs before Robolectric makes the main looper.
        if (Looper.getMainLooper() == null) Looper.prepareMainLooper();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, RetrofitOnMainThread.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
