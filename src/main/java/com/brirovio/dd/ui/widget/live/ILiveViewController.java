package com.brirovio.dd.ui.widget.live;

/**
 * Lifecycle hooks for live view controllers: release and reset.
 */
public interface ILiveViewController {
    void release();

    void reset();
}
