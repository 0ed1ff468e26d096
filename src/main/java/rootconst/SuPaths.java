package rootconst;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The root checks' lists, those of RootBeer (com.scottyab:rootbeer-lib's Const, which keeps them
 * to its package).
 */
public final class SuPaths {
    /** Packages of root management apps. */
    public static final Collection<String> paths = Arrays.asList(constant("knownRootAppsPackages"));
    /** Packages of apps that are dangerous on a rooted device. */
    public static final Collection<String> rootApps = Arrays.asList(constant("knownDangerousAppsPackages"));
    /** Mount points that are read-only on a device that is not rooted. */
    public static final String[] mountPaths = constant("pathsThatShouldNotBeWritable");

    /** The directories su is looked for in: the known ones and those of PATH. */
    public static List<String> binaryPaths() {
        try {
            Method getPaths = Class.forName("com.scottyab.rootbeer.Const").getDeclaredMethod("getPaths");
            getPaths.setAccessible(true);
            return Arrays.asList((String[]) getPaths.invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] constant(String name) {
        try {
            Field field = Class.forName("com.scottyab.rootbeer.Const").getDeclaredField(name);
            field.setAccessible(true);
            return (String[]) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
