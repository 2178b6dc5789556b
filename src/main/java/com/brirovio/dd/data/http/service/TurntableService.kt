/*
 * Declares the live roulette endpoints and the live configuration get and set calls for Retrofit.
 * Each method POSTs a BaseParam body and returns LiveData of BaseResponse. The configuration pair
 * reuses LiveConfSetData as both the set body and the get result.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData

import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.LiveConfSetData
import com.brirovio.dd.data.model.Turntable
import com.brirovio.dd.data.model.TurntableValid

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 转盘
 * */
interface TurntableService {

    /**
     * TurntableValid serves as both the request payload and the response payload.
     */
    @POST("/cgi/live/roulette/valid")
    fun valid(@Body param: BaseParam<TurntableValid>): LiveData<BaseResponse<TurntableValid>>

    @POST("/cgi/live/roulette/state")
    fun fetchState(@Body param: BaseParam<AnchorParam>): LiveData<BaseResponse<Turntable>>

    @POST("/cgi/live/roulette/roll")
    fun roll(@Body param: BaseParam<AnchorParam>): LiveData<BaseResponse<Turntable>>

    /**
     * The Turntable model that is sent is also the type returned.
     */
    @POST("/cgi/live/roulette/set")
    fun set(@Body param: BaseParam<Turntable>): LiveData<BaseResponse<Turntable>>

    @POST("/cgi/live/roulette/start")
    fun start(@Body param: BaseParam<Any>): LiveData<BaseResponse<Any>>

    //直播设置 获取
    @POST("/cgi/live/conf/get")
    fun liveConfGet(@Body param: BaseParam<Any>):
            LiveData<BaseResponse<LiveConfSetData>>

    //直播设置 保存
    @POST("/cgi/live/conf/set")
    fun liveConfSet(@Body param: BaseParam<LiveConfSetData>):
            LiveData<BaseResponse<Any>>
}
