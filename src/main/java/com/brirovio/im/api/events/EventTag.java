/*
 * Holder class that cannot be instantiated, since its only constructor is private.
 */
package com.brirovio.im.api.events;

public final class EventTag {
    
    private EventTag() {
        
    }
    
}
