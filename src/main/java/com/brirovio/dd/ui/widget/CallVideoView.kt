package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader

/**
 * One side of a 1-to-1 video call: the user's video, or while that video is off, the user's
 * avatar. In the big window (stretch) the avatar is larger than in the small one.
 */
class CallVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val videoContainer = FrameLayout(context)
    private val avatarView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        visibility = View.GONE
    }
    private var callType: String = ""

    init {
        addView(videoContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(avatarView, avatarParams(false))
    }

    private fun avatarParams(stretch: Boolean): LayoutParams {
        val size = ((if (stretch) 96 else 48) * resources.displayMetrics.density).toInt()
        return LayoutParams(size, size, Gravity.CENTER)
    }

    fun setVideoView(view: SurfaceView?) {
        videoContainer.removeAllViews()
        view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        videoContainer.addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun bindData(avatar: String?, callType: String) {
        this.callType = callType
        ImageLoader.loadCircle(context, avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarView)
    }

    /**
     * The video shows, the avatar hides.
     */
    fun showVideo() {
        videoContainer.visibility = View.VISIBLE
        avatarView.visibility = View.GONE
    }

    /**
     * The video hides and the avatar shows in its place.
     */
    fun hideViews() {
        videoContainer.visibility = View.INVISIBLE
        avatarView.visibility = View.VISIBLE
    }

    /**
     * Shows the video again after the view moved window; stretch tells the big window from the
     * small one.
     */
    fun updateState(stretch: Boolean) {
        avatarView.layoutParams = avatarParams(stretch)
        showVideo()
    }
}
