// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): the beauty settings a renderer applies.
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;

public class FaceBeauty {
    private final FUBundleData controlBundle;
    private boolean enable = true;
    private String filterName = "origin";
    private double filterIntensity;
    private int blurType;
    private double blurIntensity;
    private double colorIntensity;
    private double redIntensity;
    private double eyeBrightIntensity;
    private double toothIntensity;
    private double eyeEnlargingIntensity;
    private double cheekThinningIntensity;
    private double cheekVIntensity;
    private double cheekNarrowIntensity;
    private double cheekSmallIntensity;
    private double chinIntensity;
    private double forHeadIntensity;
    private double noseIntensity;
    private double mouthIntensity;

    public FaceBeauty(FUBundleData controlBundle) {
        this.controlBundle = controlBundle;
    }

    public FUBundleData getControlBundle() { return controlBundle; }
    public boolean getEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public String getFilterName() { return filterName; }
    public void setFilterName(String filterName) { this.filterName = filterName; }
    public double getFilterIntensity() { return filterIntensity; }
    public void setFilterIntensity(double v) { filterIntensity = v; }
    public int getBlurType() { return blurType; }
    public void setBlurType(int blurType) { this.blurType = blurType; }
    public double getBlurIntensity() { return blurIntensity; }
    public void setBlurIntensity(double v) { blurIntensity = v; }
    public double getColorIntensity() { return colorIntensity; }
    public void setColorIntensity(double v) { colorIntensity = v; }
    public double getRedIntensity() { return redIntensity; }
    public void setRedIntensity(double v) { redIntensity = v; }
    public double getEyeBrightIntensity() { return eyeBrightIntensity; }
    public void setEyeBrightIntensity(double v) { eyeBrightIntensity = v; }
    public double getToothIntensity() { return toothIntensity; }
    public void setToothIntensity(double v) { toothIntensity = v; }
    public double getEyeEnlargingIntensity() { return eyeEnlargingIntensity; }
    public void setEyeEnlargingIntensity(double v) { eyeEnlargingIntensity = v; }
    public double getCheekThinningIntensity() { return cheekThinningIntensity; }
    public void setCheekThinningIntensity(double v) { cheekThinningIntensity = v; }
    public double getCheekVIntensity() { return cheekVIntensity; }
    public void setCheekVIntensity(double v) { cheekVIntensity = v; }
    public double getCheekNarrowIntensity() { return cheekNarrowIntensity; }
    public void setCheekNarrowIntensity(double v) { cheekNarrowIntensity = v; }
    public double getCheekSmallIntensity() { return cheekSmallIntensity; }
    public void setCheekSmallIntensity(double v) { cheekSmallIntensity = v; }
    public double getChinIntensity() { return chinIntensity; }
    public void setChinIntensity(double v) { chinIntensity = v; }
    public double getForHeadIntensity() { return forHeadIntensity; }
    public void setForHeadIntensity(double v) { forHeadIntensity = v; }
    public double getNoseIntensity() { return noseIntensity; }
    public void setNoseIntensity(double v) { noseIntensity = v; }
    public double getMouthIntensity() { return mouthIntensity; }
    public void setMouthIntensity(double v) { mouthIntensity = v; }
}
