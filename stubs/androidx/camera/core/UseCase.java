// Stand-in for CameraX's UseCase (CameraX 1.0 alpha with shrunk names, not served; the camera is a device).
package androidx.camera.core;

public abstract class UseCase {
}
