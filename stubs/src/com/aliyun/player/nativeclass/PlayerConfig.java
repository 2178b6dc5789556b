// Stand-in for the Aliyun player (not served; its native decoder cannot run here): the player's settings.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
}
