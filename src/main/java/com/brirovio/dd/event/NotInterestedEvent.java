/*
 * Carries one Anchor in a public field, assigned by the constructor.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Anchor;

public class NotInterestedEvent {
    public Anchor anchor;

    public NotInterestedEvent(Anchor anchor) {
        this.anchor = anchor;
    }
}
