package app.camerax;

import android.util.Size;
import android.view.Surface;

/**
 * Managed surface created with format code 34 and the given size. Its Surface comes from the
 * owner's e future.
 */
public final class PreviewSurfaceRequest extends cameraimpl.ManagedSurface {
    public final androidx.camera.core.q_2 owner;

    public PreviewSurfaceRequest(androidx.camera.core.q_2 owner, Size size) {
        super(34, size);
        this.owner = owner;
    }

    @Override // cameraimpl.ManagedSurface
    public final async.ResultFuture<Surface> getSurfaceFuture() {
        return this.owner.e;
    }
}
