/*
 * A single consumer whose kind field picks one of several actions run when a value arrives:
 * releasing a surface with its texture, detaching a tracked output from a surface manager's GL
 * worker, recording the first failure of a recording request, forwarding a layout change, or
 * releasing a provided surface and reporting failing result codes over a message channel. Each
 * action casts payload and context to its own types, so the constructor arguments must match the
 * kind. The two-argument constructor sets kind 5, which reaches the default branch.
 */
package camera.preview;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.platform.bridge.PluginHandler;

import common.ThreadUtils;

import core.ActivityLayoutHandler;
import core.SurfaceResult;

import dual.SecondarySurfaceManager;

import errors.CameraException;

import functional.ValueConsumer;

import futures.CompletionSignal;

import channel.DefaultCodec;
import channel.Messenger;

import pigeon.PigeonApiCall;

import proxy.ReplyCallback;

import processing.SurfaceManager;
import processing.SurfaceWorker;
import processing.TrackedSurface;

import recording.RequestState;

import window.LayoutTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PreviewCallback implements ValueConsumer {

    // Selects which callback body accept runs.
    public final int kind;

    /**
     * Main object of the chosen action: a Surface for kind 0 and the default branch, a surface
     * manager for kinds 1 and 2, a RequestState for kind 3, a LayoutTracker for kind 4.
     */
    public final Object payload;

    /**
     * Second object of the action: a SurfaceTexture, TrackedSurface, CompletionSignal, Activity or
     * PluginHandler, matching the kind.
     */
    public final Object context;

    @Override
    public final void accept(final Object obj) {
        // The incoming value is read only by kind 3, as a Throwable, and by the default branch, as
        // a SurfaceResult; the other kinds ignore it.
        switch (this.kind) {
            case 0:
                {
                    ((Surface) this.payload).release();
                    ((SurfaceTexture) context).release();
                    return;
                }
            case 1:
                {
                    SurfaceManager manager = (SurfaceManager) this.payload;
                    TrackedSurface output = (TrackedSurface) context;
                    output.close();
                    // Removing returns the surface mapped to this output, or null if it was
                    // already removed, so a repeated call leaves the worker untouched.
                    Surface surface = (Surface) manager.outputSurfaces.remove(output);
                    if (surface != null) {
                        SurfaceWorker worker = manager.worker;
                        // removeSurface needs an initialized worker and must run on its GL thread;
                        // these checks enforce both before the call.
                        ThreadUtils.requireState(worker.initialized, true);
                        ThreadUtils.requireThread(worker.glThread);
                        worker.removeSurface(surface, true);
                    }
                    return;
                }
            case 2:
                {
                    // Same steps as kind 1, applied to the secondary manager's own map and worker.
                    SecondarySurfaceManager manager = (SecondarySurfaceManager) this.payload;
                    TrackedSurface output = (TrackedSurface) context;
                    output.close();
                    Surface surface = (Surface) manager.outputSurfaces.remove(output);
                    if (surface != null) {
                        SurfaceWorker worker = manager.worker;
                        ThreadUtils.requireState(worker.initialized, true);
                        ThreadUtils.requireThread(worker.glThread);
                        worker.removeSurface(surface, true);
                    }
                    return;
                }
            case 3:
                {
                    Throwable error = (Throwable) obj;
                    RequestState state = (RequestState) this.payload;
                    // Only the first error is recorded; later errors find pendingError set and
                    // skip the state change, the finalizing and the completion.
                    if (state.pendingError == null) {
                        // A CameraException moves the state to 5, any other throwable to 6.
                        if (error instanceof CameraException) {
                            state.updateState(5);
                        } else {
                            state.updateState(6);
                        }
                        state.pendingError = error;
                        state.finalizeRequest();
                        ((CompletionSignal) context).complete(null);
                    }
                    return;
                }
            case 4:
                {
                    LayoutTracker tracker = (LayoutTracker) this.payload;
                    Activity activity = (Activity) context;
                    ActivityLayoutHandler handler = tracker.listener;
                    // With no listener the change is dropped and layoutInfo is not computed.
                    if (handler != null) {
                        handler.onLayoutChanged(activity, tracker.layoutInfo(activity));
                    }
                    return;
                }
            default:
                {
                    SurfaceResult result = (SurfaceResult) obj;
                    PluginHandler pluginHandler = (PluginHandler) context;
                    ((Surface) this.payload).release();
                    // The surface is released before the code is checked, whatever the result.
                    int code = result.code;
                    // Codes 0, 1, 3 and 4 are not reported as errors.
                    if (code != 0 && code != 1 && code != 3 && code != 4) {
                        PigeonApiCall api = (PigeonApiCall) pluginHandler.state;
                        // Code 2 gives "2: Provided surface could not be used by the camera.";
                        // code 7 gives "7: Attempt to provide a surface resulted with
                        // unrecognizable code."
                        String message = code != 2 ? code + ": Attempt to provide a surface resulted with unrecognizable code."
                                : code + ": Provided surface could not be used by the camera.";
                        PreviewListener listener = new PreviewListener(20);
                        DefaultCodec codec = new DefaultCodec();
                        Messenger messenger = (Messenger) api.messenger;
                        // A fresh channel is built on the API's messenger for each error; replies
                        // go to a kind 20 listener, whose onSuccess does nothing.
                        PigeonApiCall channel = new PigeonApiCall(messenger, "dev.flutter.pigeon.SystemServicesFlutterApi.onCameraError", codec, null);
                        List list = Collections.singletonList(message);
                        channel.send(new ArrayList<>(list), new ReplyCallback(16, listener));
                    }
                    return;
                }
        }
    }

    /**
     * Pairs a PluginHandler context with the Surface payload, matching the casts of the default
     * branch.
     */
    public PreviewCallback(final PluginHandler pluginHandler, final Surface surface) {
        kind = 5;
        context = pluginHandler;
        this.payload = surface;
    }

    /**
     * The payload and context must have the types the kind's branch casts to, or accept throws
     * ClassCastException.
     */
    public PreviewCallback(final Object payload, final int kind, final Object context) {
        this.kind = kind;
        this.payload = payload;
        this.context = context;
    }
}
