package app.camera;

import android.util.Log;
import android.util.Rational;

import androidx.camera.core.ImageCapture;

import com.google.common.util.concurrent.ListenableFuture;

import co.garvitia.checko.activities.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * Waits up to a second each for the given future and a camera control call, then updates the
 * capture use case; on any failure the scan state falls back to {@link FlowState#FLASH_START}.
 */
public final class InitTimeoutTask implements Runnable {
    public final CameraController owner;
    public final ListenableFuture<?> future;

    public InitTimeoutTask(CameraController owner, ListenableFuture<?> future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            // Each get waits at most one second. A timeout throws TimeoutException, which is
            // handled in the catch below like any other failure.
            future.get(1L, TimeUnit.SECONDS);

            // This is reached only if the future above completed in time.
            CameraSetup.camera.getCameraControl().enableTorch(true).get(1L, TimeUnit.SECONDS);

            ImageCapture imageCapture = CameraSetup.imageCapture;
            CameraController controller = owner;
            imageCapture.setCropAspectRatio(new Rational(controller.width, controller.height));
        } catch (Exception e) {
            Log.e("e", "run: exception ", e);
            // Any failure, including a timeout or an interrupt, resets the shared scan state to
            // FLASH_START.
            MainActivity.scanSession.state = FlowState.FLASH_START;
        }
    }
}
