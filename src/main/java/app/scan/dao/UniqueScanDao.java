package app.scan.dao;

import java.util.ArrayList;

public interface UniqueScanDao {

    void deleteAll();

    /**
     * Returns every stored unique scan row, or an empty list when the table has none.
     */
    ArrayList getAll();
}
