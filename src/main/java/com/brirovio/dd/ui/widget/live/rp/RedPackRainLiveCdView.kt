/*
 * Shows a live countdown for the assigned RpRain and hides itself once the rain has ended. Before
 * startTime it shows a waiting icon and the time left until the start. Between startTime and
 * endTime it shows a starting icon and the time left until the end. Each assignment to rpRain
 * restarts a one-second ticker, and each tick chooses between updateWaitingState and
 * refreshCountdown. The listener hears of taps and, once, of the four-second lead-in before the
 * start.
 */
package com.brirovio.dd.ui.widget.live.rp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RpRain
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.util.RedPackRainSkinHelper
import com.brirovio.dd.util.RedPackSkin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

// 直播间红包雨倒计时View
class RedPackRainLiveCdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val ivIcon by bindView<AppCompatImageView>(R.id.iv_icon)
    private val tvCdTime by bindView<TextView>(R.id.tv_cd_time)
    /**
     * Every assignment restarts the ticker, even with the same rain, but startNotified is cleared
     * only when the id differs, so the lead-in callback is not fired again.
     */
    var rpRain: RpRain? = null
        set(value) {
            if (value?.id != field?.id) startNotified = null
            field = value
            startCountdown()
        }
    var listener: OnRedPackCdViewListener? = null
    /**
     * null means no icon set yet, true means the waiting icon is shown and false the starting
     * icon, so each bitmap is set only on a state change.
     */
    private var iconFlag: Boolean? = null
    private var startNotified: Boolean? = null
    private var dataJob: Job? = null
    /**
     * The lead-in opens this long before startTime, e.g. startTime 100000 gives a window from
     * 96000.
     */
    private val advanceMillis = 4_000L
    private val skinLazy = lazy { RedPackRainSkinHelper.getSkinUrl() }

    private val displaySkin: RedPackSkin
        get() = skinLazy.value

    init {
        LayoutInflater.from(context).inflate(R.layout.view_red_pack_live_cd, this)
        setOnClickListener {
            val current = rpRain ?: return@setOnClickListener
            val now = System.currentTimeMillis()
            if (now >= current.endTime) return@setOnClickListener
            // With startTime 100000 and endTime 160000, a tap at 97000 reports true and a tap at
            // 90000 reports false.
            val windowStart = current.startTime - advanceMillis
            val inWindow = now >= windowStart && now < current.endTime
            listener?.onWindowChanged(inWindow)
        }
    }

    private fun startCountdown() {
        val rain = rpRain ?: return stopAndHide()
        if (System.currentTimeMillis() >= rain.endTime) return stopAndHide()
        visibility = VISIBLE
        // Cancelling first keeps one ticker per view, since each call creates a new scope.
        dataJob?.cancel()
        dataJob = CoroutineScope(Dispatchers.Main).launch {
            // Emits at once and then every second; the emissions come from Default and are
            // collected on Main, so the view is only touched on the main thread.
            flow {
                while (true) {
                    emit(0)
                    delay(1000)
                }
            }.flowOn(Dispatchers.Default).collect {
                if (System.currentTimeMillis() >= rain.startTime) {
                    refreshCountdown()
                } else {
                    updateWaitingState()
                }
            }
        }
    }

    private fun refreshCountdown() {
        val rain = rpRain ?: return
        // Elvis binds tighter than ==, so this is true when iconFlag is null or true.
        if (iconFlag ?: true == true) {
            iconFlag = false
            ivIcon.setImageBitmap(displaySkin.icRpLiveStarting)
        }
        val currentTime = System.currentTimeMillis()
        val startBt = rain.startTime
        val endBt = rain.endTime
        if (currentTime < endBt&&startBt<=currentTime) {
            val remainingTime = endBt - currentTime
            // For example, 125000 ms left shows as "02:05".
            tvCdTime.text = formatTime(remainingTime)
        } else if (currentTime >= endBt) {
            // Resetting the flags lets a later rain start from a clean state.
            stopAndHide()
            iconFlag = null
            startNotified = null
        }

    }

    private fun stopAndHide() {
        dataJob?.cancel()
        visibility = GONE
    }

    private fun formatTime(time: Long): String {
        // Integer division truncates, and minutes are not capped, so 6000000 ms gives "100:00".
        val minutes = time / 1000 / 60
        val seconds = time / 1000 % 60
        val formattedTime = StringBuilder()
        if (minutes < 10)formattedTime.append("0")
        formattedTime.append(minutes).append(":")
        if (seconds < 10) formattedTime.append("0")
        formattedTime.append(seconds)
        return formattedTime.toString()
    }

    private fun updateWaitingState() {
        val rain = rpRain ?: return
        if (iconFlag != true) {
            iconFlag = true
            ivIcon.setImageBitmap(displaySkin.icRpLiveWaiting)
        }
        val currentTime = System.currentTimeMillis()
        val startBt = rain.startTime
        if (currentTime < startBt) {
            val remainingTime = startBt - currentTime
            tvCdTime.text = formatTime(remainingTime)
        }
        val windowStart = startBt - advanceMillis
        // startNotified makes onCountdownAdvance fire at most once per window until it is reset
        // after the rain ends or when a rain with another id is assigned.
        if (currentTime in windowStart until startBt && startNotified != true) {
            startNotified = true
            listener?.onCountdownAdvance()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nothing restarts the ticker on reattach until rpRain is assigned again.
        dataJob?.cancel()
    }

    interface OnRedPackCdViewListener {
        fun onWindowChanged(inWindow: Boolean)
        fun onCountdownAdvance()
    }
}
