/*
 * Holds two lazily built LiveData holders, each seeded from a skin helper.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.util.DisplaySkin
import com.brirovio.dd.util.RedPackRainSkinHelper
import com.brirovio.dd.util.RedPackSkin
import com.brirovio.dd.util.SkinHelper

class SkinViewModel : ViewModel() {

    /**
     * Each helper is queried only on the first read of the lazy value, not when the ViewModel is
     * constructed.
     */
    private val displaySkin = lazy {
        MutableLiveData<DisplaySkin>(SkinHelper.getSkinUrl())
    }
    private val redPackSkin = lazy {
        MutableLiveData<RedPackSkin>(RedPackRainSkinHelper.getSkinUrl())
    }
}
