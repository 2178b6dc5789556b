package com.brirovio.dd.data.model.manager

import androidx.lifecycle.LiveData

class CameraStateLiveData : LiveData<CameraStateLiveData.CameraState>() {
    companion object {
        /**
         * The nested holder object is created on first access, giving one shared instance.
         */
        val instance: CameraStateLiveData
            get() = SingletonFactory.sInstance
    }

    private object SingletonFactory {
        val sInstance = CameraStateLiveData()
    }

    data class CameraState(var effect: Boolean = false, var cameraFont: Boolean = false, var cameraMirror: Boolean = false)

    override fun getValue(): CameraState? {
        return super.getValue()
    }

    /**
     * Posted values arrive asynchronously, so getValue right after this may still return the old
     * state.
     */
    fun setCameraState(state: CameraState) {
        postValue(state)
    }
}
