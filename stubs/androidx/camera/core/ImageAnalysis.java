// Stand-in for CameraX's ImageAnalysis (not served; the camera is a device): B sets the analyzer that the camera
// hands its frames to.
package androidx.camera.core;

public final class ImageAnalysis extends UseCase {
    private final ImageAnalysisConfig config;
    private Analyzer analyzer;

    public ImageAnalysis(ImageAnalysisConfig config) {
        this.config = config;
    }

    public void B(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public enum ImageReaderMode {
        ACQUIRE_LATEST_IMAGE
    }

    public interface Analyzer {
        void analyze(ImageProxy image, int rotationDegrees);
    }
}
