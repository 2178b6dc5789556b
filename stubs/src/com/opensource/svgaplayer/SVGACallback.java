// Stand-in for the SVGA player (not served): what an SVGAImageView tells its caller while it plays.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
