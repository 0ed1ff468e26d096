package app.camerax;

import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cameraimpl.SessionSettings;

/**
 * Rebuilds one use case for a camera id. kind decides how the untyped useCase and config are cast:
 * 0, 1, or any other value.
 */
public final class BindUseCaseTask implements SessionSettings.Callback {
    public final int kind;
    public final androidx.camera.core.r_2 useCase;
    public final String cameraId;
    public final Object config;
    public final Size resolution;

    public BindUseCaseTask(androidx.camera.core.r_2 useCase, String cameraId, Object config, Size resolution, int kind) {
        this.kind = kind;
        this.useCase = useCase;
        this.cameraId = cameraId;
        this.config = config;
        this.resolution = resolution;
    }

    @Override // cameraimpl.SessionSettings.Callback
    public final void execute() {
        switch (kind) {
            case 0: {
                androidx.camera.core.e camera = (androidx.camera.core.e) useCase;
                cameraimpl.AnalysisOptions config = (cameraimpl.AnalysisOptions) this.config;
                camera.getClass();
                threading.ThreadChecks.checkMainThread();
                // A leftover managed surface is closed before the rebuild and the field is nulled,
                // so this path never closes it twice.
                cameraimpl.ManagedSurface pending = camera.p;
                if (pending != null) {
                    pending.close();
                    camera.p = null;
                }
                camera.m.d();
                String cameraId = this.cameraId;
                // The rebuild and k() run only when i(cameraId) returns true; otherwise only the
                // cleanup above has happened.
                if (camera.i(cameraId)) {
                    camera.w(camera.x(cameraId, config, this.resolution).d());
                    camera.k();
                }
                return;
            }
            case 1: {
                androidx.camera.core.h_2 camera = (androidx.camera.core.h_2) useCase;
                String cameraId = this.cameraId;
                cameraimpl.CaptureOptions config = (cameraimpl.CaptureOptions) this.config;
                Size resolution = this.resolution;
                androidx.camera.core.h_2.h_3 pendingState = camera.E;
                List list;
                if (pendingState != null) {
                    // Queued requests are copied and cleared under the state's lock, so none can
                    // be added between the copy and the clear.
                    synchronized (pendingState.h) {
                        ArrayList list1 = new ArrayList(pendingState.a);
                        list = list1;
                        pendingState.a.clear();
                        androidx.camera.core.h_2.g_2 pendingRequest = pendingState.b;
                        pendingState.b = null;
                        if (pendingRequest != null) {
                            futures.CallbackFutures.CompleterFuture pendingFuture = pendingState.c;
                            // The in-flight request goes back to the front only if this call
                            // cancelled its future. If cancel returns false, it is dropped from
                            // the replay list.
                            if (pendingFuture != null && pendingFuture.cancel(true)) {
                                list1.add(0, pendingRequest);
                            }
                        }
                    }
                } else {
                    // Without a pending state, nothing is replayed.
                    list = Collections.emptyList();
                }
                camera.x();
                if (camera.i(cameraId)) {
                    camera.y_3 = camera.y(cameraId, config, resolution);
                    // The drained requests are re-queued in their original order after y_3 is
                    // rebuilt. If E is null by now, they are discarded.
                    if (camera.E != null) {
                        for (androidx.camera.core.h_2.g_2 request : (List<androidx.camera.core.h_2.g_2>) list) {
                            camera.E.d(request);
                        }
                    }
                    camera.w(camera.y_3.d());
                    camera.k();
                }
                return;
            }
            default: {
                androidx.camera.core.l_2 camera = (androidx.camera.core.l_2) useCase;
                cameraimpl.PreviewOptions config = (cameraimpl.PreviewOptions) this.config;
                androidx.camera.core.l_2.c_2 state = androidx.camera.core.l_2.r;
                String cameraId = this.cameraId;
                if (camera.i(cameraId)) {
                    camera.w(camera.x(cameraId, config, this.resolution).d());
                    camera.k();
                }
                return;
            }
        }
    }
}
