// Stand-in for CameraX's ImageProxy (not served): Z is the image format, q its planes, n a plane's buffer.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy {
    int Z();

    PlaneProxy[] q();

    int getWidth();

    int getHeight();

    interface PlaneProxy {
        ByteBuffer n();
    }
}
