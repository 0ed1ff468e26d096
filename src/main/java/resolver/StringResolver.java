package resolver;

import java.io.File;

import co.garvitia.checko.App;

/**
 * Maps the name of a scan's AR content to the path of its video among the app's files.
 */
public class StringResolver {
    public final App app;

    public StringResolver(App app) {
        this.app = app;
    }

    public String resolve(String name) {
        return new File(app.getFilesDir(), name).getAbsolutePath();
    }
}
