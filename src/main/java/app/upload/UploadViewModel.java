package app.upload;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.work.WorkManager;

/**
 * Holds the WorkManager that the splash screen enqueues the periodic upload work with.
 */
public class UploadViewModel extends AndroidViewModel {
    public final WorkManager workManager;

    public UploadViewModel(@NonNull Application application) {
        super(application);
        workManager = WorkManager.getInstance(application);
    }
}
