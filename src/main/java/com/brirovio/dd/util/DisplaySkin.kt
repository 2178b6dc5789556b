package com.brirovio.dd.util

import android.graphics.drawable.Drawable

/**
 * The main bar skin as the main screen shows it (see SkinHelper). For the bundled skin ("def")
 * [liveIcon] is a drawable resource and the four tab animations are lottie asset paths; for a
 * downloaded skin they are file paths in its folder.
 */
data class DisplaySkin(
    val name: String,
    val isDefault: Boolean,
    val homeBg: String?,
    val mainBarBg: Drawable?,
    val liveIcon: Any,
    val homeJson: String,
    val followJson: String,
    val msgJson: String,
    val meJson: String,
)
