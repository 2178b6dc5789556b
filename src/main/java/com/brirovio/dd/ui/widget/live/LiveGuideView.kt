/*
 * A dimmed full-screen overlay that walks the user through four hints, one per tap, each placed
 * next to an anchor view handed in by setTargets. Each tap calls nextStep, which hides every hint,
 * advances step and registers a one-shot global layout listener. When layout next runs, that
 * listener reads the anchor's on-screen position and moves the hint there, through positionGuide
 * or, for the follow hint, its own placement code. setTargets must come before the steps that read
 * the anchors, and the fifth tap marks the guide read through GuideViewModel and hides the
 * overlay.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.StyleHelper
import com.brirovio.dd.vm.GuideViewModel

class LiveGuideView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {


    /**
     * Read once on first use and cached for the lifetime of the view.
     */
    private val screenWidth by lazy {
        ScreenUtil.getScreenWidth(context)
    }
    private val isRtl by lazy {
        AppUtil.isRtl()
    }

    private lateinit var followGuide: View //关注引导提示
    private lateinit var ivFollow: AppCompatImageView
    private lateinit var followArrow: AppCompatImageView
    private lateinit var sayGuide: View //说话引导提示
    private lateinit var ivSay: AppCompatImageView
    private lateinit var sayBg: AppCompatImageView
    private lateinit var gameGuide: View //游戏引导提示
    private lateinit var ivGame: AppCompatImageView
    private lateinit var giftGuide: View //礼物引导提示
    private lateinit var ivGift: ImageView
    private var followAnchor: View? = null //引导关注的锚点
    private var sayAnchor: View? = null //引导说话的锚点
    /**
     * Used as the anchor for the game hint in showGameGuide, while freeGift anchors the gift hint.
     */
    private var giftAnchor: View? = null //引导游戏的锚点
    private var freeGift: View? = null //引导礼物的锚点


    private lateinit var mGuideViewModel: GuideViewModel
    /**
     * Index of the next hint to show. nextStep post-increments it, so by the time a layout
     * callback runs it already holds the following value.
     */
    private var step = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates the hint layout as children of this overlay, so the lookups below search those
        // children.
        val view = inflate(context, R.layout.live_guide_view_layout, this)
        followGuide = view.findViewById(R.id.follow_guide)
        ivFollow = view.findViewById(R.id.iv_follow)
        followArrow = view.findViewById(R.id.follow_arrow)

        sayGuide = view.findViewById(R.id.say_guide)
        ivSay = view.findViewById(R.id.iv_say)
        sayBg = view.findViewById(R.id.say_bg)

        gameGuide = view.findViewById(R.id.game_guide)
        ivGame = view.findViewById(R.id.iv_game)


        giftGuide = view.findViewById(R.id.gift_guide)
        ivGift = view.findViewById(R.id.iv_gift)

        mGuideViewModel = GuideViewModel()

        // Semi-transparent black dims the screen behind the hints, and a tap anywhere on the
        // overlay advances to the next hint.
        setBackgroundColor(Color.parseColor("#64000000"))
        setOnClickListener {
            nextStep()
        }


    }

    private fun hideGuides() {
        followGuide.visibility = View.GONE
        sayGuide.visibility = View.GONE
        gameGuide.visibility = View.GONE
        giftGuide.visibility = View.GONE
    }

    private fun showGiftGuide() {
        // Throws if setTargets has not supplied freeGift yet. The bitmap is applied only when it
        // is not recycled; otherwise the icon keeps its previous image.
        val target = freeGift!!
        target.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val bitmap = StyleHelper.getFreeGiftBitmap()
                if (!bitmap.isRecycled) {
                    ivGift.setImageBitmap(bitmap)
                }
                positionGuide(giftGuide, target)
                // Removing the listener inside its own callback makes it one-shot, so a later
                // layout pass does not move a hint that has since been hidden.
                target.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun showGameGuide() {
        val anchor = giftAnchor!!
        anchor.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                positionGuide(gameGuide, anchor)
                anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun showFollowGuide() {
        val anchor = followAnchor!!
        // 监听整个引导视图的布局，而不是锚点
        this@LiveGuideView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The follow hint waits on the overlay's layout rather than the anchor's, then
                // reads the anchor's screen position.
                val followLocation = getScreenLocation(anchor)
                val x = followLocation[0].toFloat()
                val y = followLocation[1].toFloat()
                val params = followGuide.layoutParams as ViewGroup.MarginLayoutParams
                // Start and top margins are cleared only while the overlay is visible, so the x
                // and y translation set below decide the position alone.
                if (this@LiveGuideView.visibility == View.VISIBLE) {
                    params.setMarginStart(0)
                    params.topMargin = 0
                }
                if (isRtl) {
                    followArrow.rotationY = 180f
                    // If 28dp comes to 84px, with screenWidth 1080, anchor x 900 and anchor width
                    // 100, then RTL gives -(1080-900)+84+100 = 4, and LTR gives 900-84 = 816,
                    // starting the hint 28dp before the anchor's left edge.
                    followGuide.x =
                        -(screenWidth - x) + DensityUtil.dpToPx(28) + anchor.measuredWidth
                } else {
                    followArrow.rotationY = 0f
                    followGuide.x = x - DensityUtil.dpToPx(28)
                }
                // Only the follow hint copies the anchor's vertical position; the other hints keep
                // the y given by the layout.
                followGuide.y = y
                followGuide.visibility = View.VISIBLE
                this@LiveGuideView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun showSayGuide() {

        val anchor = sayAnchor!!
        anchor.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                positionGuide(sayGuide, anchor)
                if (isRtl) {
                    sayBg.rotationY = 180f
                } else {
                    sayBg.rotationY = 0f
                }
                anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    /**
     * Sets only x, branching on step as it stands when the callback runs. The say hint runs with
     * step already 2, so it takes the else branch and aligns with the anchor's left edge, or the
     * mirrored edge in RTL. The game and gift hints run with step 3 and 4, so they shift 58dp
     * further.
     */
    private fun positionGuide(guideView: View, anchor: View) {
        guideView.visibility = View.VISIBLE
        val location = getScreenLocation(anchor)
        val x = location[0].toFloat()
        when (step) {
            3, 4 -> {
                if (isRtl) {
                    guideView.x =
                        -(screenWidth - x) + DensityUtil.dpToPx(58) + anchor.measuredWidth
                } else {
                    guideView.x = x - DensityUtil.dpToPx(58)
                }
            }
            else -> {
                if (isRtl) {
                    guideView.x = -(screenWidth - x) + anchor.measuredWidth
                } else {
                    guideView.x = x
                }
            }
        }
        guideView.visibility = View.VISIBLE
    }

    /**
     * getLocationOnScreen fills the array with the view's left and top edges in screen pixels.
     */
    private fun getScreenLocation(view: View): IntArray {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        return location;

    }

    /**
     * Every call hides all hints first, so at most one is visible. Calls one to four (step 0 to 3)
     * schedule a hint, and any later call lands in the else branch.
     */
    fun nextStep() {
        hideGuides()
        when (step++) {
            0 -> {
                showFollowGuide()
            }

            1 -> {
                showSayGuide()
            }
            2 -> {
                showGameGuide()
            }
            3 -> {
                showGiftGuide()
            }
            else -> {
                // Covers a call to nextStep made before onFinishInflate has created the view
                // model.
                if (!::mGuideViewModel.isInitialized) {
                    mGuideViewModel = GuideViewModel()
                }
                // Each call that reaches this branch marks the guide read again, because step
                // keeps growing.
                mGuideViewModel.markLiveSlideGuideRead()
                this.visibility = View.GONE
            }
        }
    }

    /**
     * Stores the anchors and shows the overlay but no hint, so the first tap, or a direct nextStep
     * call, brings up the follow hint.
     */
    fun setTargets(
        follow: View,
        say: View,
        gift: View,
        freeGift: View
    ) {
        this.followAnchor = follow
        this.sayAnchor = say
        this.giftAnchor = gift
        this.freeGift = freeGift
        this.visibility = View.VISIBLE
    }
}
