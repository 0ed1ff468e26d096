/*
 * Implements one of five device checks, chosen by the index passed to the constructor, against a
 * shared RootEnvironment. Index 0 checks root app paths and 1 scans getprop output for two
 * property values. Index 2 looks for "test-keys" in the build tags, 3 asks the RootBeer native
 * library about su paths, and any other index looks for a busybox binary. Each check returns true
 * on detection, and failures while reading or loading native code count as no detection.
 */
package app.camera;

import android.os.Build;

import com.scottyab.rootbeer.RootBeerNative;
import com.scottyab.rootbeer.util.QLog;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Regex;

import rootconst.SuPaths;
import rootenv.RootEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

public final class RootProbe implements RootCheckRunner.Check {

    /**
     * Selects the check in run. Values above 3 all fall through to the busybox check.
     */
    public final int checkIndex;
    public final RootEnvironment env;

    public RootProbe(RootEnvironment env, int checkIndex) {
        this.checkIndex = checkIndex;
        this.env = env;
    }

    @Override
    public final boolean run() {
        switch (this.checkIndex) {
            case 0:
                // Known root management apps
                return this.env.checkPaths(CollectionsKt.plus(CollectionsKt.emptyList(), (Iterable) SuPaths.rootApps));
            case 1: {
                // Dangerous system properties reported by getprop
                Map dangerousProps = MapsKt.mapOf(new Pair<>("ro.debuggable", "1"), new Pair<>("ro.secure", "0"));
                List lines = CollectionsKt.emptyList();
                try {
                    InputStream buffer = Runtime.getRuntime().exec("getprop").getInputStream();
                    if (buffer != null) {
                        String output;
                        try {
                            // The "\A" delimiter makes the Scanner return the whole stream as one
                            // token. Empty output throws NoSuchElementException, which is caught
                            // below and leaves lines empty, so the check returns false.
                            output = new Scanner(buffer).useDelimiter("\\A").next();
                        } catch (Throwable e) {
                            CloseableKt.closeFinally(buffer, e);
                            throw e;
                        }
                        CloseableKt.closeFinally(buffer, null);
                        // For output "a\nb\n\n", the split gives ["a","b","",""]. The backward
                        // scan stops at "b", where nextIndex() is 1, so take keeps 2 lines. If
                        // every element is empty, lines keeps its empty default.
                        List split = new Regex("\n").split(output, 0);
                        // Drop trailing empty lines
                        if (!split.isEmpty()) {
                            ListIterator iterator = split.listIterator(split.size());
                            while (iterator.hasPrevious()) {
                                if (((String) iterator.previous()).length() != 0) {
                                    lines = CollectionsKt.take((Iterable) split, iterator.nextIndex() + 1);
                                    break;
                                }
                            }
                        }
                    }
                } catch (IOException | NoSuchElementException e) {
                    // Keep the default line list when getprop cannot be read
                }

                for (String line : (List<String>) lines) {
                    for (Object key : dangerousProps.keySet()) {
                        // Both the property name and the bracketed value must appear in the same
                        // line, so a line that only mentions the name does not count.
                        if (line.contains((String) key)
                                && line.contains("[" + dangerousProps.get(key) + "]")) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 2: {
                String tags = Build.TAGS;
                // A null tag string counts as no detection.
                return tags != null && tags.contains("test-keys");
            }
            case 3: {
                // Native su check through RootBeerNative
                int size = SuPaths.binaryPaths().size();
                String[] paths = new String[size];
                for (int i = 0; i < size; i++) {
                    Object path = SuPaths.binaryPaths().get(i);
                    String separator = File.separator;
                    // Each directory from SuPaths.binaryPaths() gets "su" appended, so a directory
                    // d becomes the path d/su.
                    paths[i] = path + separator + "su";
                }
                boolean detected = false;
                try {
                    int logLevel = QLog.LOGGING_LEVEL;
                    boolean logDebugMessages = this.env.logDebugMessages;
                    new RootBeerNative().setLogDebugMessages(logDebugMessages);
                    // The native call reports a positive count when it finds root, and any
                    // positive count counts as a detection.
                    detected = new RootBeerNative().checkForRoot(paths) > 0;
                } catch (UnsatisfiedLinkError e) {
                    // Native library unavailable
                }
                return detected;
            }
            default:
                // Reached for every index above 3, including the 4 used by RootCheckRunner.
                return RootEnvironment.hasBinary("busybox");
        }
    }
}
