/*
 * Retrofit interface for the zoo round feature: entering, round and reward info, sending gifts,
 * history lists, lottery info and repeating. Every method POSTs a BaseParam. All but
 * fetZooLotteryInfoBac return LiveData, and that one returns a Call for the same lottery path.
 * History and lottery queries share CrazyZooHistoryParam, while round queries use PageParam.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.CrazyZooHistoryParam
import com.brirovio.dd.data.http.param.PageParam
import com.brirovio.dd.data.http.param.RepeatParam
import com.brirovio.dd.data.http.param.SendCrazyGiftParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.im.payload.live.CrazyZoo
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHistory
import com.brirovio.dd.data.model.crazyzoo.CrazyZooRepeat
import com.brirovio.dd.data.model.crazyzoo.CrazyZooRoundInfo
import com.brirovio.dd.data.model.crazyzoo.GiftBulletScreen
import com.brirovio.dd.data.model.crazyzoo.GiftInfo
import com.brirovio.dd.data.model.crazyzoo.LotteryInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CrazyZooService {

    /**
     * entryCrazyZoo and getLatest both parse CrazyZoo, a type from the im payload package.
     */
    @POST("/cgi/zoo/entry/init")
    fun entryCrazyZoo(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<CrazyZoo>>

    @POST("/cgi/zoo/getSimpleHistory")
    fun fetchSampleHistory(
        @Body param: BaseParam<CrazyZooHistoryParam>
    ): LiveData<BaseResponse<List<GiftInfo>>>

    /**
     * fetchMyHistory, fetchAllHistory and fetchHistoryDetail all send CrazyZooHistoryParam and
     * parse List<CrazyZooHistory>; only their paths differ.
     */
    @POST("/cgi/zoo/getOwnHistory")
    fun fetchMyHistory(
        @Body param: BaseParam<CrazyZooHistoryParam>
    ): LiveData<BaseResponse<List<CrazyZooHistory>>>


    @POST("/cgi/zoo/getDetailedHistory")
    fun fetchAllHistory(
        @Body param: BaseParam<CrazyZooHistoryParam>
    ): LiveData<BaseResponse<List<CrazyZooHistory>>>

    /**
     * fetchBalance and fetchRewardInfo parse the same GiftBulletScreen model from different paths.
     */
    @POST("/cgi/zoo/getRoundOtherInfo")
    fun fetchBalance(
        @Body param: BaseParam<PageParam>
    ): LiveData<BaseResponse<GiftBulletScreen>>

    @POST("/cgi/zoo/getRoundInfo")
    fun fetchZooGift(
        @Body param: BaseParam<PageParam>
    ): LiveData<BaseResponse<CrazyZooRoundInfo>>

    /**
     * sendGift parses the same GiftSend model that FansGroupService.joinFansGroup returns.
     */
    @POST("/cgi/zoo/sendGift")
    fun sendGift(
        @Body param: BaseParam<SendCrazyGiftParam>
    ): LiveData<BaseResponse<GiftSend>>

    @POST("/cgi/zoo/getLastRoundRewardInfo")
    fun fetchRewardInfo(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<GiftBulletScreen>>

    /**
     * 获取最近的没有结束的抽奖记录
     */
    @POST("/cgi/zoo/get/now")
    fun getLatest(
        @Body param: BaseParam<CrazyZooHistoryParam>
    ): LiveData<BaseResponse<CrazyZoo>>

    @POST("/cgi/zoo/getCurrentUserOneRoundRecord")
    fun fetchHistoryDetail(
        @Body param: BaseParam<CrazyZooHistoryParam>
    ): LiveData<BaseResponse<List<CrazyZooHistory>>>

    @POST("/cgi/zoo/getLotteryInfo")
    fun fetZooLotteryInfo(
        @Body param: BaseParam<CrazyZooHistoryParam>
    ): LiveData<BaseResponse<LotteryInfo>>

    /**
     * Call twin of fetZooLotteryInfo with the same path and body, executed or enqueued by the
     * caller rather than observed.
     */
    @POST("/cgi/zoo/getLotteryInfo")
    fun fetZooLotteryInfoBac(
        @Body param: BaseParam<CrazyZooHistoryParam>
    ): Call<BaseResponse<LotteryInfo>>

    @POST("/cgi/zoo/repeat")
    fun repeat(
        @Body param: BaseParam<RepeatParam>
    ): LiveData<BaseResponse<CrazyZooRepeat>>

}
