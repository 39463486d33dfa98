/*
 * Precondition checks that throw IllegalStateException when an atomic flag or the current thread
 * is not what the caller expects.
 */
package common;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ThreadUtils {

    public static void requireState(AtomicBoolean state, boolean expected) {
        if (state.get() != expected) {
            throw new IllegalStateException("Expected state " + expected);
        }
    }

    public static void requireThread(Thread thread) {
        // This compares thread identity, not thread names.
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Not on the expected thread");
        }
    }
}
