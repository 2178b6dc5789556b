package com.brirovio.dd.event;

public class BlackEvent {

    private boolean black;

    /**
     * Stays 0 when the one-argument constructor is used, so subscribers cannot tell a zero uid
     * from an omitted one.
     */
    private long uid;

    public BlackEvent(boolean black) {
        this.black = black;
    }

    public boolean getBlack() {
        return black;
    }

    public long getUid(){
        return uid;
    }

    public BlackEvent(boolean black, long uid) {
        this.black = black;
        this.uid = uid;
    }

}
