package app.camera.virtual;

final class CameraControlConfig {
    /**
     * The private constructor means this class only holds the nested Listener type.
     */
    private CameraControlConfig() {
    }

    /**
     * Receives the control requests of a VirtualCameraControl.
     */
    interface Listener {
    }
}
