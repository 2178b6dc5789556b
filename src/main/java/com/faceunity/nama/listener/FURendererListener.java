package com.faceunity.nama.listener;

import com.faceunity.core.enumeration.FUAIProcessorEnum;

/**
 * What FURenderer reports while it renders: that it is prepared for an input, the number of tracked
 * faces when it changes, the frame rate every few frames, and its release. Calls arrive on the
 * rendering thread.
 */
public interface FURendererListener {

    /**
     * @param type   the tracker that counted
     * @param status the number of faces tracked, 0 when none
     */
    void onTrackStatusChanged(FUAIProcessorEnum type, int status);

    /**
     * @param fps      frames per second over the last measuring window
     * @param callTime mean render time per frame in milliseconds
     */
    void onFpsChanged(double fps, double callTime);

    /**
     * The renderer has been released.
     */
    default void onRelease() {
    }

    /**
     * The renderer is prepared for an input texture.
     */
    default void onPrepare() {
    }
}
