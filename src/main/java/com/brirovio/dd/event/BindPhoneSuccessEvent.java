/*
 * Fieldless event; receivers act on its type alone, since it carries no data.
 */
package com.brirovio.dd.event;

/**
 * 绑定手机成功
 */
public class BindPhoneSuccessEvent {

    public BindPhoneSuccessEvent() {
    }
}
