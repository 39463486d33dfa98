/*
 * Gathers logging shortcuts, state and argument checks that throw on a false condition, and an
 * Executor implementation.
 */
package util;

import android.util.Log;

import java.util.concurrent.Executor;

public final class SurfaceFactory implements Executor {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void checkState(String message, boolean condition) {
        // Throws only when the condition is false; the message argument is evaluated before the
        // call even when the check passes.
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    // Runs each task on the calling thread.
    public static Executor executor() {
        return new SurfaceFactory();
    }

    @Override
    public void execute(Runnable task) {
        // Runs synchronously, so a task's exceptions propagate straight to the caller of execute.
        task.run();
    }
}
