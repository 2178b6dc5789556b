package com.brirovio.dd.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brirovio.dd.data.http.PlainCallback
import com.brirovio.dd.data.http.PlainServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.MiscService
import com.brirovio.dd.data.http.service.RedPackService
import com.brirovio.dd.data.model.Skin

/**
 * Fetches the skins the server sets (main bar, red-pack rain), stores them with SkinHelper and
 * RedPackRainSkinHelper, and hands the main bar skin to the main screen.
 */
object AppSkinHelper {

    /** The same object, under the name the main screen reads. */
    @JvmField
    val instance: AppSkinHelper = this

    private val skinLiveData = MutableLiveData<DisplaySkin>()

    /** The current main bar skin, updated whenever a fetch stores a new one. */
    fun getSkinLiveData(): LiveData<DisplaySkin> {
        if (skinLiveData.value == null) skinLiveData.value = SkinHelper.getSkinUrl()
        return skinLiveData
    }

    /**
     * Asks the server for the main bar skin; an answer with a skin stores it (none clears the
     * stored one) and publishes what SkinHelper then gives.
     */
    fun fetchNavSkin() {
        PlainServiceFactory.getService(MiscService::class.java).fetchSkinByBac(BaseParam<Any>())
            .enqueue(object : PlainCallback<BaseResponse<Skin>>() {
                override fun onSucceed(response: BaseResponse<Skin>) {
                    if (!response.isSuccess) return
                    SkinHelper.saveSkin(response.data)
                    skinLiveData.postValue(SkinHelper.getSkinUrl())
                }

                override fun onFailed(message: String) {
                    LogUtil.logError("AppSkinHelper", "fetchNavSkin: $message")
                }
            })
    }

    /** Asks the server for the red-pack rain skin and stores the answer. */
    fun fetchRedPackRainSkin() {
        PlainServiceFactory.getService(RedPackService::class.java).fetchRedPackRainSkinByBac(BaseParam())
            .enqueue(object : PlainCallback<BaseResponse<Skin>>() {
                override fun onSucceed(response: BaseResponse<Skin>) {
                    if (!response.isSuccess) return
                    RedPackRainSkinHelper.saveSkin(response.data)
                }

                override fun onFailed(message: String) {
                    LogUtil.logError("AppSkinHelper", "fetchRedPackRainSkin: $message")
                }
            })
    }
}
