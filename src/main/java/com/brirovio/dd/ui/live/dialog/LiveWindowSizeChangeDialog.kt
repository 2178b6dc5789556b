/*
 * Centered, non-cancelable notice about a live room window size change that counts down and then
 * closes itself. A flow emits once per second forever, and each tick redraws the message with the
 * remaining seconds highlighted. Once the count passes zero, the close listener is notified and
 * the dialog is dismissed. The coroutine runs in a standalone main-thread scope, so it is
 * cancelled both when loadContent restarts it and in onDestroy.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.DensityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 直播间窗口尺寸变化的提醒
 */
class LiveWindowSizeChangeDialog : BaseDialog() {

    private val tvMsg: AppCompatTextView by bindView(R.id.tv_msg)

    /**
     * Seconds left to display; reset to 10 by loadContent and decremented once per tick.
     */
    private var countdown = 10
    /**
     * Emits every 1000 ms without end; it stops only when the collecting job is cancelled.
     */
    private val countdownFlow = flow {
        while (true) {
            emit(0)
            delay(1000)
        }
    }
    private var loadJob: Job? = null

    private var closeListener: IOnCloseLiveListener? = null

    companion object {}

    /**
     * Not cancelable by the user, so the countdown is the only path in this class that dismisses
     * it.
     */
    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_live_window_size_change_layout
    }

    override fun getLayoutWidth(): Int {
        return DensityUtil.dpToPx(320)
    }

    override fun readArguments(arguments: Bundle?) {
    }

    override fun initViews(view: View) {

    }

    override fun loadContent() {
        // Cancelling any earlier job before resetting the count keeps two timers from decrementing
        // the same counter.
        loadJob?.cancel()
        countdown = 10
        loadJob = CoroutineScope(Dispatchers.Main)
            .launch {
                // flowOn moves the emit and delay loop to Default, while collection and the view
                // updates stay on Main.
                countdownFlow.flowOn(Dispatchers.Default)
                    .collect {
                        // The ticks show 10 down to 0, which is 11 ticks. The 12th tick, about 11
                        // s after start, sees -1 and closes. return@collect ends only this tick's
                        // handling, not the flow.
                        if (countdown < 0){
                            getCloseListener()?.onClose()
                            dismissAllowingStateLoss()
                            return@collect
                        }
                        val tips = getString(R.string.window_size_change_tips)
                        val text = String.format(tips, countdown)
                        // The first occurrence of the number's digits in the formatted text gets
                        // coloured; for 10 the span covers two characters, and nothing is coloured
                        // if the digits are absent.
                        val index = text.indexOf(countdown.toString())
                        val ssb = SpannableStringBuilder(text)
                        if (index != -1) {
                            ssb.setSpan(
                                ForegroundColorSpan(Color.parseColor("#D9001B")),
                                index,
                                index + countdown.toString().length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }

                        tvMsg.text = ssb
                        countdown--
                    }
            }
    }

    fun getCloseListener(): IOnCloseLiveListener? {
        return closeListener
    }

    fun setCloseListener(listener: IOnCloseLiveListener?) {
        this.closeListener = listener
    }

    interface IOnCloseLiveListener {
        fun onClose()
    }

    /**
     * The scope is not tied to the dialog's lifecycle, so the job has to be cancelled here to stop
     * the ticking.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadJob?.cancel()
    }
}
