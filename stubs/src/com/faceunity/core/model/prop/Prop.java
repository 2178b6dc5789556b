// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): a sticker or effect loaded from a bundle.
package com.faceunity.core.model.prop;

import com.faceunity.core.entity.FUBundleData;

public class Prop {
    public Prop(FUBundleData controlBundle) {
    }
}
