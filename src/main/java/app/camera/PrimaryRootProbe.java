/*
 * Answers one root-detection check chosen by type. Type 0 looks for known su paths, 1 looks for an
 * su binary, 2 looks for writable mounts in mount output, 3 runs "which su", and any other value
 * looks for a magisk binary. Every failure while running a command counts as false.
 */
package app.camera;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Scanner;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Regex;

import rootenv.RootEnvironment;
import rootconst.SuPaths;

/**
 * Root-check implementation; {@code type} selects which check {@link #run()} performs.
 */
public final class PrimaryRootProbe implements RootCheckRunner.Check {
    /**
     * The selector for which check run() performs; it is fixed when the object is built.
     */
    public final int type;
    public final RootEnvironment env;

    public PrimaryRootProbe(RootEnvironment env, int type) {
        this.type = type;
        this.env = env;
    }

    @Override
    public final boolean run() {
        List emptyList = CollectionsKt.emptyList();
        RootEnvironment env = this.env;
        switch (this.type) {
            case 0: {
                // Appends SuPaths.paths to an empty list, giving a new list to check.
                return env.checkPaths(CollectionsKt.plus(emptyList, (Iterable) SuPaths.paths));
            }
            case 1: {
                return RootEnvironment.hasBinary("su");
            }
            case 2: {
                List lines = emptyList;
                try {
                    // Runs the mount command and reads its standard output.
                    InputStream inputStream = Runtime.getRuntime().exec("mount").getInputStream();
                    if (inputStream != null) {
                        // The \A delimiter reads the whole stream as one token. Empty output
                        // throws NoSuchElementException, which leaves lines empty, so the check
                        // returns false.
                        String output = new Scanner(inputStream).useDelimiter("\\A").next();
                        List outputLines = new Regex("\n").split(output, 0);
                        // Drop trailing empty lines.
                        ListIterator iterator = outputLines.listIterator(outputLines.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                // Trailing empty strings are trimmed: "a\nb\n\n" splits to [a, b,
                                // "", ""]. The last non-empty item is at index 1, so the first 2
                                // are kept.
                                lines = CollectionsKt.take((Iterable) outputLines, iterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                } catch (IOException | NoSuchElementException e) {
                    // No readable mount output: treat as no mounts.
                }
                boolean writable = false;
                for (String line : (List<String>) lines) {
                    // Splits a line on single spaces, and trailing empty fields are dropped in the
                    // same way as above.
                    List parts = new Regex(" ").split(line, 0);
                    List fieldList = emptyList;
                    ListIterator partIterator = parts.listIterator(parts.size());
                    while (partIterator.hasPrevious()) {
                        if (((String) partIterator.previous()).length() != 0) {
                            fieldList = CollectionsKt.take((Iterable) parts, partIterator.nextIndex() + 1);
                            break;
                        }
                    }
                    String[] fields = (String[]) ((Collection) fieldList).toArray(new String[0]);
                    // For a line like "dev on /system type ext4 (rw,seclabel)", field 2 is the
                    // mount point and field 5 is the options. Shorter lines are skipped.
                    if (fields.length < 6) {
                        continue;
                    }
                    String mountPoint = fields[2];
                    String options = fields[5];
                    for (String path : SuPaths.mountPaths) {
                        // Mount points are compared without regard to case against each entry of
                        // SuPaths.mountPaths.
                        if (mountPoint == null ? path == null : mountPoint.equalsIgnoreCase(path)) {
                            // Removing the parentheses turns "(rw,seclabel)" into "rw,seclabel"
                            // before it is split on commas.
                            options = options.replace("(", "").replace(")", "");
                            List optionParts = new Regex(",").split(options, 0);
                            List optionList = emptyList;
                            ListIterator optionIterator = optionParts.listIterator(optionParts.size());
                            while (optionIterator.hasPrevious()) {
                                if (((String) optionIterator.previous()).length() != 0) {
                                    optionList = CollectionsKt.take((Iterable) optionParts, optionIterator.nextIndex() + 1);
                                    break;
                                }
                            }
                            for (String option : (List<String>) optionList) {
                                if (option == null ? false : option.equalsIgnoreCase("rw")) {
                                    writable = true;
                                    // The break leaves only the option loop; the scan still goes
                                    // on through the remaining paths and lines.
                                    break;
                                }
                            }
                        }
                    }
                }
                return writable;
            }
            case 3: {
                Process process = null;
                try {
                    // Asks which for su; any line of output counts as found.
                    process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    boolean found;
                    try {
                        found = bufferedReader.readLine() != null;
                    } catch (Throwable th) {
                        // The reader is closed before the error is passed on, and the outer catch
                        // then turns it into false.
                        CloseableKt.closeFinally(bufferedReader, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(bufferedReader, null);
                    return found;
                } catch (Throwable th) {
                    // Any failure, including the command being absent, counts as not found.
                    return false;
                } finally {
                    if (process != null) {
                        // The process is destroyed on every path, including after a return.
                        process.destroy();
                    }
                }
            }
            default: {
                return RootEnvironment.hasBinary("magisk");
            }
        }
    }
}
