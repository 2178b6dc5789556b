package com.brirovio.dd.event;

public class AdminChangedEvent {

    /**
     * Set only by the constructor; there is no setter, so the id is fixed per event.
     */
    private int adminId;

    public AdminChangedEvent(int adminId){
        this.adminId = adminId;
    }

    public int getAdminId() {
        return adminId;
    }

}
