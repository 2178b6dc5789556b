// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): holds the beauty settings a renderer applies (a prop is taken and not kept); rendering hands the input texture back
// unchanged, since no GL renderer runs here.
package com.faceunity.core.faceunity;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.model.prop.Prop;

public class FURenderKit {
    private static FURenderKit instance;
    private FaceBeauty faceBeauty;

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

    public void setProp(Prop prop) {
    }

    public int renderWithTexture(byte[] image, int texture, int width, int height) {
        return texture;
    }

    public void release() {
        faceBeauty = null;
    }
}
