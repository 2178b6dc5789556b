/*
 * Carries a list of Anchor objects and an int position, both stored by reference exactly as passed
 * and handed back unchanged by their getters.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Anchor;

import java.util.List;

public class LivePlayListEvent {

    private List<Anchor> anchors;
    private int position;

    public LivePlayListEvent(List<Anchor> anchors, int position) {
        this.anchors = anchors;
        this.position = position;
    }

    public List<Anchor> getAnchors() {
        return anchors;
    }

    public int getPosition() {
        return position;
    }
}
