/*
 * Bridges camera permission requests and frame callbacks to native code. requestPermissions
 * answers through onPermissionCallback with the caller's pointer p. It reports status 2 and
 * ContextMiss when no activity is available, and status 0 when CAMERA is already granted.
 * Otherwise it adds a PermissionFragment that reports the outcome later. InputFrameHandler
 * forwards each frame to nativeInvoke with a pointer set by setRawPointer, both under one lock.
 */
package cn.garretix.engine;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;

import cn.garretix.FunctorOfVoidFromInputFrame;
import cn.garretix.InputFrame;

import java.util.ArrayList;

class CameraDeviceUtil
{
    private static native void onPermissionCallback(long p, int s, String msg);

    public CameraDeviceUtil()
    {
    }

    public static void requestPermissions(final long p)
    {
        Activity activity = (Activity)GarreTix.getInitializeActivity().get();
        if (activity == null)
        {
            onPermissionCallback(p, 2, "ContextMiss");
            return;
        }
        ArrayList<String> permissions = new ArrayList();
        if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
        {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (permissions.size() == 0)
        {
            onPermissionCallback(p, 0, "");
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        // Relays the fragment's result to the same native method used by the immediate paths, so
        // the native side sees one callback route.
        PermissionFragment.PermissionCallback cb = new PermissionFragment.PermissionCallback()
        {
            @Override
            public void invoke(long p, int state, String msg)
            {
                onPermissionCallback(p, state, msg);
            }
        };
        PermissionFragment fragment = PermissionFragment.newInstance(
                p, permissions.toArray(new String[0]), cb, fm);
        FragmentTransaction transaction = fm.beginTransaction();
        // Container id 0 adds the fragment without attaching it to any view; it exists only to run
        // the permission request.
        transaction.add(0, fragment);
        transaction.commit();
    }

    public static class InputFrameHandler implements FunctorOfVoidFromInputFrame
    {
        private InputFrameHandler()
        {
        }

        @Override
        public void invoke(final InputFrame frame)
        {
            // Holding the lock stops setRawPointer from changing the pointer in the middle of a
            // native call.
            synchronized(lock)
            {
                nativeInvoke(rawPointer, frame);
            }
        }

        public void setRawPointer(long p)
        {
            synchronized(lock)
            {
                rawPointer = p;
            }
        }

        private final Object lock = new Object();

        /**
         * Stays zero until setRawPointer is called, so frames arriving earlier pass 0 to
         * nativeInvoke.
         */
        private long rawPointer = 0;

        private static native void nativeInvoke(long p, InputFrame frame);
    }
}
