/*
 * Drives face-beauty rendering through the shared FURenderer and FURenderKit instances.
 * createDefaultBeauty, which processTextureOriented also runs, builds a BeautyRepo and a default
 * FaceBeauty and hands that settings object to the render kit. applyBeauty and applyBeautyBean
 * then edit that object in place. Frames are drawn by renderTexture or renderBuffer, and release
 * or releaseQuietly frees both instances.
 */
package com.brirovio.dd.filter;

import android.content.Context;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.BeautyBean;
import com.faceunity.nama.data.Effect;
import com.faceunity.nama.listener.FURendererListener;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.repository.BeautyRepo;

public class BeautyFilter {

    private BeautyRepo beautyRepo;


    /**
     * The settings object that the apply methods edit in place; each createDefaultBeauty call
     * replaces it with fresh defaults.
     */
    private FaceBeauty faceBeauty;

    private FURenderKit renderKit = FURenderKit.getInstance();

    private FURenderer renderer;


    private final String tag = "BeautyFilter";

    /**
     * Takes the shared FURenderer and registers the listener on it; camera facing is set later
     * through setCameraFacing, switchCamera or processTextureOriented.
     */
    public BeautyFilter(Context context, CameraFacingEnum cameraFacing, FURendererListener listeners) {
        this.renderer = FURenderer.getInstance();
        this.renderer.setFURendererListener(listeners);

    }

    /**
     * Precondition: createDefaultBeauty must have run, because beautyRepo is assigned only there;
     * this re-reads the defaults without creating a new repository.
     */
    public void reloadDefaultBeauty() {
        faceBeauty = beautyRepo.getDefaultFaceBeauty();
        renderKit.setFaceBeauty(faceBeauty);
    }


    /**
     * Maps 1 to the front camera and 0 to the back camera; any other index leaves the facing
     * unchanged.
     */
    public void switchCamera(int index) {
        if (index == 1) {
            renderer.setCameraFacing(CameraFacingEnum.CAMERA_FRONT);
        } else if (index == 0) {
            renderer.setCameraFacing(CameraFacingEnum.CAMERA_BACK);
        }
    }

    /**
     * Does nothing while faceBeauty is null, so a filter chosen before createDefaultBeauty is
     * dropped rather than kept for later.
     */
    public void applyBeautyBean(BeautyBean beautyBean) {
        if (faceBeauty != null) {
            faceBeauty.setFilterName(beautyBean.getName());
            faceBeauty.setFilterIntensity(beautyBean.getLevel());

        }

    }


    public void release() {
        if (renderer != null) {
            renderer.release();
        }
        if (renderKit != null) {
            renderKit.release();
        }
    }


    public void setModuleEnabled(boolean isEnabled) {
        if (renderKit != null) {
            renderKit.getFaceBeauty().setEnable(isEnabled);
        }
    }


    public void setCameraFacing(CameraFacingEnum cameraFacing) {
        renderer.setCameraFacing(cameraFacing);
    }


    /**
     * Shortcut for the back-camera setup of processTextureOriented.
     */
    public void processTexture(FUInputTextureEnum inputTextureEnum) {
        processTextureOriented(inputTextureEnum, false);
    }


    /**
     * Sets the texture type, then resets beauty to defaults, then applies orientation, matrices
     * and the face-processor FOV; calling it again discards earlier applyBeauty changes.
     */
    public void processTextureOriented(FUInputTextureEnum inputTextureEnum, boolean isFrontCamera) {
        setInputTexture(inputTextureEnum);
        createDefaultBeauty();
        // Front camera: input orientation 270, device orientation 90, both input matrices set to
        // the vertical flip, and the output matrix left unrotated.
        if (isFrontCamera) {
            renderer.setInputOrientation(270);
            renderer.setFrontDeviceOrientation(90);
            renderer.setCameraFacing(CameraFacingEnum.CAMERA_FRONT);
            renderer.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
            renderer.setInputBufferMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
            renderer.setOutputMatrix(FUTransformMatrixEnum.CCROT0);
        } else {
            renderer.setInputOrientation(0);
            renderer.setBackDeviceOrientation(90);
        }
        FUAIKit.getInstance().setFaceDelayLeaveEnable(false);
        // Chooses the face-processor FOV from the app-wide source type: 2 gives 14, -1 and 1 give
        // 15, 3 gives 2, and 4 gives 0; any other value keeps the previous FOV.
        switch (MainApplication.sourceType) {
            case 2:
                FUAIKit.getInstance().setFaceProcessorFov(14);
                break;
            case -1:
            case 1:
                FUAIKit.getInstance().setFaceProcessorFov(15);
                break;
            case 3:
                FUAIKit.getInstance().setFaceProcessorFov(2);
                break;
            case 4:
                FUAIKit.getInstance().setFaceProcessorFov(0);
                break;
        }
    }

    /**
     * Releases and nulls each reference, printing any exception. If renderer.release throws,
     * control jumps to the catch, so renderKit is left unreleased.
     */
    public void releaseQuietly() {
        try {
            if (renderer != null) {
                renderer.release();
                renderer = null;
            }
            if (renderKit != null) {
                renderKit.release();
                renderKit = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOrientation(int orientation, boolean isFrontCamera) {
        if (renderer != null) {
            if (isFrontCamera) {
                renderer.setFrontDeviceOrientation(orientation);
            } else {
                renderer.setBackDeviceOrientation(orientation);
            }
        }
    }

    public void createDefaultBeauty() {
        beautyRepo = new BeautyRepo();
        faceBeauty = beautyRepo.getDefaultFaceBeauty();
        renderKit.setFaceBeauty(faceBeauty);
    }

    /**
     * Always targets the back-camera orientation.
     */
    public void setPreviewOrientation(int orientation) {
        setOrientation(orientation, false);
    }

    /**
     * Passes null image data, so the frame is drawn from the texture id alone; returns whatever
     * int the renderer reports.
     */
    public int renderTexture(int textureId, int width, int height) {
        return renderer.onDrawFrameDualInput(null, textureId, width, height);
    }

    public void setInputTexture(FUInputTextureEnum inputTextureEnum) {
        renderer.setInputTextureType(inputTextureEnum);
    }

    /**
     * Routes the level to the FaceBeauty setter that matches the type key, and ignores unknown
     * keys. faceBeauty must already exist, so createDefaultBeauty has to run first.
     */
    public void applyBeauty(Beauty currentBeauty) {
        String type = currentBeauty.getType();
        float level = currentBeauty.getLevel();
        switch (type) {
            case "red":
                faceBeauty.setRedIntensity(level);
                break;
            case "color":
                faceBeauty.setColorIntensity(level);
                break;
            case "enlarge_eyes":
                faceBeauty.setEyeEnlargingIntensity(level);
                break;
            case "cheek_thin":
                faceBeauty.setCheekThinningIntensity(level);
                break;
            case "cheek_v":
                faceBeauty.setCheekVIntensity(level);
                break;
            case "cheek_narrow":
                faceBeauty.setCheekNarrowIntensity(level);
                break;
            case "cheek_small":
                faceBeauty.setCheekSmallIntensity(level);
                break;
            case "chin":
                faceBeauty.setChinIntensity(level);
                break;

            case "thin_nose":
                faceBeauty.setNoseIntensity(level);
                break;

            case "forehead":
                faceBeauty.setForHeadIntensity(level);
                break;

            case "mouth_shape":
                faceBeauty.setMouthIntensity(level);
                break;

            case "bright_eyes":
                faceBeauty.setEyeBrightIntensity(level);
                break;

            case "beauty_teeth":
                faceBeauty.setToothIntensity(level);
                break;

            case "blur":
                // Blur is the only scaled type: the local level is multiplied by 6, so 0.5 becomes
                // 3.0 while the Beauty object still holds 0.5.
                level *= 6.0f;
                faceBeauty.setBlurIntensity(level);
                break;
            default:
                break;

        }
    }

    /**
     * Byte-buffer variant: passes raw frame data plus its format instead of a texture id.
     */
    public int renderBuffer(byte[] data, int width, int height, int format) {
        return renderer.onDrawFrameDualInput(data, width, height, format);
    }

    public void setEffect(Effect filterData) {
        renderer.setEffect(filterData);
    }
}
