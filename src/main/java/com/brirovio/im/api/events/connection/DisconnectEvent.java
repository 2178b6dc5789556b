/*
 * Result event of a server disconnect operation, carrying only SUCCESS or FAIL under
 * op_disconnect_server.
 */
package com.brirovio.im.api.events.connection;

import com.brirovio.im.api.events.BaseOpEvent;

/**
 * EventBus disconnect operation.
 */
public final class DisconnectEvent extends BaseOpEvent {
    
    public DisconnectEvent(Result result) {
        super("op_disconnect_server", result);
    }
}
