/*
 * Retrofit interface for the short ID endpoints: checking a candidate ID, setting it, using and
 * buying the premium variant, and reading the current state. Every method POSTs a BaseParam body
 * and returns LiveData, so the Retrofit instance that creates it needs a LiveData call adapter.
 * Checking and setting both send CheckIdParam, and the other three send an untyped payload.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.CheckIdParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.BrightNumber
import com.brirovio.dd.data.model.CheckId
import retrofit2.http.Body
import retrofit2.http.POST

interface BrightService {

    /**
     * 检测显ID
     */
    @POST("/cgi/shortId/check/duplicate")
    fun checkId(
        @Body param: BaseParam<CheckIdParam>
    ): LiveData<BaseResponse<CheckId>>

    /**
     * 修改显ID
     */
    @POST("/cgi/shortId/set")
    fun setId(
        @Body param: BaseParam<CheckIdParam>
    ): LiveData<BaseResponse<Any?>>

    /**
     * 使用超级显ID
     */
    @POST("/cgi/shortId/use")
    fun use(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<Any?>>

    /**
     * 购买超级显ID权限
     */
    @POST("/cgi/shortId/premium/buy")
    fun buySuperId(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<Any?>>

    /**
     * The result is declared as a nullable BrightNumber, so observers have to handle null data.
     */
    @POST("/cgi/shortId/state")
    fun fetchState(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<BrightNumber?>>


}
