/*
 * Wraps a Throwable so that it can be posted to the app as an event.
 */
package com.brirovio.im.api.events;

/***
 *  发送中的异常回调给APP
 */

public class ImExceptionMsgEvent {
    private Throwable error;

    public ImExceptionMsgEvent(Throwable error) {
        this.error = error;
    }
    public Throwable getError(){
        return error;
    }
}
