/*
 * Runs a fixed sequence of root and instrumentation checks on the thread that calls run and
 * publishes one result string through LiveData. The ten probe entries run first, in list order.
 * Only if none of them reports anything are four Frida checks tried in turn: process names,
 * binaries, a hook class and port numbers. Each run posts exactly one value, either "Rooted:"
 * followed by the first detection's message or "No root detected". postValue makes it safe to run
 * this off the main thread.
 */
package app.camera;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import rootenv.RootEnvironment;

public final class RootCheckRunner implements Runnable {
    public final Context appContext;
    /**
     * Receives the single result string of each run. postValue delivers it to observers on the
     * main thread.
     */
    public final MutableLiveData<? super String> resultData;

    public RootCheckRunner(Context appContext, MutableLiveData<? super String> resultData) {
        this.appContext = appContext;
        this.resultData = resultData;
    }

    public final void runChecks() {
        Context appContext = this.appContext;
        // One RootEnvironment is shared by all ten probes. Each probe uses its index to choose
        // which check it performs.
        final RootEnvironment env = new RootEnvironment(appContext);

        // List order decides which message wins when several probes detect something, because only
        // the first detection is reported.
        ArrayList results = new ArrayList<>();
        // Check for root management apps
        results.add(new RootCheckEntry(new PrimaryRootProbe(env, 0), "Root Management Apps Detected"));
        // Check for dangerous apps
        results.add(new RootCheckEntry(new RootProbe(env, 0), "Potentially Dangerous Apps Detected"));
        // Check for su binary in known paths
        results.add(new RootCheckEntry(new PrimaryRootProbe(env, 1), "SU Binary Detected"));
        // Check system properties for dangerous values
        results.add(new RootCheckEntry(new RootProbe(env, 1), "Dangerous Props Detected"));
        // Check for read/write permissions on system paths
        results.add(new RootCheckEntry(new PrimaryRootProbe(env, 2), "Read/Write Paths Detected"));
        // Check for development build with test-keys
        results.add(new RootCheckEntry(new RootProbe(env, 2), "Test Keys Detected"));
        // Check whether su exists
        results.add(new RootCheckEntry(new PrimaryRootProbe(env, 3), "SU Exists Detected"));
        // Check for root native via RootBeerNative
        results.add(new RootCheckEntry(new RootProbe(env, 3), "Root Native Check Detected"));
        // Check for Magisk binary
        results.add(new RootCheckEntry(new PrimaryRootProbe(env, 4), "Magisk Binary Detected"));
        // Check for BusyBox binary
        results.add(new RootCheckEntry(new RootProbe(env, 4), "Busy box binary Detected"));

        // Every check runs; the first detection message is reported
        ArrayList detections = new ArrayList<>();
        for (RootCheckEntry entry : (ArrayList<RootCheckEntry>) results) {
            if (entry.check.run()) {
                detections.add(entry.message);
            }
        }

        // The Frida checks run only when every probe returned false. Each Frida check returns
        // immediately once it reports, so the later ones are skipped.
        if (detections.isEmpty()) {
            boolean isFridaProcessRunning = false;
            String[] processNames = new String[]{"frida-server", "frida-helper"};
            for (String fridaProcess : processNames) {
                boolean isFridaServerRunning = false;
                try {
                    // A fresh "ps" process is started for each of the two names. Any line
                    // containing the name as a substring counts as a match.
                    Process process = Runtime.getRuntime().exec("ps");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.contains(fridaProcess)) {
                            isFridaServerRunning = true;
                            break;
                        }
                    }

                    if (!isFridaServerRunning) {
                        reader.close();
                        process.destroy();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (isFridaServerRunning) {
                    isFridaProcessRunning = true;
                    break;
                }
            }
            if (isFridaProcessRunning) {
                this.reportDetection("Frida Server Process Detected");
                return;
            }

            // The mere existence of any one of these paths counts as a detection. File contents
            // are not inspected.
            String[] paths = new String[]{"/data/local/tmp/frida-server", "/data/local/tmp/frida-inject", "/data/local/tmp/frida", "/data/local/tmp/gearplug"};
            boolean isFridaBinaryPresent = false;
            for (String path : paths) {
                if ((new File(path)).exists()) {
                    isFridaBinaryPresent = true;
                    break;
                }
            }
            if (isFridaBinaryPresent) {
                this.reportDetection("Frida Binaries Detected");
                return;
            }

            boolean isFridaHookActive;
            try {
                ClassLoader classLoader = appContext.getClassLoader();
                // loadClass either returns the class or throws, so reaching the comparison means
                // the class is present in the app's class loader.
                isFridaHookActive = classLoader.loadClass("re.frida.Gum") != null;
            } catch (ClassNotFoundException e) {
                isFridaHookActive = false;
            }
            if (isFridaHookActive) {
                this.reportDetection("Frida Hooks Detected");
                return;
            }

            boolean isFridaPortOpen = false;
            try {
                Process process = Runtime.getRuntime().exec("netstat");
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Matches the two numbers anywhere in a netstat line, not only in a port
                    // column.
                    if (line.contains("27042") || line.contains("27043")) {
                        isFridaPortOpen = true;
                        break;
                    }
                }

                if (!isFridaPortOpen) {
                    reader.close();
                    process.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isFridaPortOpen) {
                this.reportDetection("Frida Network Connections Detected");
                return;
            }

            // Reached only when no probe and none of the Frida checks detected anything.
            this.resultData.postValue("No root detected");
            return;
        }

        Iterator iterator = detections.iterator();
        if (iterator.hasNext()) {
            // For example, if both the SU binary and the test-keys probes fire, only "Rooted:SU
            // Binary Detected" is posted.
            this.reportDetection((String) iterator.next());
        }
    }

    /**
     * Prefixes the message, so "Frida Binaries Detected" is posted as "Rooted:Frida Binaries
     * Detected".
     */
    public final void reportDetection(String infoMessage) {
        String message = "Rooted:" + infoMessage;
        this.resultData.postValue(message);
    }

    @Override
    public final void run() {
        try {
            this.runChecks();
        } catch (Exception e) {
            Log.e("CheckRoot", "run: ", e);
            // A failure in any check is reported as "No root detected" rather than leaving
            // observers without a value.
            this.resultData.postValue("No root detected");
        }
    }

    /**
     * Pairs one probe with the message that is reported when that probe returns true.
     */
    public static final class RootCheckEntry {
        public final Check check;
        public final String message;

        public RootCheckEntry(Check check, String message) {
            this.check = check;
            this.message = message;
        }
    }

    @FunctionalInterface
    public interface Check {
        boolean run();
    }
}
