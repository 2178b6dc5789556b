// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): holds the beauty settings and the props a renderer applies; rendering hands the input texture back
// unchanged, since no GL renderer runs here.
package com.faceunity.core.faceunity;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.model.prop.Prop;

public class FURenderKit {
    private static FURenderKit instance;
    private FaceBeauty faceBeauty;
    private Prop prop;
    private int renderedFrames;

    public static synchronized FURenderKit getInstance() {
        if (instance == null) instance = new FURenderKit();
        return instance;
    }

    public FaceBeauty getFaceBeauty() {
        return faceBeauty;
    }

    public void setFaceBeauty(FaceBeauty faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    public Prop getProp() {
        return prop;
    }

    public void setProp(Prop prop) {
        this.prop = prop;
    }

    public int renderWithTexture(byte[] image, int texture, int width, int height) {
        renderedFrames++;
        return texture;
    }

    public int getRenderedFrames() {
        return renderedFrames;
    }

    public void release() {
        faceBeauty = null;
        prop = null;
        renderedFrames = 0;
    }
}
