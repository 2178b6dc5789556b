package com.brirovio.dd.ui.widget.live;

/**
 * Which way ClearScreenLayout's content slides out when the screen is cleared.
 */
public enum SlideDirection {
    LEFT,
    RIGHT
}
