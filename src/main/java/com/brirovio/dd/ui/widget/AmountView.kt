/*
 * A horizontal quantity stepper built in code: a reduce button, the count, and an add button. A
 * click changes the amount by one, passes the new value to the listener, then updateViews greys
 * out any button that would leave 1..99. setAmount also refreshes the views, while setAmonut only
 * stores the value. A listener must be set before either button is clicked, because both handlers
 * dereference it with !!.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.DensityUtil

class AmountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * Upper limit for the add button; the lower limit is 1, in updateViews.
     */
    private val maxAmount = 99
    private var amount = 1
    private val mBtnReduce = AppCompatImageView(context).apply {
        setImageResource(R.drawable.amount_reduce_selector)
    }
    private val mTvAmount: AppCompatTextView

    private val mBtnAdd: AppCompatImageView

    init {
        setPadding(DensityUtil.dpToPx(4), DensityUtil.dpToPx(2), DensityUtil.dpToPx(4), DensityUtil.dpToPx(2))
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.shape_round_faf9fc_r16)
        addView(mBtnReduce)

        mTvAmount = AppCompatTextView(context)
        mTvAmount.typeface = AkrobatBlackTextView.akrobatBlackTypeface
        mTvAmount.textSize = 16f
        mTvAmount.layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = DensityUtil.dpToPx(8)
            marginEnd = DensityUtil.dpToPx(8)
        }
        mTvAmount.setTextColor(Color.parseColor("#262529"))
        addView(mTvAmount)

        mBtnAdd = AppCompatImageView(context).apply {
            setImageResource(R.drawable.amount_add_selector)
        }
        addView(mBtnAdd)

        mBtnAdd.setOnClickListener {
            // Prefix increment: an amount of 4 becomes 5 and the listener receives 5 before the
            // display is refreshed.
            onAmountClickListener!!.add(++this.amount)
            updateViews()
        }

        mBtnReduce.setOnClickListener {
            onAmountClickListener!!.onReduce(--this.amount)
            updateViews()
        }
        updateViews()
        // Replaces the background set earlier in init, so this r12 shape is the one shown.
        setBackgroundResource(R.drawable.shape_round_faf9fc_r12)
    }

    private fun updateViews() {
        // A disabled button takes no clicks, so clicks alone cannot push the amount past 1 or 99.
        mBtnReduce.isEnabled = this.amount > 1
        mBtnAdd.isEnabled = this.amount < maxAmount
        mTvAmount.text = this.amount.toString()
    }

    fun getAmonut(): Int {
        return amount
    }

    /**
     * Leaves the text and button states unchanged until the next updateViews.
     */
    fun setAmonut(amount: Int) {
        this.amount = amount
    }

    fun setAmount(amount: Int) {
        this.amount = amount
        updateViews()
    }

    private var onAmountClickListener: IOnAmountClickListener? = null

    fun getMOnAmountClickListener(): IOnAmountClickListener? {
        return this.onAmountClickListener
    }

    /**
     * Same field as setOnAmountClickListener, but accepts null.
     */
    fun setMOnAmountClickListener(iOnAmountClickListener: IOnAmountClickListener?) {
        this.onAmountClickListener = iOnAmountClickListener
    }

    fun setOnAmountClickListener(iOnAmountClickListener: IOnAmountClickListener) {
        this.onAmountClickListener = iOnAmountClickListener
    }

   interface  IOnAmountClickListener {
        fun add(amount: Int)
        fun onReduce(amount: Int)
    }
}
