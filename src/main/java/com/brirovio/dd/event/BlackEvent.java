package com.brirovio.dd.event;

public class BlackEvent {

    private boolean black;

    /**
     * Stays 0 when the one-argument constructor is used, so subscribers cannot tell a zero time
     * from an omitted one.
     */
    private long blackTime;

    public BlackEvent(boolean black) {
        this.black = black;
    }

    public boolean getBlack() {
        return black;
    }

    public long getBlackTime(){
        return blackTime;
    }

    public BlackEvent(boolean black, long blackTime) {
        this.black = black;
        this.blackTime = blackTime;
    }

}
