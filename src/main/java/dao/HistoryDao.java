package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import history.HistoryEntry;

import java.util.List;

@Dao
public interface HistoryDao {

    @Query("SELECT * FROM history")
    List<HistoryEntry> getAll();

    /**
     * The entries whose images still wait for matching: ImageUploader clears the paths once it
     * has a verdict.
     */
    @Query("SELECT * FROM history WHERE base64Image1 IS NOT NULL")
    List<HistoryEntry> getPendingUploads();

    @Insert
    void insert(HistoryEntry historyEntry);

    @Update
    void update(HistoryEntry historyEntry);
}
