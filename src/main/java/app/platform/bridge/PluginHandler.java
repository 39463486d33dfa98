/*
 * Acts as a multi-role bridge whose kind, fixed at construction, decides which of its interface
 * methods are meaningful and how the untyped target and state slots are cast. Some roles carry
 * binary channel traffic: they decode a message, hand it to a handler, and encode the answer or an
 * error back to the sender. Camera roles build objects such as resolution strategies, metering
 * points, image captures and planes, and store them in an instance registry under caller-given
 * identifiers, announcing new ones to Flutter through pigeon create calls. Other roles build
 * billing log records for a transport sink, pick encoder profiles with device-specific extras,
 * resolve audio settings, or parse platform-channel arguments. A method only works on an instance
 * whose constructor filled the slots with the types that method casts to.
 */
package app.platform.bridge;

import core.ActivityLayoutHandler;
import core.BoundCamera;
import core.CanceledException;
import core.CaptureBuilder;
import core.DisplayPointFactory;
import core.FocusPoint;
import core.FocusResult;
import core.ImageCapturer;
import core.ImageFrame;
import core.ImagePlane;
import core.OutputTarget;
import core.Parsers;
import core.PreviewEvents;

import config.AudioProfileData;
import config.CameraController;
import config.CameraDetails;
import config.CaptureOptions;
import config.EncoderProfiles;
import config.MutableOptions;
import config.OutputOptions;
import config.ProfileBundle;
import config.ProfileSource;
import config.QuirkSet;
import config.VideoProfileData;

import services.BillingLogSink;
import services.LifecycleProvider;

import channel.BinaryCallCodec;
import channel.CallCodec;
import channel.CallHandler;
import channel.DecodedMessageHandler;
import channel.DefaultCodec;
import channel.JsonCallCodec;
import channel.MessageHandler;
import channel.MessageReply;
import channel.Messenger;
import channel.ValueCodec;

import billing.BillingLogger;
import billing.ProductEntry;

import video.EncoderCallbackTask;
import video.EncoderConfig;
import video.EncoderInfo;
import video.EncoderLookupException;
import video.MediaEncoder;
import video.MimeResolver;
import video.PendingCallback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk;
import androidx.lifecycle.LiveData;

import proxy.ActivityHolder;
import proxy.FlutterApiWrapper;
import proxy.InstanceRegistry;
import proxy.LifecycleBridge;
import proxy.LiveDataKind;
import proxy.LogTransportFactory;
import proxy.ProxyCodec;
import proxy.ReplyCallback;
import proxy.ResultSink;
import proxy.SizeData;

import com.google.android.gms.internal.play_billing.T1_2;
import com.google.android.gms.internal.play_billing.V1;
import com.google.android.gms.internal.play_billing.Z1_2;
import com.google.android.gms.internal.play_billing.c2_2;
import com.google.android.gms.internal.play_billing.d2_2;
import com.google.android.gms.internal.play_billing.i1_2;
import com.google.android.gms.internal.play_billing.k2_2;
import com.google.android.gms.internal.play_billing.l2_2;
import com.google.android.gms.internal.play_billing.o2_2;
import com.google.android.gms.internal.play_billing.p2_2;
import com.google.android.gms.internal.play_billing.r0_2;

import io.flutter.view.TextureRegistry;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import camera2.IntEnumSupport;
import camera2.NativeCameraControl;

import pigeon.PigeonApiCall;

import util.SurfaceFactory;

import camera.preview.PreviewCallback;
import camera.preview.PreviewListener;

import async.CompletionCallback;
import inject.InstanceProvider;
import supply.ValueSupplier;
import messenger.BinaryReply;
import dispatch.CallResultAdapter;
import media.AudioSettingsSpec;
import media.MediaRanges;
import audio.AudioResolver;
import recorder.AudioTables;
import resolution.SizeSelector;
import resolution.SizeStrategy;
import factories.ProxyFactory;
import interop.InteropControl;
import sizes.StandardSizes;
import quality.ProfileMath;
import codec.EncoderInfoFactory;
import transport.TransportHost;
import destinations.Backends;
import encoding.PayloadEncoding;
import engine.EngineMessenger;
import startup.Entrypoint;
import common.SharedInstance;

public final class PluginHandler implements MessageHandler, MessageReply, ValueSupplier, BillingLogger, CompletionCallback, ProfileSource, InstanceProvider, PreviewEvents {

    public static SharedInstance shared;
    // Selects the role this instance plays; constructors and callbacks switch on it.
    public final int kind;
    /**
     * First untyped slot. Its type depends on kind, for example an instance registry, a channel
     * holder, a profile source, a reply target or a billing log context.
     */
    public Object target;
    /**
     * Second untyped slot, also cast per kind, for example a log sink, a pigeon call, a map of
     * extra profiles, a Flutter API wrapper or a parent handler.
     */
    public Object state;

    /**
     * Leaves both slots null, so any method that dereferences target or state fails until they are
     * assigned.
     */
    public PluginHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Note the argument order: state comes before target. The four-argument constructor does the
     * reverse.
     */
    public PluginHandler(Object state, int kind, Object target) {
        this.kind = kind;
        this.state = state;
        this.target = target;
    }

    /**
     * Here target comes before state. The boolean is ignored.
     */
    public PluginHandler(Object target, Object state, int kind, boolean ignored) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    /**
     * Folds a JSON list of orientation names into one bitmask, remembering the mask after the
     * first match, then maps the combined mask to a single result. Example: two entries whose bits
     * are 2 and 8 give mask 10, which returns 11. An empty list returns -1. An unknown name throws
     * NoSuchFieldException, and a non-string entry throws JSONException, both rethrown undeclared
     * through sneakyThrow.
     */
    public static int parseDeviceOrientations(PluginHandler pluginHandler, JSONArray deviceOrientations) {
        try {
            Objects.requireNonNull(pluginHandler);
            // Stays 0 and is returned for mask 2 alone, and for a mixed mask whose first entry set
            // bit 2.
            int orientation = 0;
            int index = 0;
            // Bits: 1 portrait up, 4 portrait down, 2 landscape left, 8 landscape right.
            int requestedMask = 0;
            // requestedMask is 0 before the first match, so this ends up holding exactly the first
            // entry's bit and decides the result for mixed masks.
            int firstMask = 0;
            nextEntry:
            while (index < deviceOrientations.length()) {
                // getString throws JSONException for a missing index or a non-string value.
                String name = deviceOrientations.getString(index);
                for (int candidate : IntEnumSupport.values(4)) {
                    String encodedName;
                    if (candidate != 1) {
                        if (candidate != 2) {
                            if (candidate != 3) {
                                if (candidate != 4) {
                                    throw null;
                                }
                                encodedName = "DeviceOrientation.landscapeRight";
                            } else {
                                encodedName = "DeviceOrientation.landscapeLeft";
                            }
                        } else {
                            encodedName = "DeviceOrientation.portraitDown";
                        }
                    } else {
                        encodedName = "DeviceOrientation.portraitUp";
                    }
                    if (encodedName.equals(name)) {
                        // The ordinal of the matched candidate, not its position in the JSON list,
                        // picks which bit is ORed in. Duplicate names set the same bit again and
                        // change nothing.
                        int ordinal = IntEnumSupport.ordinal(candidate);
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        requestedMask |= 8;
                                    }
                                } else {
                                    requestedMask |= 2;
                                }
                            } else {
                                requestedMask |= 4;
                            }
                        } else {
                            requestedMask |= 1;
                        }
                        if (firstMask == 0) {
                            firstMask = requestedMask;
                        }
                        // Jumps to the next JSON entry. Leaving the candidate loop without this
                        // jump means no encoded name matched.
                        index++;
                        continue nextEntry;
                    }
                }
                throw new NoSuchFieldException("No such DeviceOrientation: " + name);
            }
            // Masks that hold a single bit map straight to a value. Mixed masks listed together
            // below fall back on the first entry.
            if (requestedMask != 0) {
                switch (requestedMask) {
                    case 2:
                        return orientation;
                    // For mixed masks the first entry wins: first bit 2 returns 0, 8 returns 8, 4
                    // breaks out to return 9, and anything else returns 1. Example: bits 4 then 2
                    // make mask 6 with firstMask 4, so 9 is returned.
                    case 3:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                        if (firstMask != 2) {
                            if (firstMask != 4) {
                                if (firstMask != 8) {
                                    return 1;
                                }
                                return 8;
                            }
                            break;
                        }
                        return orientation;
                    case 4:
                        // Mask 4 alone also falls through to the value 9 set after the switch.
                        break;
                    case 5:
                        return 12;
                    case 8:
                        return 8;
                    case 10:
                        return 11;
                    case 11:
                        return 2;
                    case 15:
                        return 13;
                    default:
                        return 1;
                }
                // Reached only by a break, meaning mask 4 or a mixed mask whose first entry set
                // bit 4.
                orientation = 9;
            } else {
                // An empty input list is reported as -1 instead of a mask result.
                orientation = -1;
            }
            return orientation;
        } catch (Throwable th) {
            // Rethrows the original checked exception unchanged; the method itself declares none.
            throw sneakyThrow(th);
        }
    }

    /**
     * Maps each name to the overlay value whose encodedName equals it, keeping input order.
     * Duplicates are added again, an empty list gives an empty result, and an unknown name throws
     * NoSuchFieldException at the first miss. A matched value with an ordinal other than 0 or 1 is
     * accepted but adds nothing.
     */
    public static ArrayList parseSystemUiOverlays(PluginHandler pluginHandler, JSONArray systemUIOverlays) throws NoSuchFieldException, JSONException {
        Objects.requireNonNull(pluginHandler);
        ArrayList overlays = new ArrayList();
        int index = 0;
        nextEntry:
        while (index < systemUIOverlays.length()) {
            // getString throws JSONException for a non-string entry, and this method declares that
            // exception.
            String name = systemUIOverlays.getString(index);
            for (SystemUiOverlay overlay : SystemUiOverlay.values()) {
                if (overlay.encodedName.equals(name)) {
                    int ordinal = overlay.ordinal();
                    if (ordinal == 0) {
                        overlays.add(SystemUiOverlay.TOP_OVERLAYS);
                    } else if (ordinal == 1) {
                        overlays.add(SystemUiOverlay.BOTTOM_OVERLAYS);
                    }
                    index++;
                    continue nextEntry;
                }
            }
            throw new NoSuchFieldException("No such SystemUiOverlay: " + name);
        }
        return overlays;
    }

    /**
     * Returns the mode for the first candidate whose encoded name equals the argument; an unknown
     * or null name throws NoSuchFieldException through sneakyThrow. mode starts at 4, so a match
     * with an ordinal beyond 2 keeps 4. Example: a match with ordinal 1 returns 2.
     */
    public static int parseSystemUiMode(PluginHandler pluginHandler, String systemUiMode) {
        try {
            Objects.requireNonNull(pluginHandler);
            int mode = 4;
            for (int candidate : IntEnumSupport.values(4)) {
                String encodedName;
                if (candidate != 1) {
                    if (candidate != 2) {
                        if (candidate != 3) {
                            if (candidate != 4) {
                                throw null;
                            }
                            encodedName = "SystemUiMode.edgeToEdge";
                        } else {
                            encodedName = "SystemUiMode.immersiveSticky";
                        }
                    } else {
                        encodedName = "SystemUiMode.immersive";
                    }
                } else {
                    encodedName = "SystemUiMode.leanBack";
                }
                if (encodedName.equals(systemUiMode)) {
                    int ordinal = IntEnumSupport.ordinal(candidate);
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                mode = 3;
                            }
                        } else {
                            mode = 2;
                        }
                    } else {
                        mode = 1;
                    }
                    // Returns on the first match, so later candidates are never compared.
                    return mode;
                }
            }
            throw new NoSuchFieldException("No such SystemUiMode: " + systemUiMode);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Each key is optional. org.json isNull is true both for a missing key and for an explicit
     * JSON null, so either case gives null for colors and contrast flags, and 0 for the two
     * brightness values. A present value of the wrong type makes getInt, getString or getBoolean
     * throw JSONException.
     */
    public static SystemChromeStyle parseSystemChromeStyle(PluginHandler pluginHandler, JSONObject arguments) throws JSONException {
        Integer statusBarColor;
        Objects.requireNonNull(pluginHandler);
        if (!arguments.isNull("statusBarColor")) {
            statusBarColor = Integer.valueOf(arguments.getInt("statusBarColor"));
        } else {
            statusBarColor = null;
        }
        int statusBarIconBrightness = 0;
        if (!arguments.isNull("statusBarIconBrightness")) {
            // The brightness string is handed to Parsers.parseBrightness only when the key holds a
            // value; otherwise the default 0 stays.
            statusBarIconBrightness = Parsers.parseBrightness(arguments.getString("statusBarIconBrightness"));
        }
        Boolean statusBarContrastEnforced = !arguments.isNull("systemStatusBarContrastEnforced") ? Boolean.valueOf(arguments.getBoolean("systemStatusBarContrastEnforced")) : null;
        Integer navigationBarColor = !arguments.isNull("systemNavigationBarColor") ? Integer.valueOf(arguments.getInt("systemNavigationBarColor")) : null;
        int navigationBarIconBrightness = 0;
        if (!arguments.isNull("systemNavigationBarIconBrightness")) {
            navigationBarIconBrightness = Parsers.parseBrightness(arguments.getString("systemNavigationBarIconBrightness"));
        }
        Integer navigationBarDividerColor = !arguments.isNull("systemNavigationBarDividerColor") ? Integer.valueOf(arguments.getInt("systemNavigationBarDividerColor")) : null;
        // The navigation-bar contrast flag follows the same null-or-value rule as the status-bar
        // flag, but is read inline here.
        return new SystemChromeStyle(statusBarColor, statusBarIconBrightness, statusBarContrastEnforced, navigationBarColor, navigationBarIconBrightness, navigationBarDividerColor, !arguments.isNull("systemNavigationBarContrastEnforced") ? Boolean.valueOf(arguments.getBoolean("systemNavigationBarContrastEnforced")) : null);
    }

    /**
     * Packs one editing state into a map under five fixed keys, boxing the four int positions.
     */
    public static HashMap textEditingValueToMap(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap value = new HashMap();
        value.put("text", text);
        value.put("selectionBase", Integer.valueOf(selectionBase));
        value.put("selectionExtent", Integer.valueOf(selectionExtent));
        value.put("composingBase", Integer.valueOf(composingBase));
        value.put("composingExtent", Integer.valueOf(composingExtent));
        return value;
    }

    /**
     * Seeds a fresh record builder with the log context in target, adds the event, and hands the
     * built record to the sink in state, as set up by the Context constructor. A null event is
     * dropped without logging.
     */
    public void logPurchaseEvent(p2_2 event) {
        if (event == null) {
            return;
        }
        try {
            k2_2 builder = l2_2.t();
            builder.e((d2_2) this.target);
            builder.d();
            l2_2.s((l2_2) builder.P, event);
            ((BillingLogSink) this.state).log((l2_2) builder.b());
        } catch (Throwable e) {
            // Any Throwable from building or sending is logged here and not rethrown, so a logging
            // failure never reaches the caller.
            r0_2.h("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Kind 6 decodes the payload with the codec in the pigeon call's third field and passes it to
     * the handler in target, together with a kind 5 reply wrapper. The other kinds decode a method
     * call with the codec held by the channel in target and dispatch it to the CallHandler in
     * state.
     */
    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) throws IOException {
        switch (this.kind) {
            case 6:
                PigeonApiCall pigeonApiCall = (PigeonApiCall) this.state;
                try {
                    ((DecodedMessageHandler) this.target).onMessage(((ValueCodec) pigeonApiCall.third).decode(message), new PluginHandler(this, 5, reply));
                    return;
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + pigeonApiCall.first, "Failed to handle message", e);
                    // A handler failure still answers with null, so the sender receives a reply
                    // instead of waiting indefinitely.
                    reply.reply(null);
                    return;
                }
            default:
                ActivityLayoutHandler channel = (ActivityLayoutHandler) this.target;
                // Decoding runs outside the try, so an exception while decoding propagates to the
                // caller instead of being answered with an error envelope.
                PluginHandler call = ((CallCodec) channel.second).decodeCall(message);
                try {
                    ((CallHandler) this.state).onCall(call, new CallResultAdapter(this, 2, reply));
                    return;
                } catch (RuntimeException exception) {
                    Log.e("MethodChannel#" + channel.third, "Failed to handle method call", exception);
                    // The error envelope carries the exception message and its full stack trace as
                    // text.
                    reply.reply(((CallCodec) channel.second).encodeError(exception.getMessage(), Log.getStackTraceString(exception)));
                    return;
                }
        }
    }

    /**
     * True when findProfiles finds profiles for the quality, either among the extras or from the
     * delegate source.
     */
    @Override
    public boolean hasProfile(int quality) {
        return findProfiles(quality) != null;
    }

    /**
     * Sizes the surface producer in target to the requested resolution, then fetches its surface
     * and provides it to the output target. Each call creates a new single-thread executor for the
     * provide callback. The size is set before getSurface, so the surface handed out already has
     * that resolution.
     */
    @Override
    public void onSurfaceAvailable(OutputTarget outputTarget) {
        PreviewListener listener = new PreviewListener(29, outputTarget);
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.target;
        surfaceProducer.setCallback(listener);
        surfaceProducer.setSize(outputTarget.resolution.getWidth(), outputTarget.resolution.getHeight());
        Surface surface = surfaceProducer.getSurface();
        outputTarget.provideSurface(surface, Executors.newSingleThreadExecutor(), new PreviewCallback(this, surface));
    }

    /**
     * Kind 13 first drops its pending callback from the encoder's set, so it is no longer tracked,
     * then reports the error. The other kinds forward to the result sink in target.
     */
    @Override
    public void onError(Throwable th) {
        switch (this.kind) {
            case 13:
                EncoderCallbackTask task = (EncoderCallbackTask) this.state;
                task.encoder.pendingCallbacks.remove((PendingCallback) this.target);
                MediaEncoder encoder = task.encoder;
                // Codec failures are reported with error code 1; every other Throwable uses code
                // 0.
                if (th instanceof MediaCodec.CodecException) {
                    MediaCodec.CodecException codecException = (MediaCodec.CodecException) th;
                    encoder.notifyError(1, codecException.getMessage(), codecException);
                    return;
                }
                encoder.notifyError(0, th.getMessage(), th);
                return;
            default:
                // A cancellation is reported to the caller as a successful null result, not as an
                // error.
                if (th instanceof CanceledException) {
                    ((ResultSink) this.target).success(null);
                    return;
                } else {
                    ((ResultSink) this.target).error(th);
                    return;
                }
        }
    }

    /**
     * Kind 13 only untracks its pending callback. The other kinds treat the value as a focus
     * result and answer with its registry identifier.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 13:
                ((EncoderCallbackTask) this.state).encoder.pendingCallbacks.remove((PendingCallback) this.target);
                return;
            default:
                FocusResult focusResult = (FocusResult) obj;
                ActivityLayoutHandler holder = (ActivityLayoutHandler) this.state;
                Messenger messenger = (Messenger) holder.second;
                InstanceRegistry registry = (InstanceRegistry) holder.third;
                PreviewListener callback = new PreviewListener(6);
                // A focus result is registered and announced only the first time, so repeated
                // results reuse one identifier. The sink is answered without waiting for the
                // create call's reply.
                if (!registry.contains(focusResult)) {
                    Long identifier = registry.addInstance(focusResult);
                    new PigeonApiCall(messenger, "dev.flutter.pigeon.FocusMeteringResultFlutterApi.create", new DefaultCodec(), null).send(new ArrayList(Collections.singletonList(identifier)), new ReplyCallback(29, callback));
                }
                ((ResultSink) this.target).success(registry.getIdentifier(focusResult));
                return;
        }
    }

    /**
     * Kind 3 removes its config generation from the queue held in the first field of the holder.
     * The other kinds act as the reply wrapper built in onMessage: they encode the value with the
     * parent handler's codec and send the bytes to the binary reply.
     */
    @Override
    public void reply(Object obj) {
        switch (this.kind) {
            case 3:
                ActivityLayoutHandler settingsQueue = (ActivityLayoutHandler) this.state;
                ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) settingsQueue.first;
                ConfigGeneration configGeneration = (ConfigGeneration) this.target;
                queue.remove(configGeneration);
                if (!queue.isEmpty()) {
                    Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + configGeneration.generation);
                }
                return;
            default:
                ByteBuffer encoded = ((ValueCodec) ((PigeonApiCall) ((PluginHandler) this.state).state).third).encode(obj);
                ((BinaryReply) this.target).reply(encoded);
                return;
        }
    }

    /**
     * Same lookup as findProfiles, so any extra profile for a quality takes precedence over the
     * delegate.
     */
    @Override
    public EncoderProfiles getProfiles(int quality) {
        return findProfiles(quality);
    }

    /**
     * Resolves the audio source and format from the media spec, takes the channel count from the
     * spec unless it is -1, and resolves the sample rate from the spec's range using that channel
     * count and the profile's rate. Example: spec count -1 with profile count 2 gives 2, while a
     * spec count of 1 gives 1. The four values are then built into the settings.
     */
    public Object get() {
        AudioSettingsSpec audioSpec = (AudioSettingsSpec) this.target;
        int audioSource = AudioResolver.resolveSource(audioSpec);
        int sourceFormat = AudioResolver.resolveSourceFormat(audioSpec);
        AudioProfileData audioProfile = (AudioProfileData) this.state;
        int channelCount = audioProfile.channelCount;
        int specChannelCount = audioSpec.channelCount;
        // A channel count of -1 in the media spec means the profile's count is used.
        if (specChannelCount == -1) {
            SurfaceFactory.debug("AudioSrcAdPrflRslvr", "Resolved AUDIO channel count from AudioProfile: " + channelCount);
        } else {
            SurfaceFactory.debug("AudioSrcAdPrflRslvr", "Media spec AUDIO channel count overrides AudioProfile [AudioProfile channel count: " + channelCount + ", Resolved Channel Count: " + specChannelCount + "]");
            channelCount = specChannelCount;
        }
        Range sampleRateRange = audioSpec.sampleRateRange;
        int profileSampleRate = audioProfile.sampleRate;
        // The resolved channel count, not the profile's own count, feeds the sample-rate
        // resolution, so a spec override affects which rate is chosen.
        int sampleRate = AudioResolver.resolveSampleRate(sampleRateRange, channelCount, sourceFormat, profileSampleRate);
        SurfaceFactory.debug("AudioSrcAdPrflRslvr", "Using resolved AUDIO sample rate or nearest supported from AudioProfile: " + sampleRate + "Hz. [AudioProfile sample rate: " + profileSampleRate + "Hz]");
        List sampleRates = AudioTables.SAMPLE_RATES;
        // Every field starts at -1 and is then overwritten: first holds the source, second the
        // sample rate, third the channel count and fourth the format.
        PigeonApiCall settings = new PigeonApiCall();
        settings.first = -1;
        settings.second = -1;
        settings.third = -1;
        settings.fourth = -1;
        settings.first = audioSource;
        settings.fourth = sourceFormat;
        settings.third = channelCount;
        settings.second = sampleRate;
        return settings.build();
    }

    /**
     * Reads a key from the call arguments in state. A null state gives null, a Map uses get, a
     * JSONObject uses opt, which also returns null for a missing key, and any other type throws
     * ClassCastException.
     */
    public Object getValue(String key) {
        Object arguments = this.state;
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).opt(key);
        }
        throw new ClassCastException();
    }

    /**
     * Registers the LiveData once and tells Flutter about it with its identifier and a kind value
     * of 1. The listener is only passed to that create call, so for an already-known LiveData
     * nothing is sent and the listener is not called.
     */
    public void observeLiveData(LiveData liveData, PreviewListener listener) {
        InstanceRegistry registry = (InstanceRegistry) this.target;
        if (!registry.contains(liveData)) {
            Long identifier = registry.addInstance(liveData);
            LiveDataKind liveDataKind = new LiveDataKind();
            liveDataKind.value = 1;
            FlutterApiWrapper api = (FlutterApiWrapper) this.state;
            ProxyCodec codec = ProxyCodec.INSTANCE;
            Messenger messenger = api.messenger;
            PigeonApiCall call = new PigeonApiCall(messenger, "dev.flutter.pigeon.LiveDataFlutterApi.create", codec, null);
            List arguments = Arrays.asList(new Object[]{identifier, liveDataKind});
            call.send(new ArrayList(arguments), new ReplyCallback(5, listener));
        }
    }

    /**
     * With neither argument, the default strategy is used. With a bound size, a strategy is built
     * from that size and the fallback rule. A fallback rule without a bound size throws
     * IllegalArgumentException. The chosen strategy is stored under the caller's identifier.
     */
    public void setResolutionSelector(Long identifier, SizeData boundSize, Long fallbackRule) {
        SizeStrategy strategy;
        if (boundSize == null && fallbackRule == null) {
            strategy = SizeStrategy.DEFAULT;
        } else if (boundSize != null) {
            ProxyFactory factory = (ProxyFactory) this.state;
            Size size = new Size(boundSize.width.intValue(), boundSize.height.intValue());
            Objects.requireNonNull(factory);
            strategy = new SizeStrategy(size, fallbackRule.intValue());
        } else {
            throw new IllegalArgumentException("A bound size must be specified if a non-null fallback rule is specified to create a valid ResolutionStrategy.");
        }
        ((InstanceRegistry) this.target).addWithIdentifier(identifier, strategy);
    }

    /**
     * Looks up the camera info by id, picks the display in a way that depends on the API level,
     * and builds a metering point from x and y. A null size uses 0.15. The point is stored under
     * the given identifier.
     */
    public void setMeteringPoint(Long identifier, Double x, Double y, Double size, Long cameraInfoId) {
        Object instance = ((InstanceRegistry) this.target).getInstance(cameraInfoId.longValue());
        // An unknown camera info id makes the lookup return nothing, and this throws
        // NullPointerException before any display work.
        Objects.requireNonNull(instance);
        CameraDetails cameraInfo = (CameraDetails) instance;
        Display display;
        ActivityHolder activityHolder = (ActivityHolder) this.state;
        // From API R on, the activity's own display is used. Older levels fall back to the window
        // manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = activityHolder.activity.getDisplay();
        } else {
            display = ((WindowManager) activityHolder.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        DisplayPointFactory pointFactory = new DisplayPointFactory(display, 0, cameraInfo);
        FocusPoint point;
        if (size == null) {
            point = pointFactory.createPoint(x.floatValue(), y.floatValue(), 0.15f);
        } else {
            point = pointFactory.createPoint(x.floatValue(), y.floatValue(), size.floatValue());
        }
        ((InstanceRegistry) this.target).addWithIdentifier(identifier, point);
    }

    /**
     * Requires that the camera control's implementation is the native Camera2 control, otherwise
     * checkState fails. The interop control it holds is then registered under the new identifier.
     */
    public void setCamera2Options(Long identifier, Long cameraControlId) {
        InstanceRegistry registry = (InstanceRegistry) this.target;
        Object instance = registry.getInstance(cameraControlId.longValue());
        Objects.requireNonNull(instance);
        CameraController cameraControl = (CameraController) instance;
        CameraController implementation = cameraControl.getImplementation();
        SurfaceFactory.checkState("CameraControl doesn't contain Camera2 implementation.", implementation instanceof NativeCameraControl);
        InteropControl interopControl = ((NativeCameraControl) implementation).interopControl;
        registry.addWithIdentifier(identifier, interopControl);
    }

    /**
     * Only options that are non-null are written into the builder's config, so unset ones keep the
     * builder defaults. A resolution selector id must already be registered, or requireNonNull
     * throws. The built capture object is registered under the given identifier.
     */
    public void setImageCaptureOptions(Long identifier, Long flashMode, Long targetRotation, Long resolutionSelectorId) {
        CaptureBuilder builder = new CaptureBuilder(1);
        MutableOptions options = builder.config;
        if (flashMode != null) {
            options.put(CaptureOptions.FLASH_MODE, flashMode.intValue());
        }
        if (targetRotation != null) {
            options.put(OutputOptions.TARGET_ROTATION, targetRotation.intValue());
        }
        InstanceRegistry registry = (InstanceRegistry) this.target;
        if (resolutionSelectorId != null) {
            SizeSelector selector = (SizeSelector) registry.getInstance(resolutionSelectorId);
            Objects.requireNonNull(selector);
            options.put(CaptureOptions.RESOLUTION_SELECTOR, selector);
        }
        ImageCapturer imageCapture = builder.build();
        registry.addWithIdentifier(identifier, imageCapture);
    }

    /**
     * Returns the registered camera; an unknown identifier throws NullPointerException.
     */
    public CameraController getCamera(Long identifier) {
        Object obj = ((InstanceRegistry) this.target).getInstance(identifier);
        Objects.requireNonNull(obj);
        return (CameraController) obj;
    }

    /**
     * For each plane, copies the bytes that remain in its buffer, which moves the buffer position
     * to its limit, and reads the pixel and row strides. A plane not yet known is registered and
     * announced to Flutter together with its bytes and strides. The returned list holds one
     * identifier per plane, in plane order.
     */
    public ArrayList getPlanes(Long identifier) {
        InstanceRegistry registry = (InstanceRegistry) this.target;
        Object instance = registry.getInstance(identifier);
        Objects.requireNonNull(instance);
        ImagePlane[] planes = ((ImageFrame) instance).getPlanes();
        ArrayList list = new ArrayList();
        for (ImagePlane plane : planes) {
            ByteBuffer buffer = plane.getBuffer();
            int remaining = buffer.remaining();
            byte[] bytes = new byte[remaining];
            buffer.get(bytes, 0, remaining);
            Long pixelStride = (long) plane.getPixelStride();
            Long rowStride = (long) plane.getRowStride();
            PreviewListener callback = new PreviewListener(14);
            PluginHandler planeApi = (PluginHandler) this.state;
            // For kind 24 the nested kind 27 handler was built with the same registry as
            // this.target, so the identifier looked up below is the one just assigned here.
            InstanceRegistry planeRegistry = (InstanceRegistry) planeApi.target;
            if (!planeRegistry.contains(plane)) {
                Long planeId = planeRegistry.addInstance(plane);
                FlutterApiWrapper api = (FlutterApiWrapper) planeApi.state;
                DefaultCodec codec = new DefaultCodec();
                Messenger messenger = api.messenger;
                PigeonApiCall call = new PigeonApiCall(messenger, "dev.flutter.pigeon.PlaneProxyFlutterApi.create", codec, null);
                List arguments = Arrays.asList(new Serializable[]{planeId, bytes, pixelStride, rowStride});
                call.send(new ArrayList(arguments), new ReplyCallback(10, callback));
            }
            list.add(registry.getIdentifier(plane));
        }
        return list;
    }

    /**
     * An extra map in state is checked first, keyed by quality. A quality found there wins even
     * when the delegate has its own profile. With a null state, every quality goes straight to the
     * ProfileSource in target.
     */
    public EncoderProfiles findProfiles(int quality) {
        HashMap extraProfiles = (HashMap) this.state;
        if (extraProfiles != null && extraProfiles.containsKey(quality)) {
            return (EncoderProfiles) extraProfiles.get(quality);
        }
        return ((ProfileSource) this.target).getProfiles(quality);
    }

    /**
     * Modes 0, 1 and 2 are accepted as they are. Mode 3 needs a screen flash to be set and, when a
     * camera is bound, a lens facing of 0. Any other value throws IllegalArgumentException.
     * Example: mode 3 with a bound camera whose lens facing is 1 throws. The mode is then stored
     * and applied under the capture's lock.
     */
    public void setFlashMode(Long identifier, Long mode) {
        Object obj = ((InstanceRegistry) this.target).getInstance(identifier);
        Objects.requireNonNull(obj);
        ImageCapturer imageCapture = (ImageCapturer) obj;
        int flashMode = mode.intValue();
        SurfaceFactory.debug("ImageCapture", "setFlashMode: flashMode = " + flashMode);
        if (flashMode != 0 && flashMode != 1 && flashMode != 2) {
            if (flashMode != 3) {
                throw new IllegalArgumentException("Invalid flash mode: " + flashMode);
            }
            if (imageCapture.screenFlashSettings.screenFlash == null) {
                throw new IllegalArgumentException("ScreenFlash not set for FLASH_MODE_SCREEN");
            }
            if (imageCapture.getBoundCamera() != null) {
                BoundCamera camera = imageCapture.getBoundCamera();
                // The inner null check yields -1 when the camera is gone between the two calls,
                // which also fails the lens-facing test of 0.
                if ((camera != null ? camera.getInfo().getLensFacing() : -1) != 0) {
                    throw new IllegalArgumentException("Not a front camera despite setting FLASH_MODE_SCREEN");
                }
            }
        }
        // Holding the capture's lock keeps the stored mode and its application together against
        // other users of that lock.
        synchronized (imageCapture.lock) {
            imageCapture.flashMode = flashMode;
            imageCapture.applyFlashMode();
        }
    }

    /**
     * Same flow as logPurchaseEvent for a billing result: a null result is skipped, and any
     * failure while building or sending is logged and swallowed.
     */
    public void logBillingResult(T1_2 result) {
        if (result == null) {
            return;
        }
        try {
            k2_2 builder = l2_2.t();
            builder.e((d2_2) this.target);
            builder.d();
            l2_2.n((l2_2) builder.P, result);
            ((BillingLogSink) this.state).log((l2_2) builder.b());
        } catch (Throwable e) {
            r0_2.h("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Rebuilds the log context with the given code and stores it back into target before logging
     * the result.
     */
    public void logBillingResultWithCode(T1_2 result, int code) {
        try {
            i1_2 builder = (c2_2) ((d2_2) this.target).g();
            builder.d();
            d2_2.n((d2_2) builder.P, code);
            // The replacement is permanent, so every later record logged by this instance also
            // carries this code.
            this.target = (d2_2) builder.b();
            logBillingResult(result);
        } catch (Throwable e) {
            r0_2.h("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same flow as logPurchaseEvent for this event type, including skipping a null event.
     */
    public void logBillingEventV(V1 event) {
        if (event == null) {
            return;
        }
        try {
            k2_2 builder = l2_2.t();
            builder.e((d2_2) this.target);
            builder.d();
            l2_2.o((l2_2) builder.P, event);
            ((BillingLogSink) this.state).log((l2_2) builder.b());
        } catch (Throwable e) {
            r0_2.h("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * No null guard here. Any Throwable from building or sending the record is caught and logged
     * below.
     */
    public void logBillingFlow(Z1_2 event) {
        try {
            k2_2 builder = l2_2.t();
            builder.e((d2_2) this.target);
            builder.d();
            l2_2.p((l2_2) builder.P, event);
            l2_2 logEvent = (l2_2) builder.b();
            ((BillingLogSink) this.state).log(logEvent);
        } catch (Throwable e) {
            r0_2.h("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * No null guard here either. The sink is read before the builder, but all failures still land
     * in the single catch.
     */
    public void logBillingSubscription(o2_2 event) {
        try {
            BillingLogSink sink = (BillingLogSink) this.state;
            k2_2 builder = l2_2.t();
            builder.e((d2_2) this.target);
            builder.d();
            l2_2.r((l2_2) builder.P, event);
            sink.log((l2_2) builder.b());
        } catch (Throwable e) {
            r0_2.h("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Builds the billing log sink: the transport is set up with a proto payload encoding that the
     * factory must support. If setup throws for any reason, the sink is marked disabled instead of
     * failing construction. target keeps the log context that each record is seeded with.
     */
    public PluginHandler(Context context, d2_2 logContext) {
        this.kind = 12;
        BillingLogSink sink = new BillingLogSink();
        try {
            TransportHost.initialize(context);
            LogTransportFactory factory = TransportHost.getInstance().newFactory(Backends.DEFAULT);
            PayloadEncoding encoding = new PayloadEncoding("proto");
            ProxyFactory transformer = new ProxyFactory();
            Set supportedEncodings = factory.encodings;
            // The requested encoding must be among the factory's supported encodings, otherwise
            // setup stops with IllegalArgumentException and the catch below disables the sink.
            if (!supportedEncodings.contains(encoding)) {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                        encoding, supportedEncodings));
            }
            sink.transport = new LogTransportFactory(factory.context, encoding, transformer, factory.host);
        } catch (Throwable e) {
            // Logging is switched off when the transport cannot be set up.
            sink.disabled = true;
        }
        this.state = sink;
        this.target = logContext;
    }

    /**
     * Parses the JSON text, keeping the whole object in target and a list of product entries in
     * state. A missing products array gives an empty list, and array elements that are not objects
     * are skipped. Malformed JSON is rethrown as JSONException through sneakyThrow.
     */
    public PluginHandler(String consumableSkus) {
        this.kind = 11;
        try {
            JSONObject jsonObject = new JSONObject(consumableSkus);
            this.target = jsonObject;
            JSONArray products = jsonObject.optJSONArray("products");
            ArrayList entries = new ArrayList();
            if (products != null) {
                for (int index = 0; index < products.length(); index++) {
                    JSONObject product = products.optJSONObject(index);
                    if (product != null) {
                        entries.add(new ProductEntry(product));
                    }
                }
            }
            this.state = entries;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Points the repository's delegate back at this handler, so the repository and the handler
     * refer to each other.
     */
    public PluginHandler(Entrypoint entrypoint, PreviewListener callbackRepository) {
        this.kind = 15;
        this.target = entrypoint;
        this.state = callbackRepository;
        callbackRepository.delegate = new PreviewListener(21, this);
    }

    /**
     * Every kind keeps the registry in target. Kind 24 nests a kind 27 handler that shares the
     * same messenger and registry, which getPlanes relies on; every other kind wraps the messenger
     * in a FlutterApiWrapper.
     */
    public PluginHandler(Messenger binaryMessenger, InstanceRegistry instanceManager, int kind) {
        this.kind = kind;
        switch (kind) {
            case 23:
                this.target = instanceManager;
                this.state = new FlutterApiWrapper(binaryMessenger);
                break;
            case 24:
                this.target = instanceManager;
                this.state = new PluginHandler(binaryMessenger, instanceManager, 27);
                break;
            case 25:
                this.target = instanceManager;
                this.state = new FlutterApiWrapper(binaryMessenger);
                break;
            case 27:
                this.target = instanceManager;
                this.state = new FlutterApiWrapper(binaryMessenger);
                break;
            default:
                this.target = instanceManager;
                this.state = new FlutterApiWrapper(binaryMessenger);
                break;
        }
    }

    /**
     * Without the extra-quality quirk, state stays null and findProfiles always defers to the
     * delegate. With it, exactly one quirk is required, and the matching device gets synthesized
     * profiles. Other devices get an empty extra map.
     */
    public PluginHandler(CameraDetails cameraInfo, ProfileSource profileSource, QuirkSet cameraQuirks) {
        this.kind = 16;
        this.target = profileSource;
        ArrayList quirks = cameraQuirks.getAll(ExtraSupportedQualityQuirk.class);
        if (!quirks.isEmpty()) {
            boolean single = quirks.size() == 1;
            EncoderInfo encoderInfo = null;
            Map extraProfiles = null;
            // Fails when more than one quirk of this type is present.
            SurfaceFactory.checkArgument(null, single);
            Objects.requireNonNull(quirks.get(0));
            // Only this one brand and model gets synthesized profiles. On every other device
            // carrying the quirk, an empty map is stored, which still makes findProfiles consult
            // it first.
            if ("motorola".equalsIgnoreCase(Build.BRAND) && "moto c".equalsIgnoreCase(Build.MODEL)) {
                // Camera "1" lacks quality 4: derive it from the quality 1 profile scaled to the extra size.
                if ("1".equals(cameraInfo.getCameraId()) && !profileSource.hasProfile(4)) {
                    EncoderProfiles baseProfiles = profileSource.getProfiles(1);
                    VideoProfileData videoProfile;
                    // The first video profile of quality 1 serves as the template. Without one,
                    // nothing is synthesized and the map stays null, leaving state null.
                    if (baseProfiles != null && !baseProfiles.getVideoProfiles().isEmpty()) {
                        videoProfile = (VideoProfileData) baseProfiles.getVideoProfiles().get(0);
                    } else {
                        videoProfile = null;
                    }
                    if (videoProfile != null) {
                        EncoderConfig encoderConfig = ProfileMath.toEncoderConfig(videoProfile);
                        try {
                            encoderInfo = EncoderInfoFactory.create(MimeResolver.resolve(encoderConfig), null);
                        } catch (EncoderLookupException e) {
                            SurfaceFactory.warn("VideoEncoderInfoImpl", "Unable to find a VideoEncoderInfoImpl", e);
                        }
                        // When no encoder info can be found, the default bitrate range bounds the
                        // scaling instead.
                        Range bitrateRange = encoderInfo != null ? encoderInfo.getBitrateRange() : MediaRanges.DEFAULT_BITRATE;
                        Size extraSize = StandardSizes.EXTRA_QUALITY_SIZE;
                        int bitrate = videoProfile.bitrate;
                        int width = extraSize.getWidth();
                        int height = extraSize.getHeight();
                        int bitDepth = videoProfile.bitDepth;
                        int frameRate = videoProfile.frameRate;
                        // Bit depth and frame rate are passed as identical source and target
                        // values, so only the width and height differ between the base profile and
                        // the extra size.
                        int scaledBitrate = ProfileMath.scaleBitrate(bitrate, bitDepth, bitDepth, frameRate, frameRate, width, videoProfile.width, height, videoProfile.height, bitrateRange);
                        int scaledWidth = extraSize.getWidth();
                        int scaledHeight = extraSize.getHeight();
                        // The copy keeps every field of the template except bitrate, width and
                        // height.
                        VideoProfileData scaledProfile = new VideoProfileData(videoProfile.codec, videoProfile.mediaType, scaledBitrate, videoProfile.frameRate, scaledWidth, scaledHeight, videoProfile.profile, videoProfile.bitDepth, videoProfile.chromaSubsampling, videoProfile.hdrFormat);
                        // The base bundle's duration, file format and audio profiles are kept;
                        // only the video list is replaced.
                        ProfileBundle profiles = ProfileBundle.create(baseProfiles.getDefaultDuration(), baseProfiles.getFileFormat(), baseProfiles.getAudioProfiles(), Collections.singletonList(scaledProfile));
                        HashMap profilesByQuality = new HashMap();
                        extraProfiles = profilesByQuality;
                        profilesByQuality.put(4, profiles);
                        Size baseSize = new Size(videoProfile.width, videoProfile.height);
                        int extraWidth = extraSize.getWidth();
                        int extraArea = extraSize.getHeight() * extraWidth;
                        int baseWidth = baseSize.getWidth();
                        // Quality 1 is also remapped when the extra size covers more pixels than
                        // the base. Example: a 320x240 base has 76800 pixels, so a larger extra
                        // size would make quality 1 return the new bundle too.
                        if (extraArea > baseSize.getHeight() * baseWidth) {
                            profilesByQuality.put(1, profiles);
                        }
                    }
                }
            } else {
                extraProfiles = Collections.emptyMap();
            }
            if (extraProfiles != null) {
                // Copied into a mutable HashMap, because findProfiles casts state to HashMap.
                this.state = new HashMap(extraProfiles);
            }
        }
    }

    /**
     * Kinds 1 and 4 and all other kinds each open a JSON method channel, named flutter/platform,
     * flutter/textinput or flutter/localization, and install a listener that refers back to this
     * handler. The channel is kept in target and state stays unset.
     */
    public PluginHandler(EngineMessenger binaryMessenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                PreviewListener listener = new PreviewListener(6, this);
                ActivityLayoutHandler channel = new ActivityLayoutHandler(binaryMessenger, "flutter/platform", JsonCallCodec.INSTANCE);
                this.target = channel;
                channel.setHandler(listener);
                break;
            case 4:
                PreviewListener listener2 = new PreviewListener(15, this);
                ActivityLayoutHandler channel2 = new ActivityLayoutHandler(binaryMessenger, "flutter/textinput", JsonCallCodec.INSTANCE);
                this.target = channel2;
                channel2.setHandler(listener2);
                break;
            default:
                PreviewListener listener3 = new PreviewListener(3, this);
                ActivityLayoutHandler channel3 = new ActivityLayoutHandler(binaryMessenger, "flutter/localization", JsonCallCodec.INSTANCE);
                this.target = channel3;
                channel3.setHandler(listener3);
                break;
        }
    }

    /**
     * Keeps the registry in target and a lifecycle bridge that wraps the given owner in state.
     */
    public PluginHandler(InstanceRegistry instanceManager, LifecycleProvider lifecycleOwner) {
        this.kind = 18;
        LifecycleBridge lifecycleListener = new LifecycleBridge();
        this.target = instanceManager;
        this.state = lifecycleListener;
        lifecycleListener.owner = lifecycleOwner;
    }

    /**
     * Registers a listener on a binary-codec channel. Only the package manager is kept, in target;
     * the channel object itself is not stored.
     */
    public PluginHandler(EngineMessenger binaryMessenger, PackageManager packageManager) {
        this.kind = 2;
        PreviewListener listener = new PreviewListener(9, this);
        this.target = packageManager;
        new ActivityLayoutHandler(binaryMessenger, "flutter/processtext", BinaryCallCodec.INSTANCE).setHandler(listener);
    }

    /**
     * Kind 29 pairs the registry with a proxy factory, and every other kind pairs it with a new
     * activity holder.
     */
    public PluginHandler(InstanceRegistry instanceManager, int kind) {
        this.kind = kind;
        switch (kind) {
            case 29:
                ProxyFactory proxyApis = new ProxyFactory();
                this.target = instanceManager;
                this.state = proxyApis;
                break;
            default:
                ActivityHolder proxy = new ActivityHolder();
                this.target = instanceManager;
                this.state = proxy;
                break;
        }
    }

    /**
     * Packs owner, messenger and registry into one holder in the first, second and third fields.
     * This layout matches what the default branch of onSuccess reads from state.
     */
    public PluginHandler(Messenger binaryMessenger, InstanceRegistry instanceManager, LifecycleProvider lifecycleOwner) {
        this.kind = 20;
        ActivityLayoutHandler channel = new ActivityLayoutHandler(26, false);
        this.target = instanceManager;
        this.state = channel;
        channel.first = lifecycleOwner;
        channel.third = instanceManager;
        channel.second = binaryMessenger;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as unchecked at each call site, so any Throwable passes through
        // undeclared; callers write throw sneakyThrow(...) so their own method still ends in a
        // throw statement.
        throw (T) thrown;
    }
}
