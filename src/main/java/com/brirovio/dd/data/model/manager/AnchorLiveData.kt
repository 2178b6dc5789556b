package com.brirovio.dd.data.model.manager

import androidx.lifecycle.MutableLiveData
import com.brirovio.dd.data.model.Anchor

object AnchorLiveData : MutableLiveData<Anchor>() {

    override fun getValue(): Anchor? {
        return super.getValue()
    }

    /**
     * postValue lets this be called from any thread; observers see it later on the main thread.
     */
    fun setAnchor(anchor: Anchor) {
        postValue(anchor)
    }
}
