/*
 * Declares only a public enabled flag, false until a holder assigns it.
 */
package com.brirovio.dd.event;

/**
 * 视频功能开关变化
 */
public class VideoEnableEvent {
    public boolean enabled;
}
