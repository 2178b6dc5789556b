/*
 * An image view used as a spinner: show makes it visible and starts the rotate animation, and hide
 * makes it gone and stops the animation.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R

class LiveLoadingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr) {
    fun hide() {
        visibility = View.GONE
        clearAnimation()
    }


    fun show() {
        visibility = View.VISIBLE
        // The animation is loaded again on every show call, replacing any that is already running.
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate)
        startAnimation(animation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animation once the view leaves the window, even if hide was never called.
        clearAnimation()
    }
}
