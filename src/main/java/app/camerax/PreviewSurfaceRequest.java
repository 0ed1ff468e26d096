package app.camerax;

import android.graphics.ImageFormat;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Managed surface created with ImageFormat.PRIVATE and the given size. Its Surface comes from the
 * owner's own deferrable surface.
 */
public final class PreviewSurfaceRequest extends DeferrableSurface {
    public final SurfaceRequest owner;

    public PreviewSurfaceRequest(SurfaceRequest owner, Size size) {
        super(size, ImageFormat.PRIVATE);
        this.owner = owner;
    }

    @Override
    public final ListenableFuture<Surface> provideSurface() {
        // The request keeps its surface future private; its own deferrable surface hands it on.
        return this.owner.getDeferrableSurface().getSurface();
    }
}
