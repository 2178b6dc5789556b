/*
 * Shows a red-packet rain overlay: a countdown before the rain starts, then a shrinking progress
 * bar and a running rain animation until it ends. Setting rpRain starts a coroutine that ticks
 * once a second on the main thread, and each tick switches to the countdown or the progress
 * display depending on the current time. When the time runs out or the close icon is tapped, the
 * ticker and the rain view's draw thread are stopped and the listener's close() is called.
 * Detaching from the window also stops them.
 */
package com.brirovio.dd.ui.widget.live.rp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView

import com.brirovio.dd.R
import com.brirovio.dd.data.model.RpRain
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.util.RedPackRainSkinHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 红包雨容器
 */
class RedPackRainContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val ivClose by bindView<AppCompatImageView>(R.id.iv_close)
    private val ivProgressIcon by bindView<ImageView>(R.id.iv_cd_icon)
    private val flProgress by bindView<FrameLayout>(R.id.fl_cd_progress)
    private val ivProgress by bindView<AppCompatImageView>(R.id.iv_progress)
    private val cvProgress by bindView<CardView>(R.id.cv_progress)
    private val llcCdTime by bindView<LinearLayoutCompat>(R.id.llc_cd_time)
    private val tvCdTime by bindView<TextView>(R.id.tv_cd_time)
    private val tvCdText by bindView<TextView>(R.id.tv_cd_text)
    private val rpRainView by bindView<RedPackRainView>(R.id.rp_rain_view)

    private val rpTopIv by bindView<AppCompatImageView>(R.id.rp_top_iv)
    private val rpBottomIv by bindView<AppCompatImageView>(R.id.rp_bottom_iv)

    /**
     * Set from endTime minus startTime each time the timer starts, and used as the divisor for the
     * bar's remaining fraction.
     */
    private var progressDurationMs = 0L
    var rpListener: OnRedPackageRainListener? = null
    /**
     * Every assignment restarts the timer. Assigning null stops the rain instead.
     */
    var rpRain: RpRain? = null
        set(value) {
            field = value
            startTimerJob()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_red_package_rain, this)
        bindClickListeners()
        // The skin bitmaps are applied once, at construction; later skin changes are not picked up
        // here.
        val skin = RedPackRainSkinHelper.getSkinUrl()
        rpTopIv.setImageBitmap(skin.bgRpTop)
        rpBottomIv.setImageBitmap(skin.bgRpBottom)
        ivProgressIcon.setImageBitmap(skin.icRpRainCd)
        ivProgress.setImageBitmap(skin.rpProgress)
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    // 初始化倒计时，并管理倒计时
    //------------------------------------------------------------------------------------------------------------------------------------------

    private val rainFlow = flow {
        // The emitted value is ignored. The flow only acts as a one-second tick that never ends on
        // its own, so the collecting job must be cancelled.
        while (true) {
            emit(0)
            delay(1000)
        }
    }

    /**
     * 当前倒计时计数器（用协程实现）
     */
    private var timerJob: Job? = null

    /**
     * 倒计时显示
     */
    private fun showCountdown() {
        ivProgressIcon.visibility = View.INVISIBLE
        flProgress.visibility = View.INVISIBLE
        llcCdTime.visibility = View.VISIBLE
        updateCountdownText()
    }

    /**
     * 更新倒计时显示
     */
    @SuppressLint("SetTextI18n")
    private fun updateCountdownText() {
        rpRain?.let { rain ->
            val now = System.currentTimeMillis()
            if (now < rain.startTime) {
                val remainSeconds = (rain.startTime - now) / 1000
                // With under a second left, the integer division gives 0. The previous number then
                // stays on screen rather than showing 0.
                if (remainSeconds > 0) {
                    tvCdTime.text = " $remainSeconds "
                }
            }
        }
    }

    /**
     * 进度显示
     */
    private fun showProgress() {
        ivProgressIcon.visibility = View.VISIBLE
        flProgress.visibility = View.VISIBLE
        llcCdTime.visibility = View.GONE
        // Before the first layout pass the frame's width is 0, which would give a zero-width bar.
        // Posting defers the update until after layout.
        if (flProgress.width == 0) {
            flProgress.post {
                updateProgressBar()
            }
        } else {
            updateProgressBar()
        }
        // The rain view is started and its open listener attached only once, although showProgress
        // runs on every tick.
        if (!rpRainView.startRpRain) {
            rpRainView.startRpRain = true
            rpRainView.openListener = { rpListener?.onRedPackageOpened(it) }
        }
    }

    /**
     * 开始计时：根据红包雨的开始和结束时间动态显示倒计时或进度条
     */
    private fun startTimerJob() {
        val rain = rpRain
        if (rain == null) {
            stopRain()
            return
        }
        val now = System.currentTimeMillis()
        // If the rain has already ended, no ticker is started and the views are left as they are.
        if (now < rain.endTime) {
            progressDurationMs = rain.endTime - rain.startTime
            // Cancelling the previous job keeps a single ticker running when rpRain is reassigned.
            timerJob?.cancel()
            timerJob = CoroutineScope(Dispatchers.Main).launch {
                rainFlow.flowOn(Dispatchers.IO).collect {
                    if (System.currentTimeMillis() >= rain.startTime) {
                        showProgress()
                    } else {
                        showCountdown()
                    }
                }
            }
        }
    }

    /**
     * 更新进度的时间（每秒调用）
     */
    private fun updateProgressBar() {
        val rain = rpRain ?: return
        val now = System.currentTimeMillis()
        if (now < rain.startTime) {
            return
        }
        val elapsedTime = now - rain.startTime
        if ((0 <= elapsedTime) && (elapsedTime <= progressDurationMs)) {
            // For example, with a frame width of 300, a duration of 60000 ms and 15000 ms elapsed,
            // the bar is 300 × (1 − 0.25) = 225 px and the text reads "00:45".
            val width = flProgress.width * (1 - elapsedTime * 1.0f / progressDurationMs)
            val params = cvProgress.layoutParams
            params.width = width.toInt()
            cvProgress.layoutParams = params
            val countdownText = formatCountdown(progressDurationMs - elapsedTime)
            tvCdText.text = countdownText
        } else {
            stopRain()
            rpListener?.close()
        }
    }

    /**
     * 停止红包雨
     */
    private fun stopRain() {
        // Cancelling is enough to end the endless tick flow. The rain view's flag and draw thread
        // are stopped separately.
        timerJob?.cancel()
        rpRainView.startRpRain = false
        rpRainView.stopDrawThread()
    }

    /**
     * 格式化倒计时：毫秒时间转换成分:秒
     */
    private fun formatCountdown(ms: Long): String {
        // For example, 125000 ms gives 125 s, which is 2 min 5 s and formats as "02:05". Leftover
        // milliseconds are dropped, and minutes above 99 print with more digits.
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val countdownText = StringBuilder()
        if (minutes < 10) {
            countdownText.append("0")
        }
        countdownText.append(minutes)
        countdownText.append(":")
        if (seconds < 10) {
            countdownText.append("0")
        }
        countdownText.append(seconds)
        return countdownText.toString()
    }

    private fun bindClickListeners() {
        // Closing by hand runs the same stop-then-close sequence as when the rain expires.
        ivClose.setOnClickListener {
            stopRain()
            rpListener?.close()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the ticker and the draw thread so they don't outlive the view.
        stopRain()
    }

    /**
     * Receives each opened packet from the rain view, plus one close() call when the rain ends or
     * is dismissed.
     */
    interface OnRedPackageRainListener {
        fun onRedPackageOpened(redPackage: RedPackRainView.RedPackage)

        fun close()
    }
}
