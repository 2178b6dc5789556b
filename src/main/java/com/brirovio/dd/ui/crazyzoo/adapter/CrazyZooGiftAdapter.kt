/*
 * Binds gift items into selectable cells that show the image, a multiplier bubble, the amount and
 * the price. Clicking a cell passes the data index to the adapter's item click listener, runs a
 * short press animation on the image and the amount row, and plays the sound loaded in init. Only
 * the first cell shows a bouncing price tag, and only until onGiftSent sets the sent flag.
 * updateGiftAmounts adds incoming amounts to gifts with the same code, and releaseSound frees the
 * sound and stops the price animation.
 */
package com.brirovio.dd.ui.crazyzoo.adapter

import com.brirovio.dd.ktex.loadImageWithPlaceholder
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHelper
import com.brirovio.dd.data.model.crazyzoo.GiftInfo
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.SoundUtil

class CrazyZooGiftAdapter :
    BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.crazy_zoo_item_gift_layout) {

    /**
     * Only the most recently started price animation is kept. An earlier one is cancelled when a
     * new one starts.
     */
    private var priceAnimator: ObjectAnimator? = null

    /**
     * Set by onGiftSent and never reset here. While it is false, binding the holder at adapter
     * position 0 starts the price animation.
     */
    private var sent = false

    init {
        SoundUtil.loadSound(R.raw.send_gift)
    }

    override fun convert(helper: BaseViewHolder, item: GiftInfo?) {
        item?.let {
            val iv = helper.getView<AppCompatImageView>(R.id.iv)
            val ivAnim = createPressAnimator(iv)
            val llDiamonds = helper.getView<LinearLayoutCompat>(R.id.ll_diamonds)
            val diamondsAnim = createPressAnimator(llDiamonds)
            val ivDiamonds = helper.getView<AppCompatImageView>(R.id.iv_diamonds)
            val tvGiftDiamonds = helper.getView<AppCompatTextView>(R.id.tv_gift_diamonds)
            val bubbleBg = helper.getView<FrameLayout>(R.id.fl_times_container)
            val tvTimes = helper.getView<AppCompatTextView>(R.id.tv_times)
            val llPrice = helper.getView<LinearLayoutCompat>(R.id.ll_price)
            val tvPrice = helper.getView<AppCompatTextView>(R.id.tv_price)
            tvTimes.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
            iv.loadImageWithPlaceholder(mContext, item.imgUrl, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
            tvTimes.text = "x${item.multiple}"
            val amount = item.amount
            // An amount of zero or less shows Send without the diamond icon and leaves the item
            // unselected.
            if (amount <= 0) {
                tvGiftDiamonds.text = mContext.getString(R.string.Send)
                ivDiamonds.visibility = View.GONE
                helper.itemView.isSelected = false
            } else {
                tvGiftDiamonds.text = NumberFormater.formatWithK(amount)
                ivDiamonds.visibility = View.VISIBLE
                helper.itemView.isSelected = true
            }
            tvPrice.text = "${item.price}"

            val multiple = item.multiple
            CrazyZooHelper.setV1Bubble(multiple, bubbleBg)
            helper.itemView.setOnClickListener {
                val adapterPosition = helper.adapterPosition
                // -1 means the holder has no adapter position, for example after removal, so the
                // click is dropped.
                if (adapterPosition == -1) {
                    return@setOnClickListener
                }
                // Header rows are subtracted so the listener gets the index into data.
                setOnItemClick(
                    it, adapterPosition - headerLayoutCount
                )
                // Each bind creates a new pair of press animators, and this listener runs the pair
                // from the bind that set it.
                ivAnim.start()
                diamondsAnim.start()
                SoundUtil.playSound()
            }

            // Every other bind hides the tag, so a recycled view does not keep the one from
            // position 0.
            if (helper.adapterPosition == 0 && !sent) {
                startPriceAnim(llPrice)
            } else {
                llPrice.visibility = View.GONE
            }

        }

    }

    private fun createPressAnimator(view: View): ObjectAnimator {
        val pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f)
        val pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f)

        val imAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY)
        imAnim.duration = 200
        return imAnim
    }

    private fun startPriceAnim(
        llPrice: LinearLayoutCompat
    ) {
        // Cancelling comes before showing the tag because the old animator's cancel listener hides
        // its view, which can be this same recycled view.
        priceAnimator?.cancel()
        llPrice.visibility = View.VISIBLE
        val animation =
            ObjectAnimator.ofFloat(llPrice, "translationY", 0f, -DensityUtil.dpToPx(3).toFloat(), 0f)
        animation.repeatCount = ObjectAnimator.INFINITE
        animation.duration = 500
        animation.interpolator = LinearInterpolator()
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // The price tag is hidden only on cancel, which happens in onGiftSent or when a
                // new price animation starts.
                llPrice.visibility = View.GONE
            }
        })
        animation.start()
        priceAnimator = animation

    }

    fun onGiftSent(giftCode: Long, position: Int) {
        if (position < 0) {
            return
        }
        // The rebind runs later, on the next layout pass, so sent is already true when position 0
        // is rebound and the tag stays hidden. The cancel hides the tag at once.
        notifyItemChanged(position)
        sent = true
        priceAnimator?.cancel()

    }

    fun updateGiftAmounts(list: List<GiftInfo>) {
        // Incoming amounts are added rather than replacing the stored ones, and a gift code
        // repeated in list adds once per entry. For example, a stored 2 plus an incoming 3 gives
        // 5. Codes absent from data are ignored, and a total of zero or less makes the item show
        // Send again.
        for (i in 0 until data.size) {
            for (j in 0 until list.size) {
                val info = data[i]
                val giftInfo = list[j]
                if (info.giftCode == giftInfo.giftCode) {
                    info.amount += giftInfo.amount
                    notifyItemChanged(i)
                }
            }
        }
    }

    fun releaseSound(){
        SoundUtil.release()
        priceAnimator?.cancel()
    }

}
