package com.brirovio.dd.event;

public class AdminChangedEvent {

    /**
     * Set only by the constructor; there is no setter, so the count is fixed per event.
     */
    private int adminCount;

    public AdminChangedEvent(int adminCount){
        this.adminCount = adminCount;
    }

    public int getAdminCount() {
        return adminCount;
    }

}
