/*
 * Counts down once per second from the given number of seconds to zero and reports each remaining
 * value to the listener in milliseconds on the main thread. Starting a new countdown cancels the
 * previous one, and release cancels it and drops the listener.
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

class TimeCountDown : ILiveViewController {

    private var job: Job? = null

    private var listener: TimeDownListener? = null

    private fun countdownFlow(seconds: Long): Flow<Long> = flow {
        // Inclusive of zero, so 3 emits 3, 2, 1, 0, which is four ticks reported as 3000, 2000,
        // 1000 and 0.
        for (i in seconds downTo 0) {
            emit(i)
            delay(1000)  // 每秒发射一次
        }
    }

    fun startCountdown(seconds: Long) {
        // Cancels any running countdown so two never tick at once.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            countdownFlow(seconds)
                .flowOn(Dispatchers.IO)  // 在 IO 调度器上执行协程
                .collect {
                    Log.e("LiveCountDown", it.toString())
                    launch(Dispatchers.Main) {  // 切换到主线程回调
                        listener?.onTick(it * 1000)
                    }
                }

        }

    }

    fun setListener(listener: TimeDownListener) {
        this.listener = listener
    }

    override fun release() {
        job?.cancel()
        listener = null
    }

    interface TimeDownListener {
        fun onTick(millis: Long)
    }
}
