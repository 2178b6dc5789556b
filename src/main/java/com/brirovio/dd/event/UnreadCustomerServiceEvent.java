/*
 * Fieldless event; receivers respond to its type since it holds no data.
 */
package com.brirovio.dd.event;

/**
 * 客服未读消息
 */
public class UnreadCustomerServiceEvent{

    public UnreadCustomerServiceEvent() {
    }
}
