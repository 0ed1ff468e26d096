package dump;

import android.content.Context;

/**
 * The app's dump thread, which App starts beside the image uploader when the scanner opens. What it
 * writes (the scans' debug dumps) belongs to the persistence area, which fills in its run().
 */
public class DumpWorker extends Thread {
    public final Context context;

    public DumpWorker(Context context) {
        super("DumpWorker");
        this.context = context;
    }
}
