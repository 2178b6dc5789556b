// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): a resource bundle, named by its path.
package com.faceunity.core.entity;

public class FUBundleData {
    private final String path;

    public FUBundleData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
