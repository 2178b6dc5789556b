package com.brirovio.dd.ui.widget.live;

import androidx.annotation.Nullable;

/**
 * Something the gift players can play: the url of its mp4 animation and of its SVGA animation
 * (either may be null).
 */
public interface ResourcePlayerController {
    @Nullable
    String getMp4Url();

    @Nullable
    String getSvgaUrl();
}
