/*
 * Camera controller that holds an InteropControl and reports itself as its own implementation.
 */
package camera2;

import config.CameraController;

import interop.InteropControl;

public class NativeCameraControl implements CameraController {

    public final InteropControl interopControl;

    public NativeCameraControl(InteropControl interopControl) {
        this.interopControl = interopControl;
    }

    @Override
    public CameraController getImplementation() {
        // No inner controller is wrapped, so the implementation is this object.
        return this;
    }
}
