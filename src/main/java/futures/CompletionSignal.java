/*
 * CompletableFuture of Object with nothing added.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public class CompletionSignal extends CompletableFuture<Object> {
}
