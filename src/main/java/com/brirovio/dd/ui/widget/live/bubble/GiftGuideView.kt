/*
 * Shows a guide over a grid of eight gifts laid out four per row. showGuide sets the text, places
 * a speech bubble and adds a pointing hand image aimed at the chosen gift's column. Tapping the OK
 * button or the root hides the guide again. onFinishInflate inflates view_gift_guide and hides the
 * view, so showGuide is meant to run after that. lastHand keeps the root holding only one hand at
 * a time, because each call replaces the previous one.
 */
package com.brirovio.dd.ui.widget.live.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil

class GiftGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val tvGuide: AppCompatTextView by bindView(R.id.tv_guide)
    private val bubble: BubbleView by bindView(R.id.view_bubble)
    private val rootView: LinearLayoutCompat by bindView(R.id.guide_root)
    /**
     * Width of one gift column, the screen width split into four; a 1080 px screen gives 270 px.
     */
    private val giftWidth: Int by lazy { ScreenUtil.getScreenWidth(context) / 4 }
    private val handWidth: Int by lazy { DensityUtil.dpToPx(60) }
    private val bubbleWidth: Int by lazy { DensityUtil.dpToPx(220) }
    /**
     * Hand added by the latest showGuide call, removed before the next one is added so hands don't
     * pile up.
     */
    private var lastHand: View? = null

    /**
     * Orients a freshly created hand by its two flags: (true, true) leaves it as drawn, (true,
     * false) flips it upside down about the X axis, (false, true) mirrors it about the Y axis, and
     * (false, false) turns it half a turn.
     */
    private fun flipHand(iv: ImageView, isBottom: Boolean, isLeft: Boolean) {
        if (isBottom) {
            if (isLeft) {

            } else {
                iv.rotationX = -180F
            }
        } else {
            if (isLeft) {
                iv.rotationY = -180F

            } else {
                iv.rotation = -180F
            }
        }
    }

    /**
     * Indices 0..3 are the top row's columns and 4..7 the bottom row's; any other index, or a null
     * or blank text, hides the view instead.
     */
    fun showGuide(guide: String?, giftIndex: Int) {
        if (guide.isNullOrBlank() || giftIndex < 0 || giftIndex > 7) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        tvGuide.text = guide
        requestLayout()

        val orientation = if (giftIndex <= 3) {
            BubbleView.BubbleLegOrientation.TOP
        } else {
            BubbleView.BubbleLegOrientation.BOTTOM
        }
        // Leg offset kept for column 0; columns 1 and 2 centre the leg in the bubble, and column 3
        // measures this offset back from the bubble's right edge.
        var bubbleLegOffset: Int = DensityUtil.dpToPx(44)
        val bubbleParams = bubble.layoutParams as LinearLayoutCompat.LayoutParams
        // Column within the row, so index 6 gives column 2.
        val giftIndexGoodOrder = giftIndex % 4
        // Reset first, because the same params object keeps the gravity and margin from the
        // previous call.
        bubbleParams.gravity = Gravity.NO_GRAVITY
        bubbleParams.leftMargin = 0
        when (giftIndexGoodOrder) {
            0 -> {
                bubbleParams.leftMargin = giftWidth / 2
            }
            1, 2 -> {
                bubbleParams.gravity = Gravity.CENTER_HORIZONTAL
                bubbleLegOffset = bubbleWidth / 2

            }
            3 -> {
                // Puts the bubble's right edge on column 3's centre, for example 3*270 + 135 -
                // bubbleWidth with 270 px columns.
                bubbleParams.leftMargin = giftIndexGoodOrder * giftWidth + giftWidth / 2 - bubbleWidth
                bubbleLegOffset = bubbleWidth - bubbleLegOffset
            }
        }

        bubble.setLegOrientation(orientation, bubbleLegOffset)
        val handParams = LinearLayoutCompat.LayoutParams(handWidth, handWidth)
        val handIv = AppCompatImageView(context)
        lastHand?.let { rootView.removeView(it) }
        lastHand = handIv
        handIv.setImageResource(R.drawable.icon_guide_hand)
        if (giftIndex in 0..3) {
            // 手从顶部来指
            if (giftIndex in 0..1) {
                // 手在左边
                flipHand(handIv, true, true)
                // A left-side hand has its left edge on the column centre; the right-side branch
                // subtracts handWidth so the right edge lands there instead.
                handParams.leftMargin = giftIndexGoodOrder * giftWidth + giftWidth / 2
            } else {
                // 手在右边
                flipHand(handIv, false, true)
                handParams.leftMargin =
                    giftIndexGoodOrder * giftWidth + giftWidth / 2 - handWidth
            }
            handParams.topMargin = DensityUtil.dpToPx(125)
            rootView.gravity = Gravity.TOP
            handParams.bottomMargin = DensityUtil.dpToPx(4)
            // Index 0 places the hand ahead of the existing children for the top row.
            rootView.addView(handIv, 0, handParams)
        } else if (giftIndex in 4..7) {
            // 手从底部来指
            if (giftIndex in 4..5) {
                // 手在左边
                flipHand(handIv, true, false)
                handParams.leftMargin = giftIndexGoodOrder * giftWidth + giftWidth / 2
            } else {
                // 手在右边
                flipHand(handIv, false, false)
                handParams.leftMargin =
                    giftIndexGoodOrder * giftWidth + giftWidth / 2 - handWidth
            }
            handParams.topMargin = DensityUtil.dpToPx(4)
            handParams.bottomMargin = DensityUtil.dpToPx(160)
            rootView.gravity = Gravity.BOTTOM
            // Index 1 places the hand after the first existing child for the bottom row.
            rootView.addView(handIv, 1, handParams)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates with this view as parent, so guide_root and the other bound views exist once
        // inflation finishes.
        inflate(context, R.layout.view_gift_guide, this)
        visibility = View.GONE
        findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            // Clicks that AntiShakeUtil flags as repeated within 1000 ms are ignored.
            if (AntiShakeUtil.isFastClick(it, 1000)) return@setOnClickListener
            visibility = View.GONE
        }
        findViewById<View>(R.id.guide_root)?.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) return@setOnClickListener
            visibility = View.GONE
        }
    }
}
