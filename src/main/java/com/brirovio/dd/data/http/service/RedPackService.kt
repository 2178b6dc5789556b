/*
 * Declares the red packet endpoints as a Retrofit interface. It covers sending, viewing, opening,
 * paged records, price, info and rain skin. Each method POSTs a BaseParam body. Get, open and rain
 * open all take a RedPackIdParam.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData

import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.ContactPageParam
import com.brirovio.dd.data.http.param.RedPackIdParam
import com.brirovio.dd.data.http.param.SendRedPackParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.RedPackDetail
import com.brirovio.dd.data.model.RedPackInfo
import com.brirovio.dd.data.model.RedPackPrice
import com.brirovio.dd.data.model.RedPackRainOpen
import com.brirovio.dd.data.model.RedPackRecord
import com.brirovio.dd.data.model.Skin

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 红包相关
 * */
interface RedPackService {

    @POST("/cgi/redPack/send")
    fun sendRedPack(@Body param: BaseParam<SendRedPackParam>): LiveData<BaseResponse<Any?>>

    @POST("/cgi/redPack/get")
    fun getRedPackDetail(@Body param: BaseParam<RedPackIdParam>): LiveData<BaseResponse<RedPackDetail?>>

    /**
     * Get and open share both the body type and the RedPackDetail result. Only the path decides
     * which server action runs.
     */
    @POST("/cgi/redPack/open")
    fun openRedPack(@Body param: BaseParam<RedPackIdParam>): LiveData<BaseResponse<RedPackDetail?>>

    /**
     * The list is declared nullable here but non-null in the receive call below, even though both
     * take ContactPageParam.
     */
    @POST("/cgi/redPack/records/send")
    fun fetchRedPackRecordSendOut(@Body param: BaseParam<ContactPageParam>): LiveData<BaseResponse<List<RedPackRecord>?>>

    @POST("/cgi/redPack/records/receive")
    fun fetchRedPackRecordReceive(@Body param: BaseParam<ContactPageParam>): LiveData<BaseResponse<List<RedPackRecord>>>

    @POST("/cgi/redPack/info")
    fun fetchRedPackInfo(@Body param: BaseParam<AnchorParam>): LiveData<BaseResponse<RedPackInfo>>

    @POST("/cgi/redPack/price")
    fun fetchRedPackPrice(@Body param: BaseParam<Any>): LiveData<BaseResponse<RedPackPrice?>>

    /**
     * Rain opening takes the same id body as a normal open but returns RedPackRainOpen.
     */
    @POST("/cgi/redPack/open/rain")
    fun rainOpen(@Body param: BaseParam<RedPackIdParam>): LiveData<BaseResponse<RedPackRainOpen?>>

    /**
     * This method and the next post to the same skin path. This one returns LiveData, declared
     * nullable. The next returns a Retrofit Call that the caller must execute or enqueue itself.
     */
    @POST("/cgi/redPack/skin")
    fun fetchRedPackRainSkin(@Body param: BaseParam<Any>): LiveData<BaseResponse<Skin>>?

    @POST("/cgi/redPack/skin")
    fun fetchRedPackRainSkinByBac(@Body param: BaseParam<Any>): Call<BaseResponse<Skin>>
}
