/*
 * All camera work runs on a private HandlerThread. Each public control method posts to that thread
 * and returns at once, so calls take effect in the order they were made. The engine drives capture
 * through the IVideoSource methods: onInitialize keeps the consumer, onStart and onStop start and
 * stop capture, and onDispose drops the consumer. Call release last, because it ends the thread.
 */
package com.brirovio.dd.rtc.fu;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.brirovio.dd.util.LogUtil;

import java.io.IOException;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

/**
 * Camera capturer feeding the RTC engine: it opens the camera on its own thread, hands each NV21
 * preview frame to the listener (the beauty filter renders it) and then to the engine's consumer as
 * the byte array that getBufferType declares. Facing follows Camera.CameraInfo: 1 front, 0 back.
 */
public class FuTextureCamera implements IVideoSource {

    private static final String TAG = "FuTextureCamera";

    /**
     * Paused keeps the camera open with its preview stopped. openCamera acts only in
     * STATE_STOPPED.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_CAPTURING = 1;
    public static final int STATE_PAUSED = 2;

    public interface OnCaptureListener {
        void onCapturerStarted();

        void onCapturerStopped();

        /**
         * @return the rendered texture, the given one when nothing was rendered
         */
        int onTextureBufferAvailable(int textureId, byte[] image, int width, int height);

        void onCameraChanged(int cameraFacing, int orientation);
    }

    /**
     * This is the requested preview size. The camera may settle on another size, which is kept in
     * previewWidth and previewHeight.
     */
    private final int width;
    private final int height;
    private final HandlerThread thread;
    private final Handler handler;
    private OnCaptureListener listener;
    private IVideoFrameConsumer consumer;
    private EglBase.Context eglContext;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int orientation;
    private int previewWidth;
    private int previewHeight;
    /**
     * Written on the camera thread and read from any thread through getState.
     */
    private volatile int state = STATE_STOPPED;

    /**
     * Starts the camera thread at once. It keeps running until release.
     */
    public FuTextureCamera(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        this.listener = listener;
    }

    /**
     * The GL context that views showing this camera's textures share; null while none is made.
     */
    public EglBase.Context getEglContext() {
        return eglContext;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns before the camera opens. It does nothing while the camera is capturing or paused.
     */
    public void startCapture() {
        handler.post(this::openCamera);
    }

    public void stopCapture() {
        handler.post(this::closeCamera);
    }

    /**
     * Acts only while capturing. Pausing when paused or stopped is ignored.
     */
    public void pauseCapture() {
        handler.post(() -> {
            if (state != STATE_CAPTURING) return;
            camera.stopPreview();
            state = STATE_PAUSED;
        });
    }

    public void resumeCapture() {
        handler.post(() -> {
            if (state != STATE_PAUSED) return;
            camera.startPreview();
            state = STATE_CAPTURING;
        });
    }

    /**
     * The facing flips even while stopped, so the next start uses the new facing. An open camera
     * is closed and opened again, so a paused camera comes back capturing, and the listener gets
     * onCapturerStopped, onCapturerStarted and onCameraChanged.
     */
    public void switchCamera() {
        handler.post(() -> {
            cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (state != STATE_STOPPED) {
                closeCamera();
                openCamera();
            }
        });
    }

    /**
     * The camera closes before the looper quits. Work posted after this does not run.
     */
    public void release() {
        handler.post(() -> {
            closeCamera();
            thread.quitSafely();
        });
    }

    private void openCamera() {
        if (state != STATE_STOPPED) return;
        int id = findCamera(cameraFacing);
        // When no camera has this facing, state stays STOPPED and the listener is not told.
        if (id < 0) {
            LogUtil.logError(TAG, "no camera facing " + cameraFacing);
            return;
        }
        try {
            camera = Camera.open(id);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            orientation = info.orientation;
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // Reads back the size the camera actually took, which frames are reported with.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size != null ? size.width : width;
            previewHeight = size != null ? size.height : height;
            // The preview needs a target texture even though frames are taken from the preview
            // callback.
            surfaceTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(surfaceTexture);
            camera.setPreviewCallback(this::onFrame);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            LogUtil.logError(TAG, "open camera failed: " + e);
            closeCamera();
            return;
        }
        // State becomes CAPTURING only once the preview has started, so onFrame drops any earlier
        // frame.
        state = STATE_CAPTURING;
        if (listener != null) {
            listener.onCapturerStarted();
            listener.onCameraChanged(cameraFacing, orientation);
        }
    }

    /**
     * Camera.open ran on the camera thread, which has a looper, so this callback runs there too.
     * The listener's returned texture is not used.
     */
    private void onFrame(byte[] data, Camera c) {
        if (state != STATE_CAPTURING || data == null) return;
        if (listener != null) listener.onTextureBufferAvailable(0, data, previewWidth, previewHeight);
        // Copied to a local because onDispose can clear the field from another thread between the
        // check and the call.
        IVideoFrameConsumer frameConsumer = consumer;
        if (frameConsumer != null) {
            long now = SystemClock.elapsedRealtime();
            frameConsumer.consumeByteArrayFrame(data, MediaIO.PixelFormat.NV21.ordinal(), previewWidth, previewHeight, orientation, now);
        }
    }

    private void closeCamera() {
        // True for both capturing and paused, so onCapturerStopped fires once for each successful
        // open.
        boolean wasOpen = state != STATE_STOPPED;
        state = STATE_STOPPED;
        if (camera != null) {
            // The callback is cleared before stopPreview, so no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (wasOpen && listener != null) listener.onCapturerStopped();
    }

    /**
     * Returns the first camera id with the given facing, or -1 when there is none.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return -1;
    }

    /**
     * Until this runs, frames go only to the listener.
     */
    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        this.consumer = consumer;
        return true;
    }

    @Override
    public boolean onStart() {
        startCapture();
        return true;
    }

    @Override
    public void onStop() {
        stopCapture();
    }

    /**
     * The camera keeps running after this. Frames still reach the listener but no longer reach the
     * engine.
     */
    @Override
    public void onDispose() {
        consumer = null;
    }

    /**
     * Matches the consumeByteArrayFrame call in onFrame.
     */
    @Override
    public int getBufferType() {
        return MediaIO.BufferType.BYTE_ARRAY.ordinal();
    }

    @Override
    public int getCaptureType() {
        return MediaIO.CaptureType.CAMERA.ordinal();
    }

    @Override
    public int getContentHint() {
        return MediaIO.ContentHint.NONE.ordinal();
    }
}
