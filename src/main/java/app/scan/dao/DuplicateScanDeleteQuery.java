package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import app.serial.r_2;

/**
 * Empties DuplicateScanInfo. With no WHERE clause or placeholders, nothing needs binding.
 */
public final class DuplicateScanDeleteQuery extends r_2 {

    public DuplicateScanDeleteQuery(DebugDumpsDatabase debugDumpsDatabase) {
        super(debugDumpsDatabase);
    }

    @Override
    public final String b() {
        return "DELETE FROM DuplicateScanInfo";
    }
}
