/*
 * Receives a decoded method call along with the adapter used to answer it.
 */
package channel;

import app.platform.bridge.PluginHandler;

import dispatch.CallResultAdapter;

public interface CallHandler {

    void onCall(PluginHandler call, CallResultAdapter result);
}
