// Stand-in for the Alivc live pusher (not served; its native encoder cannot run here): the settings a
// pusher is started with.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    private int connectRetryCount;
    private int connectRetryInterval;
    private AlivcPreviewDisplayMode previewDisplayMode;
    private String pausePushImage;
    private AlivcQualityModeEnum qualityMode;
    private AlivcAudioSampleRateEnum audioSampleRate;
    private boolean enableBitrateControl;
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcFpsEnum fps = AlivcFpsEnum.FPS_20;
    private AlivcVideoEncodeGopEnum videoEncodeGop = AlivcVideoEncodeGopEnum.GOP_TWO;
    private int minVideoBitrate;
    private int initialVideoBitrate;
    private int targetVideoBitrate;

    public void setConnectRetryCount(int count) { connectRetryCount = count; }
    public int getConnectRetryCount() { return connectRetryCount; }
    public void setConnectRetryInterval(int interval) { connectRetryInterval = interval; }
    public int getConnectRetryInterval() { return connectRetryInterval; }
    public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) { previewDisplayMode = mode; }
    public AlivcPreviewDisplayMode getPreviewDisplayMode() { return previewDisplayMode; }
    public void setPausePushImage(String path) { pausePushImage = path; }
    public String getPausePushImage() { return pausePushImage; }
    public void setQualityMode(AlivcQualityModeEnum mode) { qualityMode = mode; }
    public AlivcQualityModeEnum getQualityMode() { return qualityMode; }
    public void setAudioSamepleRate(AlivcAudioSampleRateEnum rate) { audioSampleRate = rate; }
    public AlivcAudioSampleRateEnum getAudioSamepleRate() { return audioSampleRate; }
    public void setEnableBitrateControl(boolean enable) { enableBitrateControl = enable; }
    public boolean isEnableBitrateControl() { return enableBitrateControl; }
    public void setResolution(AlivcResolutionEnum resolution) { this.resolution = resolution; }
    public AlivcResolutionEnum getResolution() { return resolution; }
    public void setFps(AlivcFpsEnum fps) { this.fps = fps; }
    public AlivcFpsEnum getFps() { return fps; }
    public void setVideoEncodeGop(AlivcVideoEncodeGopEnum gop) { videoEncodeGop = gop; }
    public AlivcVideoEncodeGopEnum getVideoEncodeGop() { return videoEncodeGop; }
    public void setMinVideoBitrate(int bitrate) { minVideoBitrate = bitrate; }
    public int getMinVideoBitrate() { return minVideoBitrate; }
    public void setInitialVideoBitrate(int bitrate) { initialVideoBitrate = bitrate; }
    public int getInitialVideoBitrate() { return initialVideoBitrate; }
    public void setTargetVideoBitrate(int bitrate) { targetVideoBitrate = bitrate; }
    public int getTargetVideoBitrate() { return targetVideoBitrate; }
}
