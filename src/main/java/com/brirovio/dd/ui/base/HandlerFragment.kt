/*
 * Runs a countdown through a Handler. scheduleDelayed posts a message whose what field carries the
 * count. CountDownHandler passes each message to onTick, which reports the count and reposts it
 * minus one. For example, scheduleDelayed(3, d) yields onCountdown 3, 2, 1, 0 and then stops.
 */
package com.brirovio.dd.ui.base

import android.os.Bundle
import android.os.Message
import com.brirovio.dd.util.WeakHandler

/**
 * 基于Handler返回的数字,用于实现倒数计时
 */
abstract class HandlerFragment : BaseFragment() {
    /**
     * Until onCreate replaces it with getDelayMillis(), this holds 2000 ms.
     */
    private var delayMillis: Long = 2000L

    private val handler: CountDownHandler by lazy { CountDownHandler(this) }

    abstract fun onCountdown(count: Int) // 返回倒数计时

    abstract fun getDelayMillis(): Long // 获取发送Handler的延时

    fun scheduleDelayed(what: Int, delay: Long) {
        // Clearing first keeps only one countdown pending, so each call restarts the sequence from
        // the new value.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(what, delay)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delayMillis = getDelayMillis()
    }

    /**
     * Re-posts the what value decreased by one, so the count passed to onCountdown goes down each
     * tick until it reaches zero.
     */
    private fun onTick(what: Int) {
        onCountdown(what)
        if (what > 0) {
            scheduleDelayed(what - 1, delayMillis)
        }
    }

    override fun onDestroy() {
        // Dropping pending messages here means no tick can reach onCountdown after destroy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private class CountDownHandler(referent: HandlerFragment?) :
        WeakHandler<HandlerFragment>(referent) {
        override fun handleTargetMessage(msg: Message, referent: HandlerFragment) {
            referent.onTick(msg.what)
        }

    }
}
