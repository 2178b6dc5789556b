/*
 * Shows a free-gift button with its remaining count and a combo counter, plus either a progress
 * bar or a repeating one-minute counter, and reports events to an IOnFreeGiftListener. Callers
 * feed it through setRoomInfo, bindGift, updateGift, refreshGift and the count setters. A click on
 * the gift area opens FreeGiftDialog when the count is used up and giftConf allows buying; any
 * other click passes a click interval to the listener. Gifts with incrLimit set run a 60-second
 * message that bumps comboTimes; other gifts show the progress bar, whose end reports expiry.
 * reset clears counters and pending work, and release, also run on detach, drops the bitmap and
 * releases the progress and combo views.
 */
package com.brirovio.dd.ui.widget.live

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.brirovio.dd.R
import com.brirovio.dd.data.model.FreeGift
import com.brirovio.dd.data.model.FreeGiftConf
import com.brirovio.dd.ui.live.dialog.FreeGiftDialog
import com.brirovio.dd.ui.widget.FreeGiftProgressView
import com.brirovio.dd.ui.widget.StrokeTextView
import com.brirovio.dd.ui.widget.comboview.ComboProgressView
import com.brirovio.dd.ui.widget.comboview.ComboView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.StyleHelper
import com.brirovio.dd.util.WeakHandler

/**
 * Acts as its own click, combo and combo-count listener, so the combo view's callbacks land in
 * onComboStart, onComboEnd and onComboCountChanged.
 */
class FreeGiftComboView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null)
    : LinearLayoutCompat(context, attrs), View.OnClickListener,
        ComboProgressView.OnComboListener, ComboProgressView.OnComboCountListener {

    private lateinit var comboCountView: StrokeTextView

    private lateinit var progressView: FreeGiftProgressView
    private lateinit var countText: AppCompatTextView
    private lateinit var container: FrameLayout
    private lateinit var comboView: ComboView
    private lateinit var giftImage: ImageView

    /**
     * combo is the value from the last bindGift, shown in comboCountView and passed to
     * onComboEnded; comboTimes counts countdown ticks and updateGift calls, and only reset sets it
     * back to zero.
     */
    private var combo = 0
    private var giftCount = 0
    private var comboTimes = 0

    /**
     * lastClickTime and clickInterval are both fed back into LiveUtil.refreshLoopId on the next
     * click; reset zeroes both.
     */
    private var lastClickTime = 0L

    private var userId = 0L
    private var roomId = 0L
    private var clickInterval = 0L
    /**
     * Last gift given to refreshGift or updateGift; refreshGift falls back to it when passed null.
     */
    private var gift: FreeGift? = null

    var mOnListener: IOnFreeGiftListener? = null

    var giftConf: FreeGiftConf? = null

    private val countDownHandler: CountDownHandler by lazy {
        CountDownHandler(this)
    }

    private val handle: Handler by lazy {
        Handler()
    }

    init {
        orientation = VERTICAL
        val layout = View.inflate(context, R.layout.free_gift_combo_view_layout, this)
        with(layout) {
            comboCountView = findViewById(R.id.tv_combo_count)
            progressView = findViewById(R.id.progress)
            countText = findViewById(R.id.tv_count)
            container = findViewById(R.id.fl_container)
            comboView = findViewById(R.id.comboview)
            giftImage = findViewById(R.id.iv_free_gift)
            container.setOnClickListener(this@FreeGiftComboView)
            comboView.setOnClickListener(this@FreeGiftComboView)
            comboView.setOnComboListener(this@FreeGiftComboView)
            comboView.setOnComboCountListener(this@FreeGiftComboView)
            comboView.setComboBgAlpha(0.2f)
        }

        // The bar runs for 60000 ms; the listener set here forwards its end to onGiftExpired.
        progressView.setInterval(60000)
        progressView.setProgressListener {
            mOnListener?.onGiftExpired()
        }

        // Posted with a 1 ms delay so the bitmap is fetched on the handler's looper after
        // construction, not inside init; release and reset cancel it if it has not yet run.
        handle.postDelayed({
            refreshGiftImage()
        }, 1)
    }

    /**
     * A non-limited gift (isFreeGift false) shows the progress bar and starts it if stopped; a
     * limited one hides the bar while keeping its space, and queues the combo countdown instead.
     */
    private fun setProgressVisible(isFreeGift: Boolean) {
        if (!isFreeGift) {
            if (progressView.isStopped) {
                progressView.start()
            }
            progressView.visibility = View.VISIBLE
        } else {
            // A countdown already queued keeps running, so repeated calls keep a single one queued.
            if (!countDownHandler.hasMessages(0)) {
                restartCountDown()
            }
            progressView.visibility = View.INVISIBLE
        }
    }

    private fun refreshGiftImage() {
        val bitmap = StyleHelper.getFreeGiftBitmap()
        // A recycled bitmap would fail when the image draws, so the previous image is kept
        // instead.
        if (!bitmap.isRecycled) {
            giftImage.setImageBitmap(bitmap)
        }
    }

    private fun showGiftDialog() {
        if (context is FragmentActivity) {
            val dialog = FreeGiftDialog.newInstance(roomId, userId)
            val fm = (context as FragmentActivity).supportFragmentManager
            dialog.show(fm, FreeGiftDialog::class.java.name)
        }
    }

    /**
     * Forwards every message, whatever its what value, to incrementCombo on the target view.
     */
    private class CountDownHandler(view: FreeGiftComboView?) : WeakHandler<FreeGiftComboView>(view) {
        override fun handleTargetMessage(msg: Message, referent: FreeGiftComboView) {
            referent.incrementCombo()
        }
    }

    /**
     * A 200 ms pulse that shrinks the combo count to 90% and back. It is built lazily, after the
     * lateinit views exist, and the same set is restarted on each bindGift.
     */
    private val comboAnimLazy: AnimatorSet by lazy {
        val scaleX = ObjectAnimator.ofFloat(comboCountView, "scaleX", 1.0f, 0.9f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(comboCountView, "scaleY", 1.0f, 0.9f, 1.0f)
        val animSet = AnimatorSet()
        animSet.playTogether(scaleX, scaleY)
        animSet.setDuration(200)
        animSet
    }

    /**
     * Each tick adds one, reports the new total with the current gift count and queues the next
     * tick, so it repeats every minute until stopCountDown or reset clears the queue.
     */
    private fun incrementCombo() {
        comboTimes++
        mOnListener?.onComboCountUpdated(comboTimes, giftCount)
        restartCountDown()
    }

    // Calls incrementCombo again after one minute.
    private fun restartCountDown() {
        countDownHandler.sendEmptyMessageDelayed(0, 60_000L)
    }

    /**
     * Example: bagCount 3 and combo 5 show X3 and " X5 " (padded with spaces) and pulse the combo
     * count. The gift is not stored here, so a later refreshGift(null) still uses the previously
     * stored one.
     */
    fun bindGift(data: FreeGift) {
        comboView.showCombo()
        giftCount = data.bagCount.toInt()
        combo = data.combo
        countText.text = "X$giftCount"
        val strComboText = " X$combo "
        comboCountView.text = strComboText
        comboAnimLazy.start()
        setProgressVisible(data.incrLimit)
    }

    fun stopCountDown() {
        // Removes every pending tick, since all of them are sent to this handler with what 0.
        countDownHandler.removeCallbacksAndMessages(null)
    }

    /**
     * A null argument keeps the stored gift; with no stored gift, the non-limited branch runs. The
     * bar is stopped first so that the isStopped check in setProgressVisible can restart it.
     */
    fun refreshGift(gift: FreeGift?) {
        gift?.let {
            this.gift = gift
        }
        progressView.stop()
        setProgressVisible(this.gift?.incrLimit ?: false)
        mOnListener?.onRefreshed()
    }

    override fun onComboCountChanged(comboCount: Int) {
    }

    fun setRoomInfo(roomId: Long, userId: Long) {
        this.roomId = roomId
        this.userId = userId
    }

    /**
     * Hides both combo views and reports combo, the value from the last bindGift, not comboTimes.
     */
    override fun onComboEnd() {
        comboCountView.visibility = View.INVISIBLE
        mOnListener?.onComboEnded(combo)
        comboView.visibility = View.INVISIBLE
    }

    /**
     * Unlike bindGift, this stores the gift, leaves the combo text alone and counts one more combo
     * time at once.
     */
    fun updateGift(data: FreeGift) {
        gift = data
        giftCount = data.bagCount.toInt()
        countText.text = "X$giftCount"
        setProgressVisible(data.incrLimit)
        comboTimes++
        mOnListener?.onComboCountUpdated(comboTimes, giftCount)
    }

    /**
     * Adds to the current count; for example, a count of 3 plus 2 shows X5.
     */
    fun addGiftCount(giftCount: Int) {
        this.giftCount += giftCount
        countText.text = "X${this.giftCount}"
    }

    override fun onComboStart() {
        if (comboCountView.visibility != View.VISIBLE) {
            comboCountView.visibility = View.VISIBLE
        }
        if (comboView.visibility != View.VISIBLE) {
            comboView.visibility = View.VISIBLE
        }
    }

    /**
     * With nothing left and canBuy true, a debounced click opens the dialog. Otherwise every
     * click, including one with nothing left when giftConf is null or canBuy is false, refreshes
     * the interval and reports it.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        when (v.id) {
            R.id.comboview, R.id.fl_container -> {
                if (giftCount <= 0 && giftConf?.canBuy == true) {
                    if (AntiShakeUtil.isFastClick(v)) {
                        return
                    }
                    showGiftDialog()
                    return
                }
                // The new interval is computed from the previous click time and interval, so
                // lastClickTime is updated only after this call.
                clickInterval = LiveUtil.refreshLoopId(lastClickTime, clickInterval)
                lastClickTime = System.currentTimeMillis()
                mOnListener?.onGiftClicked(clickInterval)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Leaves the view without its bitmap; refreshGiftImage runs only from init, so a reattached
     * view does not get the image back.
     */
    fun release() {
        stopCountDown()
        giftImage.setImageBitmap(null)
        progressView.release()
        comboView.dismiss()

        handle.removeCallbacksAndMessages(null)
    }

    /**
     * Cancels pending ticks and the image post and hides the combo, but keeps the gift count, the
     * combo value and the bitmap.
     */
    fun reset() {
        stopCountDown()
        handle.removeCallbacksAndMessages(null)
        comboView.dismiss()
        comboCountView.visibility = View.INVISIBLE
        clickInterval = 0L
        lastClickTime = 0L
        comboTimes = 0
    }

    /**
     * Overwrites the count, where addGiftCount adds to it.
     */
    fun setGiftCount(count: Int) {
        giftCount = count
        countText.text = "X$giftCount"
    }

    fun setListener(listener: IOnFreeGiftListener) {
        this.mOnListener = listener
    }

    interface IOnFreeGiftListener {
        fun onGiftClicked(combo: Long)
        fun onComboCountUpdated(comboTimes: Int, giftCount: Int)
        fun onComboEnded(comboTimes: Int)
        fun onRefreshed()
        fun onGiftExpired()
    }

    companion object
}
