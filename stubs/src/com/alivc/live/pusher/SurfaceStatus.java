// Stand-in for the Alivc live pusher (not served; its native encoder cannot run here).
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED, CREATED, CHANGED, DESTROYED, RECREATED
}
