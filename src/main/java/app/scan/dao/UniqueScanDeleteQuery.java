/*
 * Supplies the fixed statement that empties UniqueScanInfo, reused by UniqueScanDaoImpl.deleteAll
 * through acquire and release.
 */
package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import androidx.room.SharedSQLiteStatement;

public final class UniqueScanDeleteQuery extends SharedSQLiteStatement {

    public UniqueScanDeleteQuery(DebugDumpsDatabase debugDumpsDatabase) {
        super(debugDumpsDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM UniqueScanInfo";
    }
}
