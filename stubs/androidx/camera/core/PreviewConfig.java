// Stand-in for CameraX's PreviewConfig (not served): m sets the aspect ratio, p the resolution, a builds.
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

public final class PreviewConfig {
    final Rational aspectRatio;
    final Size resolution;

    PreviewConfig(Rational aspectRatio, Size resolution) {
        this.aspectRatio = aspectRatio;
        this.resolution = resolution;
    }

    public static final class Builder {
        private Rational aspectRatio;
        private Size resolution;

        public Builder m(Rational aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder p(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public PreviewConfig a() {
            return new PreviewConfig(aspectRatio, resolution);
        }
    }
}
