package app.config;

/**
 * Build switches: enabled runs the root check on the splash screen, askForScanCount makes the
 * tester entry ask for the number of unique scans.
 */
public final class DebugFlags {
    public static boolean enabled = false;
    public static boolean askForScanCount = false;
}
