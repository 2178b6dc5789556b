/*
 * A compact live-room card showing a star badge and progress toward two goals: an income target,
 * then a sender-count target. Setting liveStar drives all display state: null hides the card, a
 * perfect finish shows only the completion label, and otherwise the flipper cycles while the bar
 * and count texts show progress. The layout is inflated into this view in onFinishInflate, so the
 * bound child views are only usable after inflation. reset clears the data and stops the flipper.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.live.LiveStar
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.NumberFormater

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class DayStarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveViewController {

    private val cvStar by bindView<CardView>(R.id.cv_star)
    private val clContainer by bindView<ConstraintLayout>(R.id.cl_container)
    private val vfStar by bindView<ViewFlipper>(R.id.vf_star)
    private val ivLevel by bindView<AppCompatImageView>(R.id.iv_level)
    private val tvCountGet by bindView<AppCompatTextView>(R.id.tv_count_get)
    private val tvCountTotal by bindView<AppCompatTextView>(R.id.tv_count_total)
    private val tvNumGet by bindView<AppCompatTextView>(R.id.tv_num_get)
    private val tvNumTotal by bindView<AppCompatTextView>(R.id.tv_num_total)
    private val progressBar by bindView<ProgressBar>(R.id.progress_bar)
    private val tvComplete by bindView<AppCompatTextView>(R.id.tv_complete)

    /**
     * A null value hides the whole card and skips every child update; the flipper's state is left
     * as it was.
     */
    var liveStar: LiveStar? = null
        set(value) {
            field = value

            if (value == null) {
                visibility = View.GONE
                return
            }

            value.apply {
                visibility = View.VISIBLE
                ImageLoader.loadSized(context, starLevBadgeUrl, R.drawable.ic_live_day_star, R.drawable.ic_live_day_star, ivLevel)
                // The completed branch hides the flipper and bar, shows the completion text and
                // marks the container selected; the other branch undoes each of these, so either
                // state can follow the other.
                if (perfectFinish) {
                    vfStar.visibility = View.GONE
                    if (vfStar.isFlipping) {
                        vfStar.stopFlipping()
                    }
                    progressBar.visibility = View.GONE
                    tvComplete.visibility = View.VISIBLE
                    clContainer.isSelected = true
                } else {
                    vfStar.visibility = View.VISIBLE
                    if (!vfStar.isFlipping) {
                        vfStar.startFlipping()
                    }
                    progressBar.visibility = View.VISIBLE
                    tvComplete.visibility = View.GONE
                    clContainer.isSelected = false

                    // Income progress until its target is reached, then the sender count progress
                    if (currentIncome < targetIncome) {
                        // Multiplying by 100 before dividing gives a whole percent, e.g. income 30
                        // of target 120 gives 3000 / 120 = 25.
                        progressBar.progress = (100 * currentIncome / targetIncome).toInt()
                    } else {
                        progressBar.progress = (100 * currentUsersendcount / targetUserSendcount).toInt()
                    }

                    // An English-locale formatter keeps digits and separators the same on any
                    // device; pattern "#" with RoundingMode.DOWN drops fractions by truncating, so
                    // 12.9 shows as 12.
                    val decimalFormat: DecimalFormat = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
                    decimalFormat.apply {
                        applyPattern("#")
                        roundingMode = RoundingMode.DOWN
                    }
                    tvCountGet.text = NumberFormater.formatCompactWith(currentIncome, decimalFormat)
                    tvCountTotal.text = "/${NumberFormater.formatCompactWith(targetIncome, decimalFormat)}"
                    tvNumGet.text = currentUsersendcount.toString()
                    tvNumTotal.text = "/$targetUserSendcount"
                }
            }
        }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Must run before any bound view is touched, since the child views exist only after this
        // inflation.
        inflate(context, R.layout.view_day_star, this)
        cvStar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Widens the bar to fill its parent once the card has first been laid out.
                val layoutParams = progressBar.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                progressBar.layoutParams = layoutParams

                // Removing the listener here makes the resize run on the first global layout only.
                cvStar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Clearing liveStar hides the card; the flipper is stopped here because the null path of the
     * setter does not stop it.
     */
    override fun reset() {
        liveStar = null
        visibility = View.GONE
        if (vfStar.isFlipping) {
            vfStar.stopFlipping()
        }
    }
}
