/*
 * Retrofit interface with two POST calls for the gift hall. One fetches an overview sent with
 * GetWishParam, and the other fetches a rank list sent with GiftPavilionRankParam; both are
 * delivered as LiveData.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.GetWishParam
import com.brirovio.dd.data.http.param.GiftPavilionRankParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.GiftPavilionData
import com.brirovio.dd.data.model.GiftPavilionRank
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The overview request reuses GetWishParam rather than a type of its own.
 */
interface GiftPavilionService {

    /**
     * 获取礼物馆概览
     */
    @POST("/cgi/live/gift/hall/overview")
    fun fetchGiftPavilion(
        @Body param: BaseParam<GetWishParam>
    ): LiveData<BaseResponse<GiftPavilionData>>

    /**
     * 获取礼物馆排行列表
     */
    @POST("/cgi/live/gift/hall/rank")
    fun fetchGiftRank(
        @Body param: BaseParam<GiftPavilionRankParam>
    ): LiveData<BaseResponse<GiftPavilionRank>>


}
