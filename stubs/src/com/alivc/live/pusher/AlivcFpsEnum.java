// Stand-in for the Alivc live pusher (not served; its native encoder cannot run here).
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_8, FPS_10, FPS_12, FPS_15, FPS_20, FPS_25, FPS_30
}
