// Stand-in for the Alivc live pusher (not served; its native encoder cannot run here): the settings a
// pusher is started with. No media is encoded here, so none of them is kept.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    public void setConnectRetryCount(int count) { }
    public void setConnectRetryInterval(int interval) { }
    public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) { }
    public void setPausePushImage(String path) { }
    public void setQualityMode(AlivcQualityModeEnum mode) { }
    public void setAudioSamepleRate(AlivcAudioSampleRateEnum rate) { }
    public void setEnableBitrateControl(boolean enable) { }
    public void setResolution(AlivcResolutionEnum resolution) { }
    public void setFps(AlivcFpsEnum fps) { }
    public void setVideoEncodeGop(AlivcVideoEncodeGopEnum gop) { }
    public void setMinVideoBitrate(int bitrate) { }
    public void setInitialVideoBitrate(int bitrate) { }
    public void setTargetVideoBitrate(int bitrate) { }
}
