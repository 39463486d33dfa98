/*
 * Keeps the messenger that a Flutter API wrapper sends through.
 */
package proxy;

import channel.Messenger;

public final class FlutterApiWrapper {

    public final Messenger messenger;

    public FlutterApiWrapper(Messenger messenger) {
        this.messenger = messenger;
    }
}
