// Stand-in for CameraX's quirk marking devices with an extra supported video quality.
package androidx.camera.video.internal.compat.quirk;

public class ExtraSupportedQualityQuirk {
}
