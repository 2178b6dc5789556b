/*
 * Binds rows of a wish-pool gift list. Each row shows the gift's name, price and icon, a
 * received/wished progress bar and a fading "+difference" label, along with a send button, a combo
 * view and four quantity choices (1, 10, 99 and 199). Both send and combo clicks go through
 * handleSend, which hides the previously active row's combo, stores this row's ComboView in a
 * SparseArray keyed by position, and reports a count to the listener. Partial refreshes in
 * convertPayloads either act on that stored combo through string commands or rebind only the
 * progress from a WishPoolGift payload.
 */
package com.brirovio.dd.ui.live.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.comboview.ComboProgressView
import com.brirovio.dd.ui.widget.comboview.ComboView
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.SpannableStringBuilderUtil

/** summary: 许愿池礼物adapter */
class WishPoolUserGiftAdapter : BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_wish_pool_user) {
    private var listener: OnWishGiftItemClickListener? = null
    private val useCombo = true
    private var selectable = true//是否允许连续点击，如果是false 只执行回调方法
    /**
     * Holds the data index of the row whose combo was last shown; -1 means none, so the first
     * lookup in comboViews returns null and nothing is hidden.
     */
    private var selectedPosition = -1
    /**
     * Filled only by handleSend and read by handleSend and convertPayloads, so a combo can be
     * hidden in a row whose holder isn't at hand.
     */
    private val comboViews: SparseArray<ComboView?> = SparseArray()

    fun setListener(listener: OnWishGiftItemClickListener) {
        this.listener = listener
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    /**
     * Runs on every full bind, including reused holders, so it resets the combo and the
     * +difference label before attaching listeners that capture this row's views and item.
     */
    override fun convert(helper: BaseViewHolder, item: WishPoolGift) {
        helper.getView<LinearLayoutCompat>(R.id.gift_content).apply {
            visibility = View.VISIBLE
        }
        val ivGift = helper.getView<AppCompatImageView>(R.id.iv_gift_icon)
        val tvPrice = helper.getView<AppCompatTextView>(R.id.tv_gift_price)
        helper.setText(R.id.tv_gift_name, item.name)
        tvPrice.text = item.price.toString()
        ImageLoader.loadSized(mContext, item.iconUrl, R.drawable.ic_placeholder_gift, R.drawable.ic_placeholder_gift, ivGift)
        bindWishProgress(helper, item)

        val tvSend = helper.getView<AppCompatTextView>(R.id.tv_send)
        val tvDiff = helper.getView<AppCompatTextView>(R.id.tv_diff)
        val viewCombo = helper.getView<ComboView>(R.id.item_gift_cv_combo)
        val tvOne = helper.getView<TextView>(R.id.quickly_send_tv_num1)
        val tvTen = helper.getView<TextView>(R.id.quickly_send_tv_num2)
        val tv99 = helper.getView<TextView>(R.id.quickly_send_tv_num3)
        val tv199 = helper.getView<TextView>(R.id.quickly_send_tv_num4)
        // These choice clicks only change which quantity is selected; nothing is sent until send
        // or combo is clicked.
        bindQuickSendClicks(tvOne, tvTen, tv99, tv199)

        viewCombo.dismiss()
        setComboVisibility(viewCombo, false)
        // This runs after bindWishProgress, so any +difference animation that call just started is
        // cancelled here and the label is hidden; only the WishPoolGift payload path leaves the
        // animation running.
        tvDiff.clearAnimation()
        (tvDiff.tag as? Animator)?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        tvDiff.visibility = View.INVISIBLE
        tvSend.setOnClickListener {
            onQuickSendClick(viewCombo, item, tvOne, tvTen, tv99, tv199, it)
        }

        viewCombo.setOnClickListener {
            onComboItemClick(viewCombo, item, tvOne, tvTen, tv99, tv199, it)
        }
        // Combo start shows the combo's parent container; combo end notifies the listener first,
        // then hides the container.
        viewCombo.setOnComboListener(object : ComboProgressView.OnComboListener {
            override fun onComboStart() {
                setComboVisibility(viewCombo, true)
            }

            override fun onComboEnd() {
                listener?.onComboEnd()
                setComboVisibility(viewCombo, false)
            }
        })
    }

    /**
     * Expects at least one payload and reads only the first; strings act on the ComboView stored
     * under this holder's layout position.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: WishPoolGift?, payloads: List<Any?>) {
        super.convertPayloads(helper, item, payloads)
        val payload = payloads[0]

        when (payload) {
            is String -> {
                val position = helper.layoutPosition
                // Unknown strings and other payload types are ignored; "stop" calls dismiss, while
                // the other two call hideCombo.
                when (payload) {
                    "cancel_combo" -> {
                        comboViews[position]?.let {
                            it.hideCombo()
                            setComboVisibility(it, false)
                        }
                    }
                    "delete" -> {
                        comboViews[position]?.let {
                            it.hideCombo()
                            setComboVisibility(it, false)
                        }
                    }
                    "stop" -> {
                        comboViews[position]?.let {
                            it.dismiss()
                            setComboVisibility(it, false)
                        }
                    }
                }
            }
            is WishPoolGift -> {
                bindWishProgress(helper, payload)
            }
        }
    }

    /**
     * Compares by view id, so the target choice is selected and the other three are cleared,
     * leaving at most one selected.
     */
    private fun selectOnly(tvOne: TextView, tvTen: TextView, tv99: TextView, tv199: TextView, target: TextView) {
        tvOne.isSelected = tvOne.id == target.id
        tvTen.isSelected = tvTen.id == target.id
        tv99.isSelected = tv99.id == target.id
        tv199.isSelected = tv199.id == target.id
    }

    /**
     * Checks the choices in the order 1, 10, 99, 199 and returns the first selected one's count,
     * or 0 if none is selected.
     */
    private fun getSelectedCount(tvOne: TextView, tvTen: TextView, tv99: TextView, tv199: TextView): Int {
        return when {
            tvOne.isSelected -> 1
            tvTen.isSelected -> 10
            tv99.isSelected -> 99
            tv199.isSelected -> 199
            else -> 0
        }
    }

    /**
     * When selectable is false, it skips all combo handling and reports a count of 1.
     */
    private fun handleSend(viewCombo: ComboView, position: Int, gift: WishPoolGift, tvOne: TextView, tvTen: TextView, tv99: TextView, tv199: TextView) {
        if (!useCombo) {
            viewCombo.visibility = View.INVISIBLE
            setComboVisibility(viewCombo, false)
            listener?.onGiftSent(1, position, gift)
            return
        }

        var count = 1
        if (selectable) {
            // Example: after sending from row 2, a send from row 5 hides row 2's combo first; if
            // nothing is stored for the previous position, both calls do nothing.
            if (selectedPosition != position) {
                val previous = comboViews[selectedPosition]
                previous?.hideCombo()
                setComboVisibility(previous, false)
            }
            // If the ComboView is already visible, the count comes from the selected choice (for
            // example 99 after tapping that choice); otherwise the container is shown, 1 is
            // preselected, and the count stays 1.
            if (viewCombo.visibility == View.VISIBLE) {
                // 同一item再次点击，按当前选中的数量发送
                count = getSelectedCount(tvOne, tvTen, tv99, tv199)
            } else {
                setComboVisibility(viewCombo, true)
                selectOnly(tvOne, tvTen, tv99, tv199, tvOne)
            }
            selectedPosition = position
            comboViews.put(position, viewCombo)
            viewCombo.showCombo()
        }
        listener?.onGiftSent(count, position, gift)
    }

    fun onQuickSendClick(viewCombo: ComboView, item: WishPoolGift, tvOne: TextView, tvTen: TextView, tv99: TextView, tv199: TextView, t: View) {
        // Position is the index of the first element in data equal to item, or -1 if it is not
        // found.
        handleSend(viewCombo, data.indexOf(item), item, tvOne, tvTen, tv99, tv199)
    }

    private fun onComboItemClick(viewCombo: ComboView, item: WishPoolGift, tvOne: TextView, tvTen: TextView, tv99: TextView, tv199: TextView, t: View) {
        handleSend(viewCombo, data.indexOf(item), item, tvOne, tvTen, tv99, tv199)
    }

    /**
     * Toggles the combo's parent container rather than the ComboView itself; INVISIBLE keeps its
     * layout space. The cast requires the combo to have a parent.
     */
    private fun setComboVisibility(combo: ComboView?, visible: Boolean) {
        if (combo == null) {
            return
        }
        val parent = combo.parent as View
        if (visible) {
            parent.visibility = View.VISIBLE
        } else {
            parent.visibility = View.INVISIBLE
        }
    }

    private fun bindWishProgress(helper: BaseViewHolder, item: WishPoolGift) {
        val tvProgress = helper.getView<TextView>(R.id.tv_progress)
        val pgbGift = helper.getView<ProgressBar>(R.id.pgb_gift)
        val ivComplete = helper.getView<ImageView>(R.id.iv_complete)
        // The progress text reads "received/wished" and passes the formatted received count as the
        // span target, for example "3/10".
        val leftProgress = NumberFormater.formatCappedCount(item.receiveCount)
        tvProgress.text = SpannableStringBuilderUtil.buildColorSpannable(
                "$leftProgress/${item.wishCount}", leftProgress,
                Color.parseColor("#FFFFA800"))
        pgbGift.progress = LiveUtil.calculateProgress(pgbGift, item.receiveCount, item.wishCount)
        // The complete icon appears once received reaches or exceeds wished, for example 10/10 or
        // 12/10.
        if (item.receiveCount >= item.wishCount) {
            ivComplete.visibility = View.VISIBLE
        } else {
            ivComplete.visibility = View.GONE
        }

        val tv = helper.getView<AppCompatTextView>(R.id.tv_diff)
        // The text is always updated, but the label is animated only for a positive difference.
        tv.text = "+${item.difference}"
        if (item.difference > 0) {
            tv.clearAnimation()
            var animator = tv.tag
            if (animator == null) {
                // Five evenly spaced alpha keyframes over 2000 ms: fades in during the first 500
                // ms, stays opaque for 1000 ms, then fades out during the last 500 ms.
                animator = ObjectAnimator.ofFloat(tv, "alpha", 0f, 1f, 1f, 1f, 0f).apply {
                    setDuration(2000)
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            tv.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            tv.visibility = View.INVISIBLE
                        }
                    })
                }
                // Cached in the label's tag so later binds reuse one animator, and convert can
                // find it and cancel it.
                tv.tag = animator
            }
            // Cancelling a running animator triggers onAnimationEnd, which hides the label, and
            // then start shows it again from alpha 0.
            if (animator is Animator) {
                if (animator.isRunning) {
                    animator.cancel()
                }
            }
            (animator as Animator).start()
        }
    }

    /**
     * Listeners are reattached on every bind, so each one captures the current row's four choice
     * views.
     */
    private fun bindQuickSendClicks(tvOne: TextView, tvTen: TextView, tv99: TextView, tv199: TextView) {
        tvOne.setOnClickListener {
            selectOnly(tvOne, tvTen, tv99, tv199, tvOne)
        }
        tvTen.setOnClickListener {
            selectOnly(tvOne, tvTen, tv99, tv199, tvTen)
        }
        tv99.setOnClickListener {
            selectOnly(tvOne, tvTen, tv99, tv199, tv99)
        }
        tv199.setOnClickListener {
            selectOnly(tvOne, tvTen, tv99, tv199, tv199)
        }
    }

    /**
     * The count is 1, 10, 99 or 199, or 0 if the combo is visible but no choice is selected; the
     * position comes from data.indexOf.
     */
    interface OnWishGiftItemClickListener {
        fun onGiftSent(count: Int, position: Int, gift: WishPoolGift?)
        fun onComboEnd()
    }
}
