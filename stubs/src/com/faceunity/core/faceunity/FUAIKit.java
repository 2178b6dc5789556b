// Stand-in for the FaceUnity engine (not served; its native renderer cannot run here): the face tracker. It loads no model and finds no face, so it tracks 0 faces.
package com.faceunity.core.faceunity;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.enumeration.FUAIProcessorEnum;

import java.util.HashSet;
import java.util.Set;

public class FUAIKit {
    private static final FUAIKit INSTANCE = new FUAIKit();
    private final Set<String> models = new HashSet<>();

    public static FUAIKit getInstance() {
        return INSTANCE;
    }

    public synchronized void loadAIProcessor(String path, FUAIProcessorEnum type) {
        models.add(type.name());
    }

    public synchronized boolean isAIProcessorLoaded(FUAIProcessorEnum type) {
        return models.contains(type.name());
    }

    public void setFaceDelayLeaveEnable(boolean enable) {
    }

    public void setFaceProcessorFov(int fov) {
    }

    public int isTracking() {
        return 0;
    }
}
