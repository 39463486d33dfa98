/*
 * One listener class serves several callback interfaces, with kind choosing its behaviour. As a
 * channel handler it forwards calls to the PluginHandler in delegate, parsing SystemChrome
 * arguments first for kind 6 and answering text-action queries itself for kind 9. When a preview
 * target needs a surface, it builds one over a detached SurfaceTexture and passes a kind 0
 * PreviewCallback that releases both later. onSuccess ignores its value.
 */
package camera.preview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import app.platform.bridge.PluginHandler;

import capture.CaptureUtils;

import channel.CallHandler;

import util.SurfaceFactory;

import core.OutputTarget;
import core.PreviewEvents;

import dispatch.CallResultAdapter;

import io.flutter.view.TextureRegistry;

import interop.CaptureCallback;

import messaging.ResultHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PreviewListener implements PreviewEvents, ResultHandler, CaptureCallback, CallHandler, TextureRegistry.SurfaceProducer.Callback {

    // Selects which behaviour this shared listener instance stands for.
    public final int kind;

    // For a channel listener, the PluginHandler that bound the channel.
    public Object delegate;

    /**
     * delegate stays null here, so such an instance must not be used as a channel handler.
     */
    public PreviewListener(final int kind) {
        this.kind = kind;
    }

    public PreviewListener(final int kind, final Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override // messaging.ResultHandler
    public void onSuccess(final Object obj) {}

    @Override // channel.CallHandler
    public final void onCall(final PluginHandler call, final CallResultAdapter result) {
        // call.target holds the method name and call.state its arguments.
        final PluginHandler handler = (PluginHandler) delegate;
        Object args = call.state;
        if (kind == 6) {
            // The SystemChrome arguments are parsed here; the host handler gets the parsed values.
            try {
                // Method names without a parser keep the arguments unchanged.
                args = switch ((String) call.target) {
                    case "SystemChrome.setPreferredOrientations" -> PluginHandler.parseDeviceOrientations(handler, (JSONArray) args);
                    case "SystemChrome.setEnabledSystemUIOverlays" -> PluginHandler.parseSystemUiOverlays(handler, (JSONArray) args);
                    case "SystemChrome.setEnabledSystemUIMode" -> PluginHandler.parseSystemUiMode(handler, (String) args);
                    case "SystemChrome.setSystemUIOverlayStyle" -> PluginHandler.parseSystemChromeStyle(handler, (JSONObject) args);
                    default -> args;
                };
            } catch (Exception e) {
                // A parse failure is reported with the exception message, and the host handler is
                // not called.
                result.error(e.getMessage(), null);
                return;
            }
        } else if (kind == 9 && "ProcessText.queryTextActions".equals(call.target)) {
            final PackageManager packageManager = (PackageManager) handler.target;
            final HashMap actions = new HashMap();
            // Collects the activities that handle ACTION_PROCESS_TEXT for plain text and maps each
            // activity class name to its visible label; this method is answered here and never
            // forwarded, while other kind 9 methods are.
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), 0)) {
                actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
            }
            result.success(actions);
            return;
        }
        if (handler.state instanceof CallHandler) {
            ((CallHandler) handler.state).onCall(args == call.state ? call : new PluginHandler(call.target, args, 8, false), result);
        } else {
            result.notImplemented();
        }
    }

    @Override // interop.CaptureCallback
    public final boolean matchesResult(final TotalCaptureResult totalCaptureResult) {
        return switch (this.kind) {
            case 27 -> CaptureUtils.isResultReady(totalCaptureResult, false);
            default -> CaptureUtils.isResultReady(totalCaptureResult, false);
        };
    }

    @Override // core.PreviewEvents
    public final void onSurfaceAvailable(final OutputTarget outputTarget) {
        // The buffer takes the requested resolution, and detaching leaves the texture free to be
        // attached to another GL context by its consumer.
        final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(outputTarget.resolution.getWidth(), outputTarget.resolution.getHeight());
        surfaceTexture.detachFromGLContext();
        final Surface surface = new Surface(surfaceTexture);
        // The kind 0 callback releases both this surface and its texture once the target is done
        // with them.
        outputTarget.provideSurface(surface, SurfaceFactory.executor(), new PreviewCallback(surface, 0, surfaceTexture));
    }

    public void readKind() {
    }

    // Copying always yields the kind 13 listener.
    public PreviewListener(final PreviewListener other) {
        kind = 13;
    }
}
