package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * The AR screens' state: whether the AR view has its video loaded.
 */
public class ArViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> videoLoaded = new MutableLiveData<>();

    public ArViewModel(@NonNull Application application) {
        super(application);
    }
}
