/*
 * Requests the permissions when created, then tells the callback state 0 only if a non-empty
 * result is all granted, and removes itself.
 */
package cn.garretix.engine;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the AR engine's permission fragment (a native library, not served): asks for the
 * permissions once added, reports state 0 when all are granted (1 otherwise) and removes itself.
 */
public final class PermissionFragment extends Fragment {
    private long p;
    private String[] permissions;
    private PermissionCallback callback;
    private FragmentManager manager;

    public interface PermissionCallback {
        void invoke(long p, int state, String msg);
    }

    public static PermissionFragment newInstance(long p, String[] permissions, PermissionCallback cb, FragmentManager fm) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.p = p;
        fragment.permissions = permissions;
        fragment.callback = cb;
        fragment.manager = fm;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.invoke(p, granted ? 0 : 1, granted ? "" : "PermissionDenied");
        manager.beginTransaction().remove(this).commit();
    }
}
