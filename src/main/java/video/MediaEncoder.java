/*
 * Tracks the callbacks still pending for an encoder and records error details.
 */
package video;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MediaEncoder {

    // Callbacks complete on codec threads, so the set is synchronized.
    public final Set pendingCallbacks = Collections.synchronizedSet(new HashSet());
    // The last error reported, read by the encoder's owner.
    public int errorCode;
    public String errorMessage;
    public Throwable errorCause;

    public void notifyError(int code, String message, Throwable cause) {
        // Each report replaces all three fields, so a later error with a null cause clears the
        // earlier cause.
        errorCode = code;
        errorMessage = message;
        errorCause = cause;
    }
}
