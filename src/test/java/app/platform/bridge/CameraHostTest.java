/*
 * Exercises camera-side bridging on Robolectric: encoder profiles rewritten by a device quirk, and
 * audio settings resolved from a spec plus a profile. It also covers size and focus objects stored
 * in the InstanceRegistry under caller-chosen identifiers, flash-mode rules, and Flutter API
 * create messages captured through EngineMessenger handlers. JUnit builds a new instance for each
 * test, so registry and engine start empty every time. Several tests check that an object is
 * announced to Dart only once, by counting messages after repeated calls.
 */
package app.platform.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.camera2.CaptureResult;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.util.Range;
import android.view.Surface;

import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk;
import androidx.lifecycle.LiveData;

import camera.preview.PreviewListener;

import camera2.NativeCameraControl;

import channel.DefaultCodec;

import config.AudioProfileData;
import config.CameraController;
import config.CameraDetails;
import config.CaptureOptions;
import config.EncoderProfiles;
import config.OutputOptions;
import config.ProfileBundle;
import config.ProfileSource;
import config.QuirkSet;
import config.VideoProfileData;

import core.BoundCamera;
import core.CanceledException;
import core.FocusPoint;
import core.FocusResult;
import core.ImageCapturer;
import core.ImageFrame;
import core.ImagePlane;

import engine.EngineMessenger;

import interop.InteropControl;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import media.AudioSettingsSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import pigeon.PigeonApiCall;

import proxy.ActivityHolder;
import proxy.InstanceRegistry;
import proxy.LiveDataKind;
import proxy.ProxyCodec;
import proxy.ResultSink;
import proxy.SizeData;

import resolution.SizeStrategy;

import video.EncoderCallbackTask;
import video.MediaEncoder;
import video.PendingCallback;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraHostTest {

    /**
     * The tests choose identifiers below 65536, as Dart would, so they never collide with the ones
     * the registry hands out itself.
     */
    private final InstanceRegistry registry = new InstanceRegistry();

    private final EngineMessenger engine = new EngineMessenger();

    /**
     * Default duration 60 and one profile, whose 1,000,000 bitrate and 640x480 size are the inputs
     * the quirk scales from.
     */
    private final ProfileBundle base = ProfileBundle.create(60, 2, Collections.emptyList(),
            Collections.singletonList(new VideoProfileData(2, "video/avc", 1_000_000, 30, 640, 480, 1, 8, 0, 0)));

    /**
     * Reports a profile for quality 1 only; every other quality has none.
     */
    private final ProfileSource source = new ProfileSource() {
        public boolean hasProfile(int quality) {
            return quality == 1;
        }

        public EncoderProfiles getProfiles(int quality) {
            return quality == 1 ? base : null;
        }
    };

    /**
     * Builds a fresh handler for camera "1" with the given quirks on every call.
     */
    private PluginHandler profiles(Object... quirks) {
        return new PluginHandler(new CameraDetails("1", 1), source, new QuirkSet(Arrays.asList(quirks)));
    }

    @Test
    public void extraQualityQuirkAddsAScaledProfile() {
        // The quirk applies only to this brand and model; Robolectric resets these values between
        // tests.
        ShadowBuild.setBrand("motorola");
        ShadowBuild.setModel("moto c");
        PluginHandler profiles = profiles(new ExtraSupportedQualityQuirk());
        assertTrue(profiles.hasProfile(4));
        // Once the quirk applies, quality 1 and quality 4 resolve to the same bundle.
        assertSame(profiles.getProfiles(4), profiles.getProfiles(1));
        VideoProfileData scaled = (VideoProfileData) profiles.getProfiles(4).getVideoProfiles().get(0);
        // The size becomes 720x480, so only the width ratio changes the bitrate: 1,000,000 ×
        // 720/640 × 480/480 = 1,125,000.
        assertEquals(720, scaled.width);
        assertEquals(480, scaled.height);
        assertEquals(1_125_000, scaled.bitrate);
        // The default duration carries over from the base bundle.
        assertEquals(60, profiles.getProfiles(4).getDefaultDuration());
    }

    @Test
    public void quirkChecks() {
        // With no quirks, the source bundle comes back as the same object.
        assertSame(base, profiles().getProfiles(1));
        assertFalse(profiles().hasProfile(4));
        // Another device with the quirk gets no synthesized profile.
        assertFalse(profiles(new ExtraSupportedQualityQuirk()).hasProfile(4));
        // Passing the same quirk twice is refused when the handler is built.
        assertThrows(IllegalArgumentException.class, () -> profiles(new ExtraSupportedQualityQuirk(), new ExtraSupportedQualityQuirk()));
    }

    @Test
    public void audioSettingsTakeTheSpecOrResolve() {
        // Fields given as -1 are filled in: the source becomes CAMCORDER and the format 16-bit
        // PCM, and the profile's 44100 is kept because it lies within 8000 to 48000.
        PigeonApiCall settings = (PigeonApiCall) new PluginHandler(new AudioSettingsSpec(-1, -1, 2, new Range<>(8000, 48000)),
                new AudioProfileData(1, 44100), 9, false).get();
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, settings.first);
        assertEquals(44100, settings.second);
        // The spec's 2 channels win over the profile; when the spec gives -1 below, the result is
        // 1.
        assertEquals(2, settings.third);
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, settings.fourth);
        // Here source and format are given and kept, so only channels and rate are resolved.
        settings = (PigeonApiCall) new PluginHandler(new AudioSettingsSpec(MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, -1,
                new Range<>(8000, 40000)), new AudioProfileData(1, 96000), 9, false).get();
        assertEquals(MediaRecorder.AudioSource.MIC, settings.first);
        // 96000 is out of range: the nearest table rate inside it.
        assertEquals(32000, settings.second);
        assertEquals(1, settings.third);
    }

    @Test
    public void resolutionStrategies() {
        PluginHandler host = new PluginHandler(registry, 29);
        // Giving neither a size nor a rule stores the shared default under identifier 1.
        host.setResolutionSelector(1L, null, null);
        assertSame(SizeStrategy.DEFAULT, registry.getInstance(1));
        SizeData size = new SizeData();
        size.width = 640L;
        size.height = 480L;
        host.setResolutionSelector(2L, size, 1L);
        SizeStrategy strategy = (SizeStrategy) registry.getInstance(2);
        assertEquals(640, strategy.boundSize.getWidth());
        assertEquals(1, strategy.fallbackRule);
        // A fallback rule without a bound size is rejected.
        assertThrows(IllegalArgumentException.class, () -> host.setResolutionSelector(3L, null, 1L));
    }

    @Test
    public void meteringPointFromTheActivityDisplay() {
        // A real, set-up activity supplies the display whose rotation the point is mapped through.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginHandler host = new PluginHandler(registry, 0);
        ((ActivityHolder) host.state).activity = activity;
        // Identifier 1 is the camera used unrotated; identifier 2 is the one the front-camera
        // mirroring applies to.
        registry.addWithIdentifier(1L, new CameraDetails("0", 1));
        registry.addWithIdentifier(2L, new CameraDetails("1", 0));
        // A null size falls back to 0.15, and at rotation 0 the coordinates pass through
        // unchanged.
        host.setMeteringPoint(3L, 0.25, 0.5, null, 1L);
        FocusPoint point = (FocusPoint) registry.getInstance(3);
        assertEquals(0.25f, point.x, 0f);
        assertEquals(0.5f, point.y, 0f);
        assertEquals(0.15f, point.size, 0f);
        // Turns the display a quarter turn so that the second point gets rotated.
        shadowOf(activity.getDisplay()).setRotation(Surface.ROTATION_90);
        // An explicit size of 0.3 is kept as given.
        host.setMeteringPoint(4L, 0.25, 0.5, 0.3, 2L);
        point = (FocusPoint) registry.getInstance(4);
        // A quarter turn gives (0.5, 0.75); the front camera mirrors x.
        assertEquals(0.5f, point.x, 1e-6f);
        assertEquals(0.75f, point.y, 1e-6f);
        assertEquals(0.3f, point.size, 0f);
    }

    @Test
    public void camera2OptionsAndGetCamera() {
        PluginHandler host = new PluginHandler(registry, 29);
        // The native control exposes the interop object that setCamera2Options registers.
        NativeCameraControl control = new NativeCameraControl(new InteropControl());
        registry.addWithIdentifier(1L, control);
        // Identifier 2 receives camera 1's interop control as the very same object.
        host.setCamera2Options(2L, 1L);
        assertSame(control.interopControl, registry.getInstance(2));
        assertSame(control, host.getCamera(1L));
        // A controller whose implementation is itself rather than a native camera2 control.
        CameraController other = new CameraController() {
            public CameraController getImplementation() {
                return this;
            }
        };
        registry.addWithIdentifier(3L, other);
        // Options for such a camera fail with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> host.setCamera2Options(4L, 3L));
    }

    @Test
    public void imageCaptureOptionsAndFlashMode() {
        PluginHandler host = new PluginHandler(registry, 29);
        // Flash mode 1 with null rotation and null resolution leaves those keys out of the config
        // entirely.
        host.setImageCaptureOptions(1L, 1L, null, null);
        ImageCapturer capture = (ImageCapturer) registry.getInstance(1);
        assertEquals(1, capture.flashMode);
        assertFalse(capture.config.containsKey(OutputOptions.TARGET_ROTATION));
        assertFalse(capture.config.containsKey(CaptureOptions.RESOLUTION_SELECTOR));
        // Mode changes land in the config map and are read back under FLASH_MODE.
        host.setFlashMode(1L, 0L);
        assertEquals(0, capture.config.get(CaptureOptions.FLASH_MODE));
        // Mode 3 is refused while no screen flash is set.
        assertThrows(IllegalArgumentException.class, () -> host.setFlashMode(1L, 3L));
        capture.screenFlashSettings.screenFlash = new Object();
        capture.camera = new BoundCamera(new CameraDetails("0", 1));
        // A screen flash alone is not enough while camera "0" is bound.
        assertThrows(IllegalArgumentException.class, () -> host.setFlashMode(1L, 3L));
        // 9 is outside the accepted modes altogether.
        assertThrows(IllegalArgumentException.class, () -> host.setFlashMode(1L, 9L));
        // Refused changes leave the last accepted mode, 0, in place.
        assertEquals(0, capture.flashMode);
        capture.camera = new BoundCamera(new CameraDetails("1", 0));
        // With the screen flash set and camera "1" bound, mode 3 is accepted.
        host.setFlashMode(1L, 3L);
        assertEquals(3, capture.config.get(CaptureOptions.FLASH_MODE));
    }

    /**
     * Captures every message on a channel, decoded with the given codec, and replies null so the
     * sender's reply callback still runs. The returned list fills as messages arrive.
     */
    private List<Object> listen(String channel, DefaultCodec codec) {
        List<Object> messages = new ArrayList<>();
        engine.setMessageHandler(channel, (message, reply) -> {
            messages.add(codec.decode(message));
            reply.reply(null);
        });
        return messages;
    }

    @Test
    public void liveDataIsAnnouncedOnce() {
        // ProxyCodec is needed to decode the LiveDataKind inside the message.
        List<Object> messages = listen("dev.flutter.pigeon.LiveDataFlutterApi.create", ProxyCodec.INSTANCE);
        PluginHandler host = new PluginHandler(engine, registry, 23);
        LiveData liveData = new LiveData();
        host.observeLiveData(liveData, new PreviewListener(5));
        // Observing the same LiveData again sends no second create message.
        host.observeLiveData(liveData, new PreviewListener(5));
        assertEquals(1, messages.size());
        List message = (List) messages.get(0);
        // The message holds the identifier the registry assigned, followed by the kind.
        assertEquals(registry.getIdentifier(liveData), message.get(0));
        assertEquals(1, ((LiveDataKind) message.get(1)).value);
    }

    @Test
    public void imagePlanesAreSentOnceAndAnswered() {
        List<Object> messages = listen("dev.flutter.pigeon.PlaneProxyFlutterApi.create", new DefaultCodec());
        PluginHandler host = new PluginHandler(engine, registry, 24);
        // One plane with the bytes 1, 2, 3 and the ints 1 and 3.
        ImagePlane plane = new ImagePlane(ByteBuffer.wrap(new byte[] {1, 2, 3}), 1, 3);
        // The frame is registered under identifier 1, as if Dart had created it.
        registry.addWithIdentifier(1L, new ImageFrame(plane));
        List identifiers = host.getPlanes(1L);
        // A second request returns the same identifiers without resending anything.
        assertEquals(identifiers, host.getPlanes(1L));
        assertEquals(Collections.singletonList(registry.getIdentifier(plane)), identifiers);
        assertEquals(1, messages.size());
        List message = (List) messages.get(0);
        assertEquals(identifiers.get(0), message.get(0));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) message.get(1));
        // The two ints follow the bytes in the message, widened to longs.
        assertEquals(Arrays.asList(1L, 3L), message.subList(2, 4));
    }

    @Test
    public void focusResultsAndErrorsReachTheSink() {
        List<Object> messages = listen("dev.flutter.pigeon.FocusMeteringResultFlutterApi.create", new DefaultCodec());
        List<Object> answers = new ArrayList<>();
        ResultSink sink = new ResultSink() {
            public void success(Object result) {
                answers.add(result);
            }

            public void error(Throwable error) {
                answers.add(error);
            }
        };
        // The host has a null lifecycle provider; its state is then handed to the callback below.
        PluginHandler host = new PluginHandler(engine, registry, (services.LifecycleProvider) null);
        // Results this callback receives are registered in the shared registry and announced
        // through the host's engine.
        PluginHandler callback = new PluginHandler(sink, host.state, 19, false);
        FocusResult result = new FocusResult();
        callback.onSuccess(result);
        // The second success reuses the identifier and sends no second message.
        callback.onSuccess(result);
        Long identifier = registry.getIdentifier(result);
        // Exactly one create message, carrying just the identifier.
        assertEquals(Collections.singletonList(Collections.singletonList(identifier)), messages);
        // A cancellation reaches the sink as null.
        callback.onError(new CanceledException());
        RuntimeException failure = new RuntimeException("lost focus");
        callback.onError(failure);
        // Both successes give the sink the identifier, and the other failure arrives as the same
        // object.
        assertEquals(Arrays.asList(identifier, identifier, null, failure), answers);
    }

    @Test
    public void encoderCallbacksSettleTheirPendingCallback() throws Exception {
        MediaEncoder encoder = new MediaEncoder();
        PendingCallback pending = new PendingCallback();
        // The callback settles the pending entry on the encoder held by the task.
        PluginHandler callback = new PluginHandler(pending, new EncoderCallbackTask(encoder), 13, false);
        encoder.pendingCallbacks.add(pending);
        // Success removes the pending callback.
        callback.onSuccess(null);
        assertTrue(encoder.pendingCallbacks.isEmpty());
        encoder.pendingCallbacks.add(pending);
        // Failure also removes it, and reports the error with code 0 and the exception's message.
        callback.onError(new IllegalStateException("stalled"));
        assertTrue(encoder.pendingCallbacks.isEmpty());
        assertEquals(0, encoder.errorCode);
        assertEquals("stalled", encoder.errorMessage);
        // The CodecException constructor is not public, so reflection builds one.
        Constructor<MediaCodec.CodecException> codecError = MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        codecError.setAccessible(true);
        MediaCodec.CodecException failure = codecError.newInstance(1, 1, "codec died");
        callback.onError(failure);
        // A codec exception yields code 1 and keeps the exception itself as the cause.
        assertEquals(1, encoder.errorCode);
        assertSame(failure, encoder.errorCause);
    }

    @Test
    public void captureResultIsReadyOnceThreeASettle() {
        PreviewListener listener = new PreviewListener(27);
        // Focused, converged and locked states together make the result ready.
        assertTrue(listener.matchesResult(TotalCaptureResultBuilder.newBuilder()
                .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED)
                .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
                .set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_LOCKED).build()));
        // An active focus scan, with no white-balance state at all, is not ready.
        assertFalse(listener.matchesResult(TotalCaptureResultBuilder.newBuilder()
                .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN)
                .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED).build()));
        // A null result is not ready.
        assertFalse(listener.matchesResult(null));
    }
}
