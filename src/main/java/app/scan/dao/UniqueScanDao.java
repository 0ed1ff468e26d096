/*
 * Declares clearing, reading back and inserting rows of the UniqueScanInfo table.
 */
package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo;

import java.util.ArrayList;

public interface UniqueScanDao {

    void deleteAll();

    ArrayList getAll();

    void insert(UniqueScanInfo row);
}
