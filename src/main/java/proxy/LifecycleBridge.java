/*
 * Holds a lifecycle owner, which callers may set or leave null.
 */
package proxy;

import services.LifecycleProvider;

public final class LifecycleBridge {

    public LifecycleProvider owner;
}
