/*
 * Stateless event; the empty constructor is its only member.
 */
package com.brirovio.dd.event;

/**
 * 勋章下载
 */
public class MedalDownloadEvent {

    public MedalDownloadEvent() {
    }
}
