// Stand-in for the Agora RTC engine (not served; its native engine cannot run here): the kinds of frame buffer a video source or sink uses.
package io.agora.rtc.mediaio;

public class MediaIO {
    public enum BufferType { BYTE_BUFFER, BYTE_ARRAY, TEXTURE }

    public enum PixelFormat { I420, NV21, RGBA, TEXTURE_2D, TEXTURE_OES }

    public enum CaptureType { CAMERA, SCREEN, UNKNOWN }

    public enum ContentHint { NONE, MOTION, DETAIL }
}
