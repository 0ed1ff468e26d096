/*
 * Maps a UniqueScanInfo row to its scanId, for use wherever a Function over rows is expected.
 */
package app.camera;

import co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo;

import java.util.function.Function;

public final class ValueExtractor implements Function {
    @Override
    public final Object apply(Object row) {
        return ((UniqueScanInfo) row).scanId;
    }
}
