/*
 * Carries a PkData.State together with an optional payload whose type is left open as Object.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.PkData;

/**
 * pk状态改变
 */
public class PkStateEvent {
    private PkData.State state;
    private Object extra;

    /**
     * Leaves extra null, so getExtra callers must handle null.
     */
    public PkStateEvent(PkData.State state) {
        this.state = state;
    }

    /**
     * Returned as Object, so receivers must cast it to whatever the sender passed.
     */
    public Object getExtra() {
        return extra;
    }

    public PkData.State getState(){
        return state;
    }


    public PkStateEvent(PkData.State state, Object extra) {
        this.state = state;
        this.extra = extra;
    }
}
