package pb;

/**
 * Stand-in for a firebase-common helper under its minified name (not served): v() reads a
 * decimal number, as VersionChecker calls it for each part of a version.
 */
public final class b_2 {
    public static int v(String text) {
        return Integer.parseInt(text);
    }
}
