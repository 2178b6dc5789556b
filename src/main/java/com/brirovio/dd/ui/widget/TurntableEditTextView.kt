/*
 * Provides one numbered entry row for a turntable list. The row starts collapsed behind an add
 * button, and an add tap animates it open into a text field with a character counter. Edits, add
 * taps and delete taps are reported to the host through mListener. The index from setIndex drives
 * the row's number label, whether the delete icon appears, and the value passed to onDelete.
 * mActive becomes true either when the expand animation ends or when the host calls
 * setActive(true).
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.brirovio.dd.R
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ThreadHelper

class TurntableEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * onAdd fires right after the expand animation is started, not when it ends; onDelete receives
     * this row's index as last given to setIndex.
     */
    interface IOnEditTextListener {
        fun onTextChanged(s: CharSequence)
        fun onAdd()
        fun onDelete(index: Int)
    }

    private val tvNum: AppCompatTextView
    private val edtContainer: CardView
    private val ivEdtBg: AppCompatImageView
    private val edt: AppCompatEditText
    private val tvCount: AppCompatTextView
    private val ivDel: AppCompatImageView
    private val ivAdd: AppCompatImageView

    /**
     * Stays -1 until setIndex is called, so a delete tap before that reports -1.
     */
    private var index: Int = -1

    /**
     * Written by this class but never read here; it only records whether the row has been
     * expanded.
     */
    var mActive: Boolean = false

    var mListener: IOnEditTextListener? = null

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // The counter updates on every change, including setText calls made by the host, so
        // the listener's onTextChanged also fires for text set in code.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                setTxtCount(s.length)
                mListener?.onTextChanged(s)
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    init {
        val root = inflate(context, R.layout.turntable_edittext_layout, this)
        tvNum = root.findViewById(R.id.tv_num)
        edtContainer = root.findViewById(R.id.edt_container)
        ivEdtBg = root.findViewById(R.id.iv_edt_bg)
        edt = root.findViewById(R.id.edt)
        tvCount = root.findViewById(R.id.tv_count)
        ivDel = root.findViewById(R.id.iv_del)
        ivAdd = root.findViewById(R.id.iv_add)
        ivAdd.setOnClickListener {
            expandEditor()
            mListener?.onAdd()
        }
        ivDel.setOnClickListener { mListener?.onDelete(index) }
        edt.addTextChangedListener(textWatcher)
        // Reserves 12dp below each row so stacked rows are spaced apart.
        setPadding(0, 0, 0, DensityUtil.dpToPx(12))
    }

    /**
     * Animates a width from the add button's measured width to the editor container's measured
     * width over 350 ms, and onAnimationUpdate turns each value into a slide and a crossfade. Both
     * widths come from the last layout pass, so the row must already be measured when this runs.
     */
    private fun expandEditor() {
        // Disabling the button keeps a second tap from starting another animation before the
        // button is hidden at the end.
        ivAdd.isEnabled = false
        val currentWidth = ivAdd.measuredWidth
        val finalWidth = edtContainer.measuredWidth
        val animator = ValueAnimator.ofInt(currentWidth, finalWidth)
        animator.duration = 350L
        animator.addUpdateListener { onAnimationUpdate(this, finalWidth, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Only a completed animation marks the row active and removes the add button;
            // onAnimationCancel does nothing.
            override fun onAnimationEnd(animation: Animator) {
                mActive = true
                ivAdd.visibility = GONE
                updateDeleteVisibility()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            // The container is shown at the start so its children can fade in while the animation
            // runs.
            override fun onAnimationStart(animation: Animator) {
                edtContainer.visibility = VISIBLE
            }
        })
        animator.start()
    }

    /**
     * This only ever shows the delete icon and never hides it. Rows with index 3 or more, labelled
     * "4." onward, get the icon, while the first three rows never show it.
     */
    private fun updateDeleteVisibility() {
        if (index >= 3) {
            ivDel.visibility = VISIBLE
        }
    }

    /**
     * Builds text like "7 /15" for a count of 7, with the span from 0 to 1 colouring only the
     * digits. A count of 15 or more switches to the second colour. The limit itself is not
     * enforced here.
     */
    private fun setTxtCount(count: Int) {
        val text = SpannableStringBuilder("$count /15")
        val color = if (count >= 15) {
            Color.parseColor("#FF4E83")
        } else Color.parseColor("#FF7F06")
        val colorSpan = ForegroundColorSpan(color)
        text.setSpan(colorSpan, 0, count.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvCount.text = text
    }

    /**
     * Passing false only clears the flag and leaves the current visibility of the editor and the
     * add button unchanged.
     */
    fun setActive(active: Boolean) {
        this.mActive = active
        if (active) {
            edtContainer.visibility = VISIBLE
            ivAdd.visibility = GONE
            // 激活就刷新删除
            updateDeleteVisibility()
        }
    }

    fun setIndex(index: Int) {
        this.index = index
        // The label is one-based, so index 0 shows "1.".
        tvNum.text = "${index + 1}."
    }

    /**
     * This goes through the TextWatcher, so the counter refreshes and the listener's onTextChanged
     * fires for text set from code.
     */
    fun setText(text: CharSequence) {
        edt.setText(text)
    }

    companion object {

        /**
         * Slides ivEdtBg in from the left and crossfades the add button against the field and
         * counter. For example, with an add button 100 px wide and a container 400 px wide, the
         * first frame gives a translationX of -300 and an alpha of 0.25 for the field, which
         * leaves the add button at 0.75. The last frame gives 0 and full opacity.
         */
        private fun onAnimationUpdate(
            turntableEditTextView: TurntableEditTextView,
            finalWidth: Int,
            animator: ValueAnimator
        ) {
            ThreadHelper.getInstance().runOnMainThread {
                val animateWidth = animator.animatedValue as Int
                turntableEditTextView.ivEdtBg.translationX =
                    -(finalWidth - animateWidth).toFloat()
                val alpha = animateWidth.toFloat() / finalWidth
                turntableEditTextView.ivAdd.alpha = 1 - alpha
                turntableEditTextView.edt.alpha = alpha
                turntableEditTextView.tvCount.alpha = alpha
            }
        }
    }
}
