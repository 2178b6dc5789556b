/*
 * Holds three shared video encoder presets, each at 15 fps with fixed-portrait orientation and a
 * bitrate argument of 0, for use with LiveRtcEngine.setVideoEncoderConfiguration. They are static
 * final objects, so every caller shares the same three instances.
 */
package com.brirovio.dd.rtc;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class Constants {

    /**
     * 360x240 15 fps
     */
    public static final VideoEncoderConfiguration portraitConfig = new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(360, 240),
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
            0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);

    /**
     * Smaller 200x160 preset; only the dimensions differ from portraitConfig.
     */
    public static final VideoEncoderConfiguration smallPortraitConfig = new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(200, 160),
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
            0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);

    /**
     * 960x480 preset, built with the same fixed-portrait orientation mode as the other two.
     */
    public static final VideoEncoderConfiguration landscapeConfig = new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(960, 480),
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
            0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);

}
