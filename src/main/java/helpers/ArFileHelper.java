package helpers;

import co.garvitia.checko.App;

import resolver.StringResolver;

/**
 * ArFragment's name for the resolver of a scan's AR video path.
 */
public class ArFileHelper extends StringResolver {
    public ArFileHelper(App app) {
        super(app);
    }

    public String getFilePath(String name) {
        return resolve(name);
    }
}
