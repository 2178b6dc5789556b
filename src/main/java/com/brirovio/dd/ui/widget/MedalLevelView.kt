/*
 * Shows a horizontally scrolling strip of medal images joined by short gradient lines. When an
 * image is tapped, or when a drag comes to rest, the strip smoothly scrolls that image to the
 * middle of the screen, makes it fully opaque and reports its index. setMedals rebuilds the single
 * LinearLayoutCompat child and the imageViews list, whose indices match the medals list. On
 * touch-up, a handler polls scrollX every 100 ms until it stops changing, then selects whichever
 * image sits nearest the screen centre.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Rect
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.Space
import androidx.annotation.IntRange
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleOwner
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.Medal
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LeakHandler
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ScreenUtil
import kotlin.math.abs

class MedalLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : HorizontalScrollView(context, attrs, defaultStyle) {
    private val tag = MedalLevelView::class.java.name
    /**
     * The centring maths uses this instead of the view's own width, so images only land at the
     * visual centre when the strip spans the full screen width.
     */
    private val screenWidth by lazy {
        ScreenUtil.getScreenWidth(context)
    }
    private val handler by lazy {
        LeakHandler(this, { msg: Message -> handleScrollMessage(msg) })
    }
    /**
     * Holds only the medal images, not the spacers or lines, so a position here equals the medal's
     * index and the index passed to selectItem and the listener.
     */
    private val imageViews = arrayListOf<AppCompatImageView>()
    private var medals: List<Medal>? = null
    private val scrollMessage = 8877
    /**
     * A value of -1 never equals a real scroll offset, so the first poll after the first touch-up
     * always waits another round. The value is not reset afterwards.
     */
    private var lastScrollX = -1
    private var selectedView: AppCompatImageView? = null
    private val imageSize = DensityUtil.dpToPx(40)
    private val lineWidth = DensityUtil.dpToPx(32)
    private val spacing = DensityUtil.dpToPx(12)
    private val lineHeight = DensityUtil.dpToPx(2)

    /**
     * Adding itself on first access makes this the scroll view's one child. Whichever of setMedals
     * or getCenterMidpointView runs first creates and attaches it.
     */
    private val llContainer by lazy {
        LinearLayoutCompat(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayoutCompat.HORIZONTAL
            this@MedalLevelView.addView(this)
        }
    }

    var enableScroll = false

    var lifecycleOwner: LifecycleOwner? = null

    var itemClickListener: IOnItemClickListener? = null

    /**
     * The highlight, and with it the listener callback, runs only when the selection changes, but
     * the scroll runs every time. For example, with imageSize 120 px, screenWidth 1080 and a hit
     * rect left of 1200, it scrolls to 1200 + 60 - 540 = 720.
     */
    private fun selectView(view: AppCompatImageView?) {
        view?.let {
            if (it != selectedView) {
                highlightSelected(it)
            }
            val rect = Rect()
            it.getHitRect(rect)
            LogUtil.logDebug(tag, "${rect.left}, ${rect.right}")
            // scroll so that the selected image sits in the middle of the screen
            val scrollX = rect.left + imageSize / 2 - screenWidth / 2
            smoothScrollTo(scrollX, 0)
            selectedView = it
        }
    }

    private fun createSpace(width: Int): Space {
        return Space(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(width, 0)
        }
    }

    private fun selectCenterView() {
        val centerView = getCenterMidpointView()
        selectView(centerView)
    }

    /**
     * Each poll compares the current scrollX with the previous poll. While they differ, it stores
     * the new value and reposts itself 100 ms later. Once two polls match, the fling has ended and
     * the nearest image is snapped to the centre.
     */
    private fun handleScrollMessage(msg: Message) {
        if (msg.what == scrollMessage) {
            if (lastScrollX == scrollX) {
                selectCenterView()
                LogUtil.logDebug(tag, "scrollStop")
            } else {
                LogUtil.logDebug(tag, "scrolling")
                handler.sendMessageDelayed(handler.obtainMessage(scrollMessage), 100)
                lastScrollX = scrollX
            }
        }
    }

    /**
     * Uses screen coordinates from getGlobalVisibleRect. Images that are hidden or clipped
     * narrower than imageSize are skipped, so a half-visible edge image cannot win. Because the
     * comparison is strict, a tie keeps the earlier child.
     */
    private fun getCenterMidpointView(): AppCompatImageView? {
        val center = screenWidth / 2
        var diff = Int.MAX_VALUE
        var view: AppCompatImageView? = null
        for (i in 0 until llContainer.childCount) {
            val child = llContainer.getChildAt(i)
            if (child is AppCompatImageView) {
                val rect = Rect()
                val visibleRect = child.getGlobalVisibleRect(rect)
                if (visibleRect && rect.width() >= imageSize) {
                    val itemCenter = rect.left + imageSize / 2 - center
                    if (abs(itemCenter) < diff) {
                        view = child
                        diff = abs(itemCenter)
                    }
                }
            }
        }
        return view
    }

    private fun getLineView(): View {
        return View(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(lineWidth, lineHeight)
            // A 180-degree rotation flips the gradient background's direction.
            rotation = 180f
            alpha = 0.6f
            setBackgroundResource(R.drawable.hot_rank_normal_gradient_bg)
        }
    }

    private fun createMedalImage(index: Int, medal: Medal): AppCompatImageView {
        return AppCompatImageView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(imageSize, imageSize)
            loadImage(this, this.context, medal.afterImg, R.drawable.ic_medal_none, R.drawable.ic_medal_none)
            // 0.4 is the unselected opacity that highlightSelected also restores.
            alpha = 0.4f
            setOnClickListener {
                selectView(it as AppCompatImageView?)
            }
        }
    }

    /**
     * Compares each image to the target and assigns 1.0 or 0.4. The listener is called with the
     * index of the matching image as part of assigning 1.0.
     */
    private fun highlightSelected(selectedView: View?) {
        imageViews.forEachIndexed { index, imageView ->
            @Suppress("Wrap1It")
            imageView.alpha = if (imageView == selectedView) 1.0f.also {
                itemClickListener?.onItemClick(index)
            } else
                0.4f
        }
    }

    fun setMedals(medals: List<Medal>?) {
        // A null or empty list returns before anything is cleared, so the previous medals stay on
        // screen.
        if (medals.isNullOrEmpty()) return
        this.medals = medals
        llContainer.removeAllViews()
        imageViews.clear()
        medals.forEachIndexed { index, medal ->
            if (index == 0) {
                // Leading and trailing spacers of half the screen minus half an image let the
                // first and last images reach the centre. With screen 1080 and image 120, the
                // spacer is 480, so at scrollX 0 the first image spans 480 to 600 and is centred
                // on 540.
                llContainer.addView(createSpace(screenWidth / 2 - imageSize / 2))
            }
            val image = createMedalImage(index, medal)
            imageViews.add(image)
            llContainer.addView(image)
            if (index < medals.size - 1) {
                llContainer.addView(createSpace(spacing))
                llContainer.addView(getLineView())
                llContainer.addView(createSpace(spacing))
            }
            if (index == medals.size - 1) {
                llContainer.addView(createSpace(screenWidth / 2 - imageSize / 2))
            }
        }
    }

    fun selectItem(@IntRange(from = 0) index: Int) {
        // An index past the end is ignored and leaves the selection unchanged.
        if (index >= imageViews.size) return
        selectView(imageViews[index])
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            // This starts the settle polling on every touch-up, even when scrolling is disabled.
            handler.sendMessage(handler.obtainMessage(scrollMessage))
            LogUtil.logDebug(tag, "ACTION_MOVE ${ev.x}, $scrollX")
        }
        // When enableScroll is false, this returns false without calling super, so drags never
        // move the strip.
        return if (enableScroll) super.onTouchEvent(ev) else enableScroll
    }

    interface IOnItemClickListener {
        fun onItemClick(index: Int)
    }
}
