/*
 * Robolectric tests for how the preview package hands camera surfaces out and cleans them up. Each
 * test builds its collaborators, wires them together by setting their public fields, calls one
 * entry point, and checks the state left behind. The entry points are
 * PluginHandler.onSurfaceAvailable, PreviewListener.onSurfaceAvailable and PreviewCallback.accept.
 * PreviewCallback takes a target, an int and an argument, and the int picks the behaviour: 1 and 2
 * remove an output surface, 3 records a request error, and 4 forwards a window layout. Errors that
 * the code sends towards Dart are captured by registering a handler on the loopback
 * EngineMessenger.
 */
package camera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;

import app.platform.bridge.PluginHandler;

import channel.DefaultCodec;

import core.ActivityLayoutHandler;
import core.OutputTarget;
import core.SurfaceResult;

import dual.SecondarySurfaceManager;

import engine.EngineMessenger;

import errors.CameraException;

import futures.CompletionSignal;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pigeon.PigeonApiCall;

import processing.SurfaceManager;
import processing.SurfaceWorker;
import processing.TrackedSurface;

import recording.RequestState;

import window.LayoutTracker;

@RunWith(RobolectricTestRunner.class)
public class PreviewSurfaceTest {

    @Test
    public void producerSurfaceReachesTheTargetAndErrorsAreReported() {
        EngineMessenger engine = new EngineMessenger();
        List<Object> errors = new ArrayList<>();
        // The loopback messenger calls this handler inline, so every camera error the provider
        // reports is decoded into the list before the next assertion runs.
        engine.setMessageHandler("dev.flutter.pigeon.SystemServicesFlutterApi.onCameraError", (message, reply) -> {
            errors.add(new DefaultCodec().decode(message));
            reply.reply(null);
        });
        PluginHandler provider = new PluginHandler(new TextureRegistry.SurfaceProducer(),
                new PigeonApiCall(engine, "unused", new DefaultCodec(), null), 30, false);
        OutputTarget target = new OutputTarget(new Size(640, 480));
        provider.onSurfaceAvailable(target);
        Surface surface = target.surface;
        assertTrue(surface.isValid());
        // Result code 3 releases the surface the target received and reports nothing. Codes 2 and
        // 7 below each send one error whose text starts with the code, and 7 gets the fallback
        // text for an unrecognizable code.
        target.listener.accept(new SurfaceResult(3));
        assertFalse(surface.isValid());
        assertTrue(errors.isEmpty());
        target.listener.accept(new SurfaceResult(2));
        target.listener.accept(new SurfaceResult(7));
        assertEquals(Arrays.asList(Collections.singletonList("2: Provided surface could not be used by the camera."),
                Collections.singletonList("7: Attempt to provide a surface resulted with unrecognizable code.")), errors);
    }

    @Test
    public void textureSurfaceIsProvidedOnceAndReleased() {
        OutputTarget target = new OutputTarget(new Size(640, 480));
        new PreviewListener(0).onSurfaceAvailable(target);
        Surface surface = target.surface;
        assertTrue(surface.isValid());
        List<Object> results = new ArrayList<>();
        // A second surface offered to a target that was already served gets a result with code 3
        // at once, because Runnable::run runs the result callback inline.
        target.provideSurface(new Surface(new SurfaceTexture(0)), Runnable::run, results::add);
        assertEquals(3, ((SurfaceResult) results.get(0)).code);
        // Even a null result makes the listener release the surface it provided first.
        target.listener.accept(null);
        assertFalse(surface.isValid());
    }

    @Test
    public void outputRemovalTakesTheSurfaceOffTheRendererOnce() {
        SurfaceWorker worker = new SurfaceWorker();
        // An initialized renderer whose GL thread is the test thread lets removal run on the
        // calling thread, which these accept calls need.
        worker.initialized.set(true);
        worker.glThread = Thread.currentThread();
        SurfaceManager manager = new SurfaceManager(worker);
        TrackedSurface output = new TrackedSurface();
        Surface surface = new Surface(new SurfaceTexture(0));
        manager.outputSurfaces.put(output, surface);
        worker.surfaces.add(surface);
        PreviewCallback removal = new PreviewCallback(manager, 1, output);
        // Selector 1 closes the tracked output and takes its surface out of the renderer's set.
        removal.accept(null);
        assertTrue(output.closed);
        assertTrue(worker.surfaces.isEmpty());
        // With the renderer uninitialized, a repeat accept for the output already removed passes
        // quietly, but once the output is mapped again the same call throws IllegalStateException.
        worker.initialized.set(false);
        removal.accept(null);
        assertThrows(IllegalStateException.class, () -> {
            manager.outputSurfaces.put(output, surface);
            removal.accept(null);
        });
    }

    @Test
    public void secondaryOutputRemovalNeedsTheGlThread() {
        SurfaceWorker worker = new SurfaceWorker();
        worker.initialized.set(true);
        // A GL thread other than the caller makes the secondary manager's removal throw. Switching
        // it to the test thread lets the mapping be removed.
        worker.glThread = new Thread();
        SecondarySurfaceManager manager = new SecondarySurfaceManager(worker);
        TrackedSurface output = new TrackedSurface();
        manager.outputSurfaces.put(output, new Surface(new SurfaceTexture(0)));
        assertThrows(IllegalStateException.class, () -> new PreviewCallback(manager, 2, output).accept(null));
        worker.glThread = Thread.currentThread();
        new PreviewCallback(manager, 2, output).accept(null);
        assertTrue(manager.outputSurfaces.isEmpty());
    }

    @Test
    public void onlyTheFirstRequestErrorIsRecorded() {
        RequestState request = new RequestState();
        CompletionSignal signal = new CompletionSignal();
        PreviewCallback recorder = new PreviewCallback(request, 3, signal);
        CameraException first = new CameraException();
        // Only the first error is kept: the later RuntimeException leaves pendingError, state and
        // the completed signal as the first call set them.
        recorder.accept(first);
        recorder.accept(new RuntimeException("later"));
        assertSame(first, request.pendingError);
        assertEquals(5, request.state);
        assertTrue(request.finalized);
        assertTrue(signal.isDone());
        RequestState other = new RequestState();
        // A plain RuntimeException as the first error sets state 6, where a CameraException set 5.
        new PreviewCallback(other, 3, new CompletionSignal()).accept(new RuntimeException("broken"));
        assertEquals(6, other.state);
    }

    @Test
    public void layoutChangesReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutTracker tracker = new LayoutTracker();
        // With no listener set, selector 4 has no visible effect and must not throw.
        new PreviewCallback(tracker, 4, activity).accept(null);
        ActivityLayoutHandler listener = new ActivityLayoutHandler(0, false);
        tracker.listener = listener;
        // Once a listener is attached, it receives the activity and the current window bounds as
        // its first and second values.
        new PreviewCallback(tracker, 4, activity).accept(null);
        assertSame(activity, listener.first);
        assertEquals(activity.getWindowManager().getCurrentWindowMetrics().getBounds(), listener.second);
    }
}
