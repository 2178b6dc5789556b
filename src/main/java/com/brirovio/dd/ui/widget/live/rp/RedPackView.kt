/*
 * Shows a red-pack entry with a count badge and a repeating shake while its stack of RedPackList
 * items is non-empty. Callers push items with addRedPack, replace the whole list with set, read
 * the newest with get and drop one by id with removeRedPack. Each change ends in refresh, which
 * matches the badge, the visibility and the animation to the list size. refresh reads tvNum, so
 * these methods need onFinishInflate to have run first. The shake loops through its end listener
 * until detach sets shakeDetached, and attaching clears the flag again.
 */
package com.brirovio.dd.ui.widget.live.rp

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.brirovio.dd.R
import com.brirovio.dd.data.model.RedPackList
import com.brirovio.dd.ui.widget.live.ILiveViewController

/**
 * 红包视图
 */
class RedPackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ILiveViewController {

    /**
     * Used as a stack: the last element is the newest, and it is the one get returns.
     */
    private var redPackList: java.util.ArrayList<RedPackList> = java.util.ArrayList()
    private var shakeDetached = false
    private lateinit var tvNum: AppCompatTextView

    /**
     * Returns the newest pack without removing it, so repeated calls return the same item; refresh
     * runs only when the list is non-empty.
     */
    fun get(): RedPackList? {
        if (redPackList.size <= 0) {
            return null
        }
        return redPackList[redPackList.size - 1]
            .also { refresh() }
    }

    fun addRedPack(redPackList: RedPackList) {
        this.redPackList.add(redPackList)
        refresh()
    }

    /**
     * Removes only the first item whose redPackId matches; with no match the list is unchanged but
     * refresh still runs.
     */
    fun removeRedPack(data: RedPackList) {
        val iterator = redPackList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.redPackId == data.redPackId) {
                iterator.remove()
                break
            }
        }
        refresh()
    }


    /**
     * Keeps the caller's list itself, so later edits the caller makes show only after the next
     * refresh.
     */
    fun set(redPackList: java.util.ArrayList<RedPackList>) {
        this.redPackList = redPackList
        refresh()
    }

    private fun refresh() {
        tvNum.text = redPackList.size.toString()
        // One pack leaves the view visible with the count hidden, two or more show the count, and
        // zero hides the whole view.
        tvNum.visibility = if (redPackList.size > 1) View.VISIBLE else View.INVISIBLE
        visibility = if (redPackList.size <= 0) GONE else VISIBLE
        if (visibility == VISIBLE) {
            // isRunning is false during the 3000 ms start delay, so a refresh in that pause calls
            // start again.
            if (!readyOpenAnim.isRunning) {
                readyOpenAnim.start()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tvNum = View.inflate(context, R.layout.red_pack_view_layout, this).findViewById(R.id.tv_num)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shakeDetached = false
        if (visibility == VISIBLE && redPackList.size > 0 && !readyOpenAnim.isStarted) {
            readyOpenAnim.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Set before cancel, because cancel also delivers onAnimationEnd, which would otherwise
        // restart the shake.
        shakeDetached = true
        readyOpenAnim.cancel()
        super.onDetachedFromWindow()
    }

    private val readyOpenAnim: ObjectAnimator by lazy {
        // Rotates through the listed degrees in a wobble that shrinks back to 0, each of the seven
        // segments taking about 143 ms of the 1000 ms run.
        ObjectAnimator.ofFloat(
            this, "rotation", *floatArrayOf(
                0F, 10F, -10F, 8F, -8F, 5F, -5F, 0F
            )
        ).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Restarts itself after a 3000 ms pause, so once started the shake loops until the
                // view is detached, even while it is GONE; the one-time check in refresh avoids double starts.
                override fun onAnimationEnd(animation: Animator) {
                    if (shakeDetached) {
                        return
                    }
                    // The first run starts at once and every later run waits 3000 ms, so one shake
                    // plays every 4000 ms.
                    startDelay = 3000
                    start()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
        }
    }
}
