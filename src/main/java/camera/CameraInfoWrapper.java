package camera;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.impl.CameraInfoInternal;

import v.n_2;

/**
 * Wraps the Camera2 implementation behind a CameraX camera info.
 */
public final class CameraInfoWrapper {

    private final Camera2CameraInfoImpl camera2Info;

    public CameraInfoWrapper(
            @NonNull Camera2CameraInfoImpl camera2Info) {
        this.camera2Info = camera2Info;
    }

    @NonNull
    public static CameraInfoWrapper from(@NonNull n_2 cameraInfo) {
        // The cast on the return line requires the underlying implementation to be a
        // Camera2CameraInfoImpl; the check on the next line carries the message used when it is
        // not.
        CameraInfoInternal cameraInfoImpl = ((CameraInfoInternal) cameraInfo).getImplementation();
        a0.h_2.b(cameraInfoImpl instanceof Camera2CameraInfoImpl,
                "CameraInfo doesn't contain Camera2 implementation.");
        return ((Camera2CameraInfoImpl) cameraInfoImpl).getCamera2CameraInfo();
    }

    @NonNull
    public String getCameraId() {
        return camera2Info.c();
    }
}
