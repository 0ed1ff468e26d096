package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo;

import java.util.List;

public interface DuplicateScanDao {

    void deleteAll();

    /**
     * Returns every stored duplicate scan row, or an empty list when the table has none.
     */
    List<DuplicateScanInfo> getAll();

    void insert(DuplicateScanInfo row);
}
