/*
 * Carries two independent flags, videoMatch and audioOnly, both fixed at construction and read
 * through their own getters.
 */
package com.brirovio.dd.event;

public class StartMatchEvent {
    private boolean videoMatch;
    private boolean audioOnly;

    public StartMatchEvent(boolean videoMatch, boolean audioOnly) {
        this.videoMatch = videoMatch;
        this.audioOnly = audioOnly;
    }

    public boolean getVideoMatch() {
        return videoMatch;
    }

    public boolean getAudioOnly() {
        return audioOnly;
    }
}
