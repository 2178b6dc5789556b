package com.brirovio.dd.util

import android.media.AudioAttributes
import android.media.SoundPool
import com.brirovio.dd.MainApplication

/**
 * One short sound (a raw resource) kept ready to play, e.g. the gift-sent sound.
 */
object SoundUtil {

    private var soundPool: SoundPool? = null
    private var soundId = 0
    private var loaded = false

    /** Loads the sound; a sound loaded before is let go. */
    fun loadSound(rawRes: Int) {
        release()
        val pool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            )
            .build()
        pool.setOnLoadCompleteListener { _, id, status -> if (id == soundId && status == 0) loaded = true }
        soundPool = pool
        soundId = pool.load(MainApplication.getInstance(), rawRes, 1)
    }

    /** Plays the loaded sound; nothing when none is loaded yet. */
    fun playSound() {
        val pool = soundPool ?: return
        if (loaded) pool.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    fun release() {
        soundPool?.release()
        soundPool = null
        loaded = false
        soundId = 0
    }
}
