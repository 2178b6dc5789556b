/*
 * Fetches the anchor level data by wrapping an empty parameter and returning the AnchorService
 * LiveData response.
 */
package com.brirovio.dd.vm

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.AnchorService
import com.brirovio.dd.data.model.AnchorLevelData

class AnchorLevelViewModel : ViewModel() {
    // 延迟初始化配置存储
    private val mPreferences: SharedPreferences by lazy {
        // The preferences file is opened only when the property is first read, through the
        // application singleton, in private mode.
        MainApplication.getInstance().getSharedPreferences("anchor_level_config", Context.MODE_PRIVATE)
    }

    fun loadLevelData(): LiveData<BaseResponse<AnchorLevelData>> {
        // Nothing is cached here, so each call makes a new request and observers watch the
        // LiveData it returns.
        return ServiceFactory.getService(AnchorService::class.java).fetchLevelData(BaseParam())
    }

    companion object
}
