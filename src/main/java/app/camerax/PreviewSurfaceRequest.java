package app.camerax;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Managed surface created with format code 34 and the given size. Its Surface comes from the
 * owner's e future.
 */
public final class PreviewSurfaceRequest extends DeferrableSurface {
    public final SurfaceRequest owner;

    public PreviewSurfaceRequest(SurfaceRequest owner, Size size) {
        super(size, 34);
        this.owner = owner;
    }

    @Override // cameraimpl.ManagedSurface
    public final ListenableFuture<Surface> provideSurface() {
        // The request keeps its surface future private; its own deferrable surface hands it on.
        return this.owner.getDeferrableSurface().getSurface();
    }
}
