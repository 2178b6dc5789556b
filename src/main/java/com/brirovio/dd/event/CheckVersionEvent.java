/*
 * Two public flags and no constructor, so both stay false until assigned.
 */
package com.brirovio.dd.event;

public class CheckVersionEvent {
    public boolean forceUpdate;
    public boolean hasUpdate;
}
