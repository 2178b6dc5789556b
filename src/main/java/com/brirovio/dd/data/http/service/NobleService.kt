/*
 * Declares the noble endpoints as a Retrofit interface. Each method POSTs its BaseParam body to a
 * fixed path and exposes the parsed BaseResponse through LiveData. Getters and setters are
 * separate calls with no shared state. The read calls and buyNoble take an untyped BaseParam<Any>.
 * The setters take typed OnoffParam or NobleTitleParam bodies.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData

import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.NobleTitleParam
import com.brirovio.dd.data.http.param.OnoffParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.im.payload.live.LiveOnoff
import com.brirovio.dd.data.model.NobleInfo
import com.brirovio.dd.data.model.NobleRank
import com.brirovio.dd.data.model.NobleTitle
import com.brirovio.dd.data.model.NobleTitleRecord

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 贵族相关
 * */
interface NobleService {

    //获取贵族信息
    @POST("/cgi/noble/mine")
    fun fetchNobleInfo(@Body param: BaseParam<Any>): LiveData<BaseResponse<NobleInfo>>

    //设置神秘贵族
    @POST("/cgi/noble/mystery/set")
    fun setMystery(@Body onoffParam: BaseParam<OnoffParam>): LiveData<BaseResponse<Any>>


    //获取神秘贵族状态
    @POST("/cgi/noble/mystery/stat")
    fun fetchMysteryState(@Body param: BaseParam<Any>):
            LiveData<BaseResponse<LiveOnoff>>


    //设置贵族称号
    @POST("/cgi/noble/title/set")
    fun setTitle(@Body param: BaseParam<NobleTitleParam>): LiveData<BaseResponse<Any>>

    /**
     * Reads the current title as NobleTitle, while setTitle above writes it with a NobleTitleParam
     * body.
     */
    @POST("/cgi/noble/title/get")
    fun getTitle(@Body param: BaseParam<Any>): LiveData<BaseResponse<NobleTitle>>

    /**
     * The title history comes back as a non-null List of NobleTitleRecord inside BaseResponse.
     */
    @POST("/cgi/noble/title/record")
    fun fetchNobleTitleRecord(@Body param: BaseParam<Any>): LiveData<BaseResponse<List<NobleTitleRecord>>>

    //获取贵族等级表
    @POST("/cgi/noble/rank")
    fun fetchRank(@Body param: BaseParam<Any>): LiveData<BaseResponse<NobleRank>>

    /**
     * The body is an untyped BaseParam<Any>, so the compiler does not check what the purchase
     * request carries.
     */
    @POST("/cgi/noble/buy")
    //购买贵族
    fun buyNoble(@Body param: BaseParam<Any>): LiveData<BaseResponse<Any>>

}
