// Stand-in for the Agora RTC engine (not served; its native engine cannot run here): a view the engine hands frames to.
package io.agora.rtc.mediaio;

public interface IVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getPixelFormat();
}
