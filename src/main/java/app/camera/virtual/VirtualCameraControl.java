package app.camera.virtual;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.ForwardingCameraControl;

/**
 * Hands the given control to the ForwardingCameraControl base and keeps the listener from VirtualCamera.
 */
public class VirtualCameraControl extends ForwardingCameraControl {
    private final CameraControlConfig.Listener controlConfig;

    VirtualCameraControl(CameraControlInternal cameraControlInternal, CameraControlConfig.Listener controlConfig) {
        super(cameraControlInternal);
        this.controlConfig = controlConfig;
    }
}
