package config;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reports the end of the remote config's fetch and activation: the values now in force, or why the
 * fetch failed (the defaults then stay in force).
 */
public final class ConfigFetchListener implements OnCompleteListener<Boolean> {
    public final FirebaseRemoteConfig remoteConfig;

    public ConfigFetchListener(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d("RemoteConfig", "activated (updated: " + task.getResult() + "): " + remoteConfig.getAll());
        } else {
            Log.e("RemoteConfig", "fetch failed, defaults stay in force", task.getException());
        }
    }
}
