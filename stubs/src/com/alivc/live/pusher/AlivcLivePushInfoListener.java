// Stand-in for the Alivc live pusher (not served; its native encoder cannot run here): what a pusher reports
// about its preview and stream.
package com.alivc.live.pusher;

public interface AlivcLivePushInfoListener {
    void onPreviewStarted(AlivcLivePusher pusher);
    void onPreviewStoped(AlivcLivePusher pusher);
    void onFirstFramePreviewed(AlivcLivePusher pusher);
    void onPushStarted(AlivcLivePusher pusher);
    void onPushPauesed(AlivcLivePusher pusher);
    void onPushResumed(AlivcLivePusher pusher);
    void onPushStoped(AlivcLivePusher pusher);
    void onPushRestarted(AlivcLivePusher pusher);
    void onFirstAVFramePushed(AlivcLivePusher pusher);
    void onDropFrame(AlivcLivePusher pusher, int before, int after);
    void onAdjustBitRate(AlivcLivePusher pusher, int before, int after);
    void onAdjustFps(AlivcLivePusher pusher, int before, int after);
}
