/*
 * Unwraps a CameraX CameraInfo to its Camera2 implementation to expose the camera id.
 */
package camera;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.core.util.Preconditions;

public final class CameraInfoWrapper {

    private final Camera2CameraInfoImpl camera2Info;

    public CameraInfoWrapper(
            @NonNull Camera2CameraInfoImpl camera2Info) {
        this.camera2Info = camera2Info;
    }

    @NonNull
    public static CameraInfoWrapper from(@NonNull CameraInfo cameraInfo) {
        // A CameraInfo that is not internal fails with ClassCastException. An implementation that
        // is not Camera2 makes the precondition throw IllegalArgumentException.
        CameraInfoInternal cameraInfoImpl = ((CameraInfoInternal) cameraInfo).getImplementation();
        Preconditions.checkArgument(cameraInfoImpl instanceof Camera2CameraInfoImpl,
                "CameraInfo doesn't contain Camera2 implementation.");
        return new CameraInfoWrapper((Camera2CameraInfoImpl) cameraInfoImpl);
    }

    @NonNull
    public String getCameraId() {
        return camera2Info.getCameraId();
    }
}
