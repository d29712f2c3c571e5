package app.camera.virtual;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.Z_2;

/**
 * Hands the given control to the Z_2 base and keeps the listener from VirtualCamera.
 */
public class VirtualCameraControl extends Z_2 {
    private final CameraControlConfig.Listener controlConfig;

    VirtualCameraControl(CameraControlInternal cameraControlInternal, CameraControlConfig.Listener controlConfig) {
        super(cameraControlInternal);
        this.controlConfig = controlConfig;
    }
}
