/*
 * Reads and sets the server-side record switch; each call returns the LiveData from RecordService.
 */
package com.brirovio.dd.vm

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.RecordSetParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.RecordService
import com.brirovio.dd.data.model.RecordInfo

class RecordViewModel : ViewModel() {

    companion object {
        private const val RECORD_SP_NAME = "record_sp"
    }

    /**
     * The private record_sp preferences are opened through the application instance only when
     * value is first read.
     */
    private val spLazy: Lazy<SharedPreferences> = lazy {
        MainApplication.getInstance().getSharedPreferences(RECORD_SP_NAME, Context.MODE_PRIVATE)
    }

    fun getRecordSwitch(): LiveData<BaseResponse<RecordInfo>> {
        return ServiceFactory.getService(RecordService::class.java)
            .recordSwitch(BaseParam())
    }

    fun setRecordSwitch(on: Boolean): LiveData<BaseResponse<Any?>> {
        // The new on/off state travels as RecordSetParam inside BaseParam.
        val param: BaseParam<RecordSetParam> = BaseParam(RecordSetParam(on))
        return ServiceFactory.getService(RecordService::class.java).recordSwitchSet(param)
    }

}
