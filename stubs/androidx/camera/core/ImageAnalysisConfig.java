// Stand-in for CameraX's ImageAnalysisConfig (not served): j sets the reader mode, a builds.
package androidx.camera.core;

public final class ImageAnalysisConfig {
    final ImageAnalysis.ImageReaderMode mode;

    ImageAnalysisConfig(ImageAnalysis.ImageReaderMode mode) {
        this.mode = mode;
    }

    public static final class Builder {
        private ImageAnalysis.ImageReaderMode mode;

        public Builder j(ImageAnalysis.ImageReaderMode mode) {
            this.mode = mode;
            return this;
        }

        public ImageAnalysisConfig a() {
            return new ImageAnalysisConfig(mode);
        }
    }
}
