/*
 * Declares the live recording switch endpoints for Retrofit. One POST reads the setting as
 * RecordInfo, and the other writes it with a RecordSetParam body.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData

import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.RecordSetParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.RecordInfo

import retrofit2.http.Body
import retrofit2.http.POST

/**
 *  直播录制
 * */
interface RecordService {


    //录制信息
    @POST("/cgi/live/record/switch")
    fun recordSwitch(@Body param: BaseParam<Any>)
            : LiveData<BaseResponse<RecordInfo>>

    /**
     * The payload is declared as nullable Any, so no typed result comes back.
     */
    @POST("/cgi/live/record/switch/set")
    fun recordSwitchSet(@Body param: BaseParam<RecordSetParam>) :
            LiveData<BaseResponse<Any?>>
}
