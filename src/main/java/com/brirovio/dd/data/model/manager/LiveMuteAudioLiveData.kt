package com.brirovio.dd.data.model.manager

import androidx.lifecycle.LiveData

object LiveMuteAudioLiveData : LiveData<Boolean>() {

    /**
     * Posted asynchronously, so it is safe to call off the main thread.
     */
    fun setLiveMuteAudio(mute: Boolean) {
        postValue(mute)
    }
}
