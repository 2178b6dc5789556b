/*
 * Stateless event whose type is the whole message; no data is attached.
 */
package com.brirovio.dd.event;

/**
 * 视频开始渲染
 */
public class VideoRenderingStartEvent {

    public VideoRenderingStartEvent() {
    }
}
