/*
 * Rotates a list of notices through two stacked item views, fading the front one out while the
 * other slides up into its place. showNext takes the head notice, appends it back to the tail so
 * the list cycles, binds it into the waiting view at the end of viewQueue and calls startAnim.
 * When the slide-up ends, the view list is rotated and stayRunnable is posted again after
 * stayTime, so each pass schedules the next until release removes the callback. An empty notice
 * list parks the front view below and shows the empty text instead.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Notice
import com.brirovio.dd.ktex.entryAnim
import com.brirovio.dd.ktex.loadIcon
import com.brirovio.dd.ui.widget.live.ILiveViewController
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.NumberFormater
import java.util.LinkedList

class HomeNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ILiveViewController {

    interface IOnNoticeClickListener {
        fun onNoticeClick(url: String)
    }

    private var noDataView: AppCompatTextView? = null
    /**
     * Notices to show; the head is the next one, and each shown notice is moved to the tail, so
     * the same notices repeat in order.
     */
    private val noticeQueue = LinkedList<Notice>()
    /**
     * The two item views: index 0 is the one on screen, the last one waits 48dp below and is the
     * one setData fills. The list is rotated after each slide, so the two swap roles.
     */
    private val viewQueue = LinkedList<View>()

    private val offsetDp = 50
    /**
     * Milliseconds a notice stays in place, counted from the end of its slide-up to the next
     * showNext.
     */
    var stayTime = 2000L
    private var running = false
    private var hide = false
    var onNoticeClickListener: IOnNoticeClickListener? = null
    private var currentNotice: Notice? = null

    /**
     * Posted by each finished slide-up; removing it in release is what stops the cycle.
     */
    private val stayRunnable = Runnable { showNext(this@HomeNoticeView) }

    fun setHide(hide: Boolean) {
        this.hide = hide
    }

    /**
     * Stops the cycle and forgets the notices.
     */
    override fun release() {
        removeCallbacks(stayRunnable)
        noticeQueue.clear()
        running = false
    }

    /**
     * Back to the empty state: no notices, the empty text shown.
     */
    override fun reset() {
        release()
        noDataView?.visibility = View.VISIBLE
    }

    // The front item fades out and is moved back below; the next item slides up into place.
    private fun startAnim() {
        // Both animations run for 500 ms together. Example with views A (shown) and B (below): A
        // fades out and is parked 48dp down at Z 1 while B slides to 0; B's end sets its Z back to
        // 0, turns the list into [B, A] and posts the next change, so A is filled next and, at Z
        // 1, draws above B as it rises.
        for (i in viewQueue.indices) {
            val v = viewQueue[i]
            when (i) {
                0 -> {
                    v.animate().alpha(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            v.alpha = 1f
                            v.translationZ = 1f
                            v.translationY = DensityUtil.dpToPx(48).toFloat()
                        }
                    })
                }
                1 -> {
                    v.animate().translationY(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            v.translationZ = 0f
                            // Only the rising view's listener rotates the list and reposts, so
                            // this runs once per change.
                            viewQueue.add(viewQueue.removeFirst())
                            postDelayed(stayRunnable, stayTime)
                        }
                    })
                }
            }
        }
    }

    /**
     * Binds a notice into the waiting item view; the four known types choose the texts, and any
     * other type leaves the three text views as this item view last had them.
     */
    private fun setData(notice: Notice) {
        currentNotice = notice
        val root: View = viewQueue.last
        val iv_avatar: AppCompatImageView = root.findViewById(R.id.iv_avatar)
        val tv_name: AppCompatTextView = root.findViewById(R.id.tv_name)
        val tv1: AppCompatTextView = root.findViewById(R.id.tv1)
        val tv_num: AppCompatTextView = root.findViewById(R.id.tv_num)
        val tv2: AppCompatTextView = root.findViewById(R.id.tv2)
        val iv: AppCompatImageView = root.findViewById(R.id.iv)
        iv_avatar.entryAnim(root.context, notice.head)
        tv_name.text = notice.name
        iv.loadIcon(root.context, notice.imgUrl)
        when (notice.type) {
            "EXPENSIVE_GIFT" -> {
                tv1.text = "${root.context.getString(R.string.notice_big_gift_msg)}"
                tv_num.visibility = View.GONE
                tv2.visibility = View.GONE
            }
            "LUCK_GIFT" -> {
                tv1.text = root.context.getString(R.string.won)
                // LUCK_GIFT shows the raw value, while SL_GIFT below passes it through
                // formatWithCommas.
                tv_num.text = notice.value.toString()
                tv_num.visibility = View.VISIBLE
                tv2.text = root.context.getString(R.string.lucky_prize)
                tv2.visibility = View.VISIBLE
            }
            "SL_GIFT" -> {
                tv1.text = root.context.getString(R.string.won)
                tv_num.text = NumberFormater.formatWithCommas(notice.value.toString())
                tv_num.visibility = View.VISIBLE
                tv2.text = root.context.getString(R.string.sl_prize_pool)
                tv2.visibility = View.VISIBLE
            }
            "RED_PACK" -> {
                tv1.text = "${root.context.getString(R.string.notice_redpack_msg)}"
                tv_num.visibility = View.GONE
                tv2.visibility = View.GONE
            }
        }
        // Replaced on each bind, so a tap opens the jumpUrl of the notice this view shows now.
        root.setOnClickListener {
            onNoticeClickListener?.onNoticeClick(notice.jumpUrl)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first item starts in place and the second 48dp below, the same offset startAnim
        // parks items at.
        val itemView = View.inflate(context, R.layout.home_notice_view_layout, null)
        itemView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        viewQueue.add(itemView)
        addView(itemView)

        val itemView2 = View.inflate(context, R.layout.home_notice_view_layout, null)
        itemView2.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        itemView2.translationY = DensityUtil.dpToPx(48).toFloat()
        viewQueue.add(itemView2)
        addView(itemView2)

        // Added after the items, so at equal elevation the empty text draws on top of them.
        val noData = AppCompatTextView(context)
        noData.gravity = Gravity.CENTER
        noData.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        noData.text = noData.context.getString(R.string.no_data_yet)
        noData.textSize = 12f
        noData.setTextColor(noData.context.resources.getColor(R.color.c_80232129_80ffffff))
        noData.visibility = View.VISIBLE
        addView(noData)
        noDataView = noData
    }

    companion object {
        private fun showNext(homeNoticeView: HomeNoticeView) {
            if (homeNoticeView.noticeQueue.isNotEmpty()) {
                val notice = homeNoticeView.noticeQueue.removeFirst()
                homeNoticeView.noticeQueue.add(notice)
                homeNoticeView.setData(notice)
                homeNoticeView.startAnim()
            } else {
                // With nothing to show, the front view fades and is parked below as in startAnim,
                // but the list is not rotated and no next run is posted, so the cycle ends here.
                val view = homeNoticeView.viewQueue.first
                view.animate().alpha(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.alpha = 1f
                        view.translationZ = 1f
                        view.translationY = DensityUtil.dpToPx(48).toFloat()
                    }
                })
                homeNoticeView.running = false
                homeNoticeView.noDataView?.visibility = View.VISIBLE
            }
        }
    }
}
