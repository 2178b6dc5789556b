/*
 * Shows a popup whose dismissal is animated. Every dismiss call goes to animateDismiss. That
 * method slides the list up out of view and fades the background over 200 ms. The real PopupWindow
 * dismissal happens only when the slide ends. If either view has not been assigned, the popup
 * closes at once.
 */
package com.brirovio.dd.ui.home.dialog

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView

class CountrySelectPop : PopupWindow() {



    /**
     * Both views must be assigned before animateDismiss can animate. Until then it falls back to
     * an immediate dismiss.
     */
    private lateinit var mRv:RecyclerView
    private lateinit var mBgView:View

    override fun dismiss() {
        animateDismiss()

    }

    /**
     * Without this bypass, calling dismiss here would reach the override and start the animation
     * again instead of closing the window.
     */
    private fun superDismiss() {
        super.dismiss()
    }

    fun animateDismiss() {
        if (!::mRv.isInitialized || !::mBgView.isInitialized) {
            superDismiss()
            return
        }
        // While the list already has an animation, extra dismiss calls are ignored, so a second
        // tap cannot restart the exit.
        if (mRv.animation != null) {
            return
        }
        //动画，rv向上移一段，同时bg逐渐透明
        val translate =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -1f
            )
        // A Y offset of -1 relative to self moves the list up by its own height, so a 600 px tall
        // list ends 600 px above its start.
        translate.duration =200
        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                superDismiss()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        mRv.startAnimation(translate)

        val alpha =
            AlphaAnimation(1.0f, 0.0f)
        alpha.duration = 200
        // This fade has no listener. It runs for the same 200 ms as the slide, so the slide's end
        // handler also closes the window for it.
        mBgView.startAnimation(alpha)
    }

    interface IOnCountryClickListener {

    }
}
