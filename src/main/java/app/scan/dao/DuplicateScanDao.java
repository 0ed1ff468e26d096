package app.scan.dao;

import java.util.ArrayList;

public interface DuplicateScanDao {

    void deleteAll();

    /**
     * Returns every stored duplicate scan row, or an empty list when the table has none.
     */
    ArrayList getAll();
}
