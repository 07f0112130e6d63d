// Stand-in for CameraX's Preview (not served; the camera is a device): H sets the output listener, F tells whether
// the torch is on, C switches it.
package androidx.camera.core;

import android.graphics.SurfaceTexture;

public final class Preview extends UseCase {
    private final PreviewConfig config;
    private OnPreviewOutputUpdateListener listener;
    private boolean torch;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    public void H(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    public boolean F() {
        return torch;
    }

    public void C(boolean torch) {
        this.torch = torch;
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public interface PreviewOutput {
        SurfaceTexture c();
    }
}
