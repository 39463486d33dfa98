/*
 * Multi-purpose holder whose kind decides what its three generic slots hold.
 */
package core;

import android.app.Activity;
import android.graphics.Rect;

import app.platform.bridge.PluginHandler;

import channel.CallCodec;
import channel.CallHandler;
import channel.Messenger;

// As a method channel (kind 0): first is the messenger, second the codec, third the channel name.
// Other kinds use the three slots as their creator says.
public final class ActivityLayoutHandler {

    public final int kind;
    public Object first, second, third;

    /**
     * Leaves all three slots null until a creator fills them.
     */
    public ActivityLayoutHandler(int kind, boolean ignored) {
        this.kind = kind;
    }

    public ActivityLayoutHandler(Messenger messenger, String name, CallCodec codec) {
        this.kind = 0;
        this.first = messenger;
        this.second = codec;
        this.third = name;
    }

    /**
     * Works only for kind 0, because it casts the slots; it registers a PluginHandler that wraps
     * this object and the handler on the channel named in the third slot.
     */
    public void setHandler(CallHandler handler) {
        ((Messenger) first).setMessageHandler((String) third, new PluginHandler(this, handler, 7, false));
    }

    // Keeps only the latest layout.
    public void onLayoutChanged(Activity activity, Rect bounds) {
        this.first = activity;
        this.second = bounds;
    }
}
