package app.camerax;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.utils.Threads;

/**
 * Rebuilds one use case for a camera id. kind decides how the untyped useCase and config are cast:
 * 0, 1, or any other value.
 * The use cases keep their pipelines private, so the rebuild goes through their public stream spec
 * update, which builds the pipeline again and hands on its session config.
 */
public final class BindUseCaseTask implements SessionConfig.ErrorListener {
    public final int kind;
    public final UseCase useCase;
    public final String cameraId;
    public final Object config;
    public final Size resolution;

    public BindUseCaseTask(UseCase useCase, String cameraId, Object config, Size resolution, int kind) {
        this.kind = kind;
        this.useCase = useCase;
        this.cameraId = cameraId;
        this.config = config;
        this.resolution = resolution;
    }

    // Whether the use case is bound to the camera with this id (UseCase.isCurrentCamera is protected).
    static boolean isCurrentCamera(UseCase useCase, String cameraId) {
        return useCase.getCamera() != null
                && cameraId.equals(useCase.getCamera().getCameraInfoInternal().getCameraId());
    }

    @Override
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError error) {
        switch (kind) {
            case 0: {
                ImageAnalysis analysis = (ImageAnalysis) useCase;
                ImageAnalysisConfig config = (ImageAnalysisConfig) this.config;
                analysis.getClass();
                Threads.checkMainThread();
                // The managed surfaces left in the session are closed before the rebuild.
                for (DeferrableSurface pending : analysis.getSessionConfig().getSurfaces()) {
                    pending.close();
                }
                String cameraId = this.cameraId;
                // The rebuild runs only when isCurrentCamera holds for cameraId; otherwise only the
                // cleanup above has happened.
                if (isCurrentCamera(analysis, cameraId)) {
                    analysis.updateSuggestedStreamSpec(analysis.getAttachedStreamSpec(), null);
                }
                return;
            }
            case 1: {
                ImageCapture capture = (ImageCapture) useCase;
                String cameraId = this.cameraId;
                ImageCaptureConfig config = (ImageCaptureConfig) this.config;
                Size resolution = this.resolution;
                // Queued capture requests stay with the capture's own request manager.
                if (isCurrentCamera(capture, cameraId)) {
                    capture.updateSuggestedStreamSpec(capture.getAttachedStreamSpec(), null);
                }
                return;
            }
            default: {
                Preview preview = (Preview) useCase;
                PreviewConfig config = (PreviewConfig) this.config;
                Preview.Defaults state = Preview.DEFAULT_CONFIG;
                String cameraId = this.cameraId;
                if (isCurrentCamera(preview, cameraId)) {
                    preview.updateSuggestedStreamSpec(preview.getAttachedStreamSpec(), null);
                }
                return;
            }
        }
    }
}
