/*
 * Carries one FansStatus reference, stored as passed and returned unchanged by getFansStatus; the
 * constructor accepts null.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.fansgroup.FansStatus;

public class FansGroupCreateEvent {
    private FansStatus fansStatus;

    public FansGroupCreateEvent(FansStatus fansStatus) {
        this.fansStatus = fansStatus;
    }

    public FansStatus getFansStatus() {
        return fansStatus;
    }
}
