package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import app.serial.r_2;

/**
 * Empties UniqueScanInfo. There is no WHERE clause, so nothing is bound.
 */
public final class UniqueScanDeleteQuery extends r_2 {

    public UniqueScanDeleteQuery(DebugDumpsDatabase debugDumpsDatabase) {
        super(debugDumpsDatabase);
    }

    @Override
    public final String b() {
        return "DELETE FROM UniqueScanInfo";
    }
}
