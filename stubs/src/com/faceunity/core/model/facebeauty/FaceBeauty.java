// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): the beauty settings a renderer applies. Nothing renders
// here, so it keeps only the filter, blur, red and eye-enlarging values; the others are taken and dropped.
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;

public class FaceBeauty {
    private String filterName = "origin";
    private double filterIntensity;
    private double blurIntensity;
    private double redIntensity;
    private double eyeEnlargingIntensity;

    public FaceBeauty(FUBundleData controlBundle) {
    }

    public void setEnable(boolean enable) { }
    public String getFilterName() { return filterName; }
    public void setFilterName(String filterName) { this.filterName = filterName; }
    public double getFilterIntensity() { return filterIntensity; }
    public void setFilterIntensity(double v) { filterIntensity = v; }
    public void setBlurType(int blurType) { }
    public double getBlurIntensity() { return blurIntensity; }
    public void setBlurIntensity(double v) { blurIntensity = v; }
    public void setColorIntensity(double v) { }
    public double getRedIntensity() { return redIntensity; }
    public void setRedIntensity(double v) { redIntensity = v; }
    public void setEyeBrightIntensity(double v) { }
    public void setToothIntensity(double v) { }
    public double getEyeEnlargingIntensity() { return eyeEnlargingIntensity; }
    public void setEyeEnlargingIntensity(double v) { eyeEnlargingIntensity = v; }
    public void setCheekThinningIntensity(double v) { }
    public void setCheekVIntensity(double v) { }
    public void setCheekNarrowIntensity(double v) { }
    public void setCheekSmallIntensity(double v) { }
    public void setChinIntensity(double v) { }
    public void setForHeadIntensity(double v) { }
    public void setNoseIntensity(double v) { }
    public void setMouthIntensity(double v) { }
}
