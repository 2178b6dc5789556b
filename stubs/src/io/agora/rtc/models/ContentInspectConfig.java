// Stand-in for the Agora RTC engine (not served; its native engine cannot run here): which content checks the engine runs on the local video.
package io.agora.rtc.models;

public class ContentInspectConfig {
    public static final int MAX_CONTENT_INSPECT_MODULE_COUNT = 32;

    public static class ContentInspectModule {
        public int type;
        public int interval;
    }

    public String extraInfo;
    public ContentInspectModule[] modules = new ContentInspectModule[MAX_CONTENT_INSPECT_MODULE_COUNT];
    public int moduleCount;

    public ContentInspectConfig() {
        for (int i = 0; i < modules.length; i++) modules[i] = new ContentInspectModule();
    }
}
