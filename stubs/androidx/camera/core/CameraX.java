// Stand-in for CameraX (not served; the camera is a device): b binds use cases to a lifecycle owner, u unbinds all.
package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CameraX {
    private static final List<UseCase> bound = new ArrayList<>();

    public static void b(LifecycleOwner owner, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
    }

    public static void u() {
        bound.clear();
    }
}
