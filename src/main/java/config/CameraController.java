/*
 * Camera controller that can report the implementation behind it.
 */
package config;

public interface CameraController {

    CameraController getImplementation();
}
