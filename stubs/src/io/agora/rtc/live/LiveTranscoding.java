// Stand-in for the Agora RTC engine (not served; its native engine cannot run here): how the engine mixes the users of a channel into one pushed stream. Nothing is mixed
// here, so the users are taken and not kept.
package io.agora.rtc.live;

import java.util.List;

public class LiveTranscoding {
    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1f;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public boolean lowLatency;

    public int addUser(TranscodingUser user) {
        return 0;
    }

    public void setUsers(List<TranscodingUser> users) {
    }
}
