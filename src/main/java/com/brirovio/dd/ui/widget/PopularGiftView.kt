/*
 * Shows a recommendation card's icon and a per-second countdown to its stop time, and hides itself
 * when the time runs out. updateCard picks which card to show, computes the remaining
 * milliseconds, and styles the icon and background. refreshCountDown then renders the time and
 * posts a delayed message. Handling that message subtracts one second and refreshes again, so the
 * loop runs until the remainder goes negative or a cancel removes the pending messages. Detaching,
 * release and reset all stop the loop and clear the card.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard
import com.brirovio.dd.ktex.loadIconSized
import com.brirovio.dd.ui.widget.live.ILiveViewController
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.WeakHandler

/**
 * 人气礼物弹幕布局  当前为直播间最热 或者直播间置顶
 */
class PopularGiftView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
):LinearLayoutCompat(context,attrs),ILiveViewController {
    private var card: LiveRecommendCard? = null
    private var timeDown: Long = 0
    private val icon: AppCompatImageView
    private val timeText: AkrobatBlackTextView
    private val mHandler: CountDownHandler by lazy {
        CountDownHandler(this)
    }

    init {
        orientation = HORIZONTAL
        val root = View.inflate(context, R.layout.view_popular_gift, this)
        icon = root.findViewById(R.id.icon)
        timeText = root.findViewById(R.id.time)
    }

    private fun tickCountDown() {
        // Each tick takes a fixed 1000 ms off rather than rereading the clock. From 2500 ms, the
        // view shows 2500, 1500 and 500, then hides at -500.
        timeDown -= 1000
        refreshCountDown()
    }

    private fun scheduleTick() {
        mHandler.sendEmptyMessageDelayed(0, 1000)
    }

    private fun applyHotTopStyle(card: LiveRecommendCard) {

        // Both checks run in turn, so a card that is both hot and top ends with the top icon and
        // background. A card that is neither keeps the previous style.
        if (card.isHotNow()) {
            icon.setImageResource(R.drawable.ic_recommend_card_icon_small)
            setBackgroundResource(R.drawable.shape_popular_gift_timedown_bg)
        }
        if (card.isTopNow()) {
            icon.setImageResource(R.drawable.ic_recommend_top_icon_small)
            setBackgroundResource(R.drawable.shape_top_card_timedown_bg)
        }
    }

    private fun applyPopularStyle(card: LiveRecommendCard) {

        if (card.iconUrl.isNullOrEmpty()) {
            icon.setImageResource(R.drawable.ic_recommend_card_icon_small)
        } else {
            icon.loadIconSized(context, card.iconUrl,
                    R.drawable.ic_recommend_card_icon_small,
                    R.drawable.ic_recommend_card_icon_small)
        }
        // Only a source of exactly "topNow" selects the top background; any other value selects
        // the popular one.
        if (card.source == "topNow") {
            this.setBackgroundResource(R.drawable.shape_top_card_timedown_bg)
        } else {
            this.setBackgroundResource(R.drawable.shape_popular_gift_timedown_bg)
        }
    }

    private fun cancelTick() {
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun showCard(card: LiveRecommendCard) {
        // Clearing pending ticks first keeps a new card from running a second countdown alongside
        // the old one.
        cancelTick()
        timeDown = card.getStopTime() - System.currentTimeMillis()
        // A remainder of exactly 0 still shows once, and the next tick takes it to -1000 and hides
        // the view.
        if (timeDown < 0) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            refreshCountDown()
        }
    }

    private fun refreshCountDown() {
        if (timeDown < 0) {
            visibility = GONE
            cancelTick()
        } else {
            visibility = VISIBLE
            val formatTime = DateUtil.formatMillisAsMinutes(timeDown)
            timeText.setText(formatTime)
            scheduleTick()
        }
    }

    fun updateCard(newCard: LiveRecommendCard?) {
        val oldCard = card
        if (newCard == null) {
            cancelTick()
            visibility = GONE
            return
        }
        // A new card that stops at the same time or later replaces the current one. After release
        // or reset, card is null, so the next card is always taken.
        if (oldCard != null && newCard.getStopTime() < oldCard.getStopTime()) {
            // keep the card that ends later

            return
        }
        card = newCard
        showCard(newCard)
        if (newCard.isPopularGift()) {
            applyPopularStyle(newCard)
        } else {
            applyHotTopStyle(newCard)
        }
    }

    override fun onDetachedFromWindow() {
        // Stopping the loop on detach leaves no delayed tick pending for a view that has left the
        // window.
        super.onDetachedFromWindow()
        release()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun release() {
        cancelTick()
        card = null
        timeDown = 0
        visibility = GONE
    }

    override fun reset() {
        cancelTick()
        card = null
        timeDown = 0
        visibility = GONE
    }

    companion object

    /**
     * Each message this handler delivers runs one tick on the view it was created with.
     */
    private class CountDownHandler(view:PopularGiftView?): WeakHandler<PopularGiftView>(view) {
        override fun handleTargetMessage(msg: Message, referent: PopularGiftView) {
            referent.tickCountDown()
        }
    }
}
