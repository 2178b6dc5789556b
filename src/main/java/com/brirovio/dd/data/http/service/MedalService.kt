/*
 * Declares the medal and title endpoints as a Retrofit interface. Each method sends a POST to a
 * fixed path, serializes its argument (wrapped in BaseParam) as the request body, and returns the
 * parsed BaseResponse as LiveData. The methods share no state and need no particular call order.
 * Title and label variants mirror each other across list, save, wall and detail calls. Every path
 * starts with a slash, so Retrofit resolves it against the host of the base URL and drops any path
 * segment the base URL carries.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData

import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.PageParam
import com.brirovio.dd.data.http.param.medal.LabelKeyParam
import com.brirovio.dd.data.http.param.medal.MedalInfoParam
import com.brirovio.dd.data.http.param.medal.MedalParam
import com.brirovio.dd.data.http.param.medal.SaveMedalsParam
import com.brirovio.dd.data.http.param.medal.SetMedalParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.medal.ManagerMedal
import com.brirovio.dd.data.model.medal.ManagerWear
import com.brirovio.dd.data.model.medal.Medal
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.data.model.medal.MedalList
import com.brirovio.dd.data.model.medal.MedalWall
import com.brirovio.dd.data.model.medal.TitleList

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 徽章 称号
 * */
interface MedalService {

    /**
     * Returns the same ManagerMedal model as the label list below, so callers can tell titles from
     * labels only by which method they invoked.
     */
    @POST("/cgi/medal/manager/titel/list")
    fun fetchManagerTitleList(@Body param: BaseParam<Any>):
            LiveData<BaseResponse<ManagerMedal?>>

    /**
     * The body is an untyped BaseParam<Any>, so the compiler accepts any payload and whatever is
     * passed gets serialized as-is.
     */
    @POST("/cgi/medal/manager/label/list")
    fun fetchManagerMedalList(@Body param: BaseParam<Any>):
            LiveData<BaseResponse<ManagerMedal?>>

    /**
     * Posts to the bare manager path and yields ManagerWear, a different model from the two
     * manager list calls above.
     */
    @POST("/cgi/medal/manager")
    fun fetchManagerWearList(@Body param: BaseParam<Any>):
            LiveData<BaseResponse<ManagerWear?>>

    /**
     * 保存称号
     * */
    @POST("/cgi/medal/titel/save")
    fun saveTitles(@Body param: BaseParam<SaveMedalsParam>)
            : LiveData<BaseResponse<Any?>>

    /**
     * 保存徽章
     * */
    @POST("/cgi/medal/label/save")
    fun saveMedals(@Body param: BaseParam<SaveMedalsParam>)
            : LiveData<BaseResponse<Any?>>

    /**
     * 徽章墙
     * */

    @POST("/cgi/medal/label/wall")
    fun fetchMedalWall(@Body param: BaseParam<AnchorParam>): LiveData<BaseResponse<MedalWall?>>

    /**
     * 称号墙
     * */
    @POST("/cgi/medal/titel/wall")
    fun fetchTitleWall(@Body param: BaseParam<AnchorParam>): LiveData<BaseResponse<MedalWall?>>

    /**
     * The self title detail yields a single MedalAll. The self label detail below takes the same
     * LabelKeyParam but yields a List of Medal.
     */
    @POST("/cgi/medal/titel/info/self")
    fun fetchSelfTitleDetail(@Body param: BaseParam<LabelKeyParam>)
            : LiveData<BaseResponse<MedalAll?>>

    /**
     * 徽章详情
     * */
    @POST("/cgi/medal/label/info")
    fun fetchMedalDetailOther(@Body param: BaseParam<MedalInfoParam>)
            : LiveData<BaseResponse<MedalAll?>>

    /**
     * 徽章详情 已解锁
     * */
    @POST("/cgi/medal/label/info/self")
    fun fetchMedalDetail(@Body param: BaseParam<LabelKeyParam>)
            : LiveData<BaseResponse<List<Medal>>>

    /**
     * 徽章 进行中
     * */
    @POST("/cgi/medal/task/inProgress")
    fun fetchMedal(@Body param: BaseParam<PageParam>)
            : LiveData<BaseResponse<List<Medal>>>

    /**
     * 解锁 徽章列表
     * */
    @POST("/cgi/medal/label/mine")
    fun fetchMedalList(@Body param: BaseParam<MedalParam>)
            : LiveData<BaseResponse<MedalList?>>

    /**
     * 解锁 称号列表
     * */
    @POST("/cgi/medal/titel/mine")
    fun fetchTitleList(@Body param: BaseParam<MedalParam>)
            : LiveData<BaseResponse<TitleList?>>

    /**
     * The response payload here is declared as non-null Any, while the save and remove calls
     * declare it nullable.
     */
    @POST("/cgi/medal/set")
    fun setMedal(@Body param: BaseParam<SetMedalParam>): LiveData<BaseResponse<Any>>

    /**
     * 徽章移除
     * */
    @POST("/cgi/medal/remove")
    fun removeMedal(
        @Body param:
        BaseParam<LabelKeyParam>
    ): LiveData<BaseResponse<Any?>>
}
