/*
 * Retrofit interface for guard ranks, the caller's guard entries and own rank, guard info and
 * buying a guard. Every method POSTs a BaseParam body and returns LiveData through a call adapter.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.GuardInfoParam
import com.brirovio.dd.data.http.param.GuardMeParam
import com.brirovio.dd.data.http.param.GuardParam
import com.brirovio.dd.data.http.param.GuardRankParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.GuardInfo
import com.brirovio.dd.data.model.GuardRank
import com.brirovio.dd.data.model.GuardRankMe
import com.brirovio.dd.data.model.GuardRankSort
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * fetchGuardMe and fetchGuardMy send the same GuardMeParam and parse the same GuardRankMe; only
 * their paths differ.
 */
interface GuardService {

    /**
     * 获取守护排行列表
     */
    @POST("/cgi/guard/rank/list")
    fun fetchGuardRank(
        @Body param: BaseParam<GuardRankParam>
    ): LiveData<BaseResponse<GuardRank>>

    /**
     * 获取历史守护排行列表
     */
    @POST("/cgi/guard/me")
    fun fetchGuardMe(
        @Body param: BaseParam<GuardMeParam>
    ): LiveData<BaseResponse<GuardRankMe>>

    /**
     * 获取自己的守护排行
     */
    @POST("/cgi/guard/myGuards")
    fun fetchGuardMy(
        @Body param: BaseParam<GuardMeParam>
    ): LiveData<BaseResponse<GuardRankMe>>

    /**
     * 获取自己的排名
     */
    @POST("/cgi/guard/rank/my")
    fun fetchGuardRankSort(
        @Body param: BaseParam<GuardInfoParam>
    ): LiveData<BaseResponse<GuardRankSort>>

    /**
     * fetchGuardInfo and fetchGuardRankSort share GuardInfoParam, so one built param can feed both
     * requests.
     */
    @POST("/cgi/guard/info")
    fun fetchGuardInfo(
        @Body param: BaseParam<GuardInfoParam>
    ): LiveData<BaseResponse<GuardInfo>>

    /**
     * The result data is typed Any, so callers get no typed payload back from a purchase.
     */
    @POST("/cgi/guard/buy")
    fun gotoGuard(
        @Body param: BaseParam<GuardParam>
    ): LiveData<BaseResponse<Any>>

}
