// Stand-in for the Agora RTC engine (not served; its native engine cannot run here): what a video source hands its frames to.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestampMs, float[] matrix);

    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestampMs);
}
