/*
 * Tells whether a capture result is the one being waited for.
 */
package interop;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureCallback {

    boolean matchesResult(TotalCaptureResult result);
}
