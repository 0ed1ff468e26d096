package listeners;

/** The screen that hosts the history list (HistoryActivity), handed to HistoryAdapter. */
public interface HistoryHost {
}
