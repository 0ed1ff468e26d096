package storage;

import java.io.File;

public final class FileUtils {

    /**
     * Returns the file when it exists, else null.
     */
    public static File existingOrNull(File file) {
        return file.exists() ? file : null;
    }
}
