/*
 * Decides whether a camera capture result shows autofocus, auto exposure and auto white balance
 * all settled.
 */
package capture;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class CaptureUtils {

    // A state that is not reported does not hold the result back.
    public static boolean isResultReady(TotalCaptureResult result, boolean torchAsFlash) {
        // A missing result is never ready.
        if (result == null) {
            return false;
        }
        Integer af = result.get(CaptureResult.CONTROL_AF_STATE);
        // AF is ready when it is passively focused or unfocused or locked, whether focus succeeded
        // or not.
        boolean afReady = af == null
                || af == CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED
                || af == CameraMetadata.CONTROL_AF_STATE_PASSIVE_UNFOCUSED
                || af == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED
                || af == CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
        Integer ae = result.get(CaptureResult.CONTROL_AE_STATE);
        // When the torch serves as flash, the AE state is ignored entirely; FLASH_REQUIRED counts
        // as settled because exposure has converged.
        boolean aeReady = torchAsFlash || ae == null
                || ae == CameraMetadata.CONTROL_AE_STATE_CONVERGED
                || ae == CameraMetadata.CONTROL_AE_STATE_FLASH_REQUIRED
                || ae == CameraMetadata.CONTROL_AE_STATE_LOCKED;
        Integer awb = result.get(CaptureResult.CONTROL_AWB_STATE);
        // AWB is ready only when it has converged or is locked.
        boolean awbReady = awb == null
                || awb == CameraMetadata.CONTROL_AWB_STATE_CONVERGED
                || awb == CameraMetadata.CONTROL_AWB_STATE_LOCKED;
        return afReady && aeReady && awbReady;
    }
}
