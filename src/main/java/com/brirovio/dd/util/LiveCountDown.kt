/*
 * Runs a per-second counter in a coroutine and reports to a listener when the counter reaches 120.
 * startCountDown owns the single job. Starting again cancels the previous count. reset stops it,
 * and release also drops the listener.
 */
package com.brirovio.dd.util

import android.util.Log
import com.brirovio.dd.ui.widget.live.ILiveViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class LiveCountDown : ILiveViewController {
    private var seconds: Int = 120 // 默认为2分钟（120秒）
    private var listener: CountDownListener? = null
    private var countDownJob: Job? = null

    fun start() {
        startCountDown(seconds)
    }

    // 定义倒计时监听接口
    interface CountDownListener {
        fun onTick(millisUntilFinished: Long)
    }

    // 设置监听器
    fun setListener(listener: CountDownListener) {
        this.listener = listener
    }

    /**
     * Emits 0 through seconds inclusive, one value per second. For 120 that is 121 values over
     * about 120 seconds.
     */
    private fun countdownFlow(seconds: Int): Flow<Int> = flow {
        for (i in 0..seconds) {
            emit(i)
            delay(1000)  // 每秒发射一次

        }
    }

    fun startCountDown(seconds: Int) {
        this.seconds = seconds
        countDownJob?.cancel()
        // The scope is not tied to any lifecycle, so only reset, release or a restart cancels the
        // job.
        countDownJob = CoroutineScope(Dispatchers.Default).launch {
            countdownFlow(seconds)
                .flowOn(Dispatchers.Main)
                .collect { currentTick ->
                    // 添加日志输出每次更新的秒数
                    Log.e("LiveCountDown", currentTick.toString())
                    launch(Dispatchers.Default) {

                        // Only tick 120 reaches the listener, as 120000 ms. A count shorter than
                        // 120 never calls onTick, and it fires once at the end of the default
                        // count.
                        when (currentTick) {
                            120 -> {
                                listener?.onTick(currentTick * 1000L)
                            }
                        }
                    }
                }
        }
    }


    // 停止倒计时
    override fun reset() {
        countDownJob?.cancel()
    }

    override fun release() {
        countDownJob?.cancel()
        listener = null
    }

}
