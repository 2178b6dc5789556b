// Stand-in for the SVGA player (not served): a decoded animation. It keeps the file's bytes; frame count and
// rate are fixed, since the stand-in renders no vector frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;
    private final int frames;
    public final int FPS;

    public SVGAVideoEntity(byte[] data) {
        this(data, 20, 20);
    }

    public SVGAVideoEntity(byte[] data, int frames, int fps) {
        this.data = data;
        this.frames = frames;
        this.FPS = fps;
    }

    public byte[] getData() {
        return data;
    }

    public int getFrames() {
        return frames;
    }

    public int getFPS() {
        return FPS;
    }
}
