/*
 * Controller interface whose release and reset hooks do nothing by default.
 */
package com.brirovio.dd.ui.widget.live;

public interface ILiveViewController {
    default void release() {
    }

    default void reset() {
    }
}
