/*
 * Declares clearing, reading back and inserting rows of the DuplicateScanInfo table.
 */
package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo;

import java.util.ArrayList;

public interface DuplicateScanDao {

    void deleteAll();

    ArrayList getAll();

    void insert(DuplicateScanInfo row);
}
