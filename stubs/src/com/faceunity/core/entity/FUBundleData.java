// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): a resource bundle, named by its path.
package com.faceunity.core.entity;

public class FUBundleData {
    public FUBundleData(String path) {
    }
}
