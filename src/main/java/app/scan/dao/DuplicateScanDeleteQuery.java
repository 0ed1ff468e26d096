/*
 * Supplies the fixed statement that empties DuplicateScanInfo; DuplicateScanDaoImpl.deleteAll
 * reuses it through acquire and release.
 */
package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import androidx.room.SharedSQLiteStatement;

public final class DuplicateScanDeleteQuery extends SharedSQLiteStatement {

    public DuplicateScanDeleteQuery(DebugDumpsDatabase debugDumpsDatabase) {
        super(debugDumpsDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM DuplicateScanInfo";
    }
}
