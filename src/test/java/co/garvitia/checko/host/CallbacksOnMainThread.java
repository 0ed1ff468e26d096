package co.garvitia.checko.host;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part that the JVM leaves out: on Android (VM "Dalvik") Retrofit hands a call's callback to
 * the main thread, where the app's callbacks touch views and show toasts; on the JVM it would run them on
 * OkHttp's thread. Retrofit reads the VM name once, when its Platform class is set up in the sandbox, so
 * that happens here, under Android's VM name, before any test code runs; its executor posts to the main
 * looper, which is made here when the sandbox has none yet (Robolectric then keeps it).
 */
public final class CallbacksOnMainThread implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Looper.myLooper() == null) {
            Looper.prepareMainLooper();
        }
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, CallbacksOnMainThread.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
