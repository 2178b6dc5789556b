package com.faceunity.nama;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brirovio.dd.filter.EffectEnum;
import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.prop.Prop;
import com.faceunity.nama.data.Effect;
import com.faceunity.nama.listener.FURendererListener;

import java.io.File;

/**
 * The app's single face renderer over FURenderKit: it takes the camera facing, orientations and
 * transform matrices of the frames it is given (the render kit hands frames back as they are, so
 * none of them is kept), keeps the current face effect, and reports tracking and frame rate to its
 * listener.
 */
public class FURenderer {

    private static final String BUNDLE_AI_FACE = "model" + File.separator + "ai_face_processor.bundle";
    /** Frames per frame-rate report. */
    private static final int FPS_FRAMES = 10;

    private static volatile FURenderer instance;
    private static volatile Effect currentEffect;

    private FURendererListener listener;
    private int trackStatus = -1;
    private int fpsFrames;
    private long fpsStart;
    private long renderTime;

    private FURenderer() {
    }

    public static FURenderer getInstance() {
        if (instance == null) {
            synchronized (FURenderer.class) {
                if (instance == null) {
                    instance = new FURenderer();
                }
            }
        }
        return instance;
    }

    /**
     * The effect the renderer applies; no effect until one is set.
     */
    public static Effect getCurrentEffect() {
        Effect effect = currentEffect;
        return effect != null ? effect : EffectEnum.EffectNone.getEffect();
    }

    /**
     * Loads the face tracker once, at application start.
     */
    public void setup(Context context) {
        FUAIKit aiKit = FUAIKit.getInstance();
        if (!aiKit.isAIProcessorLoaded(FUAIProcessorEnum.FACE_PROCESSOR)) {
            aiKit.loadAIProcessor(BUNDLE_AI_FACE, FUAIProcessorEnum.FACE_PROCESSOR);
        }
    }

    public void setFURendererListener(FURendererListener listener) {
        this.listener = listener;
    }

    public void setCameraFacing(CameraFacingEnum cameraFacing) {
    }

    /** Rotation of the camera image. */
    public void setInputOrientation(int inputOrientation) {
    }

    /** Device rotation while the front camera is used. */
    public void setFrontDeviceOrientation(int deviceOrientation) {
    }

    /** Device rotation while the back camera is used. */
    public void setBackDeviceOrientation(int deviceOrientation) {
    }

    /** Transform of the input texture. */
    public void setInputTextureMatrix(FUTransformMatrixEnum matrix) {
    }

    /** Transform of the input buffer. */
    public void setInputBufferMatrix(FUTransformMatrixEnum matrix) {
    }

    /** Transform of the output. */
    public void setOutputMatrix(FUTransformMatrixEnum matrix) {
    }

    /**
     * Sets the kind of texture the frames arrive in, which starts a rendering session: the
     * listener hears that the renderer is prepared.
     */
    public void setInputTextureType(FUInputTextureEnum inputTextureType) {
        if (listener != null) listener.onPrepare();
    }

    /**
     * Applies a face effect: its bundle is loaded as the prop, and an effect without a bundle
     * removes the prop.
     */
    public void setEffect(Effect effect) {
        currentEffect = effect;
        String path = effect == null ? null : effect.getPath();
        FURenderKit.getInstance().setProp(TextUtils.isEmpty(path) ? null : new Prop(new FUBundleData(path)));
    }

    /**
     * Renders one frame, given as a texture and/or an image buffer, and returns the texture to
     * show.
     */
    public int onDrawFrameDualInput(byte[] image, int texture, int width, int height) {
        long start = SystemClock.elapsedRealtime();
        int output = FURenderKit.getInstance().renderWithTexture(image, texture, width, height);
        long end = SystemClock.elapsedRealtime();
        notifyTracking();
        notifyFps(start, end);
        return output;
    }

    private void notifyTracking() {
        int faces = FUAIKit.getInstance().isTracking();
        if (faces != trackStatus) {
            trackStatus = faces;
            if (listener != null) listener.onTrackStatusChanged(FUAIProcessorEnum.FACE_PROCESSOR, faces);
        }
    }

    private void notifyFps(long start, long end) {
        if (fpsFrames == 0) fpsStart = start;
        fpsFrames++;
        renderTime += end - start;
        if (fpsFrames == FPS_FRAMES) {
            long window = Math.max(1, end - fpsStart);
            double fps = FPS_FRAMES * 1000.0 / window;
            double callTime = renderTime / (double) FPS_FRAMES;
            fpsFrames = 0;
            renderTime = 0;
            if (listener != null) listener.onFpsChanged(fps, callTime);
        }
    }

    /**
     * Releases what the renderer holds; the listener hears it last.
     */
    public void release() {
        FURenderKit.getInstance().release();
        trackStatus = -1;
        fpsFrames = 0;
        renderTime = 0;
        if (listener != null) listener.onRelease();
    }
}
