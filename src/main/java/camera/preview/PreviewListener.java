package camera.preview;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import capture.CaptureUtils;

import concurrent.SurfaceFactory;

import core.OutputTarget;
import core.PreviewEvents;

import interop.CaptureCallback;

import messaging.ResultHandler;

/**
 * One listener class serves several callbacks; kind picks the behaviour and is fixed at
 * construction.
 */
public final class PreviewListener implements PreviewEvents, ResultHandler, CaptureCallback {

    // Selects which behaviour this shared listener instance stands for.
    public final int kind;

    public PreviewListener(final int kind) {
        this.kind = kind;
    }

    @Override // messaging.ResultHandler
    public void onSuccess(final Object obj) {}

    @Override // interop.CaptureCallback
    public final boolean matchesResult(final TotalCaptureResult totalCaptureResult) {
        return switch (this.kind) {
            case 27 -> CaptureUtils.isResultReady(totalCaptureResult, false);
            default -> CaptureUtils.isResultReady(totalCaptureResult, false);
        };
    }

    private void idlePreview() {}

    private void idleCapture() {}

    private void idleResult() {}

    private void idleSurface() {
    }

    @Override // core.PreviewEvents
    public final void setupPreview(final OutputTarget outputTarget) {
        // The texture is created on name 0 and then detached, so whoever consumes the surface can
        // attach it to its own GL context.
        final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // Buffers are sized to the requested resolution, so the producer writes frames of that
        // size.
        surfaceTexture.setDefaultBufferSize(outputTarget.resolution.getWidth(), outputTarget.resolution.getHeight());
        surfaceTexture.detachFromGLContext();
        final Surface surface = new Surface(surfaceTexture);
        // The kind 0 callback releases the surface and then its texture once the consumer is done
        // with them.
        outputTarget.provideSurface(surface, SurfaceFactory.executor(), new PreviewCallback(surface, 0, surfaceTexture));
    }

    private void idleTexture() {
    }

    private void idleRelease() {
    }

    public void readKind() {
        int i = kind;
    }

    // Copying always yields the kind 13 listener.
    public PreviewListener(final PreviewListener other) {
        kind = 13;
    }
}
