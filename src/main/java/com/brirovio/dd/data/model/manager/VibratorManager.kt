package com.brirovio.dd.data.model.manager

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.brirovio.dd.MainApplication

/**
 * 震动管理
 */
class VibratorManager {
    private var vibrator: Vibrator? = null

    /**
     * Uses the application context, so the singleton holds no activity reference.
     */
    init {
        if (vibrator == null)
            vibrator = MainApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private object SingletonFactory {
        val instance = VibratorManager()
    }

    companion object {
        val instance: VibratorManager
            get() = SingletonFactory.instance
    }

    /**
     * 震动连接，
     * @param timings，震动时长数组
     * @param repeat ，如果数组索引 >= 0，则会循环该效果，不再遍历数组，直到被 取消
     */
    fun vibrate(timings: LongArray, repeat: Int) {
        // API 26 and later take a VibrationEffect; older releases use the deprecated array
        // overload with the same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val effect = VibrationEffect.createWaveform(timings, repeat)
            vibrator?.vibrate(effect)
        } else
            vibrator?.vibrate(timings, repeat)
    }

    /**
     * Passing -1 plays the pattern once without repeating.
     */
    fun vibrate(timings: LongArray) {
        vibrate(timings, -1)
    }

    fun cancel(){
        vibrator?.cancel()
    }
}
