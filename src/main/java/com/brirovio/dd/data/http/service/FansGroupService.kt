/*
 * Retrofit interface for fan groups: joining, members and overview, tasks, join conditions, level,
 * ranks, creation, renaming, status and the groups a user has joined. Every method POSTs a
 * BaseParam and returns LiveData. Most results are declared nullable, so observers must expect
 * null data; fetchTask and createFansGroup declare non-null types. Overview, task, condition and
 * level requests send FansIdParam, creation and renaming send NameParam, and status uses
 * AnchorParam.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.FansGroupRanksParam
import com.brirovio.dd.data.http.param.FansIdParam
import com.brirovio.dd.data.http.param.JoinFansGroupParam
import com.brirovio.dd.data.http.param.NameParam
import com.brirovio.dd.data.http.param.PageParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.fansgroup.CheckName
import com.brirovio.dd.data.model.fansgroup.FansGroup
import com.brirovio.dd.data.model.fansgroup.FansGroupInfo
import com.brirovio.dd.data.model.fansgroup.FansGroupRank
import com.brirovio.dd.data.model.fansgroup.FansGroupTask
import com.brirovio.dd.data.model.fansgroup.FansStatus
import com.brirovio.dd.data.model.fansgroup.JoinCondition
import com.brirovio.dd.data.model.fansgroup.MyJoinFansGroup
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * checkUpdateName and updateName are separate calls and nothing here links them, so running the
 * pre-check before the rename is up to the caller. The joinFansGroup result shares the GiftSend
 * model with CrazyZooService.sendGift.
 */
interface FansGroupService {

    /**
     * 加入粉丝团
     */
    @POST("/cgi/fans/join")
    fun joinFansGroup(
        @Body param: BaseParam<JoinFansGroupParam>
    ): LiveData<BaseResponse<GiftSend?>>

    /**
     * 粉丝团成员列表
     */
    @POST("/cgi/fans/act/members")
    fun fetchMembers(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<FansGroup?>>

    /**
     * 获取用户是否是粉丝团成员，返回的是粉丝团名
     */
    @POST("/cgi/fans/overview")
    fun overview(
        @Body param: BaseParam<FansIdParam>
    ): LiveData<BaseResponse<FansGroup?>>
    /**
     * 粉丝团成员任务
     */
    @POST("/cgi/fans/task")
    fun fetchTask(
        @Body param: BaseParam<FansIdParam>
    ): LiveData<BaseResponse<List<FansGroupTask>>>

    /**
     * 加入粉丝团条件
     */
    @POST("/cgi/fans//join/condition")
    fun joinCondition(
        @Body param: BaseParam<FansIdParam>
    ): LiveData<BaseResponse<JoinCondition?>>

    /**
     * 粉丝团等级
     */
    @POST("/cgi/fans/lev")
    fun fetchLevel(
        @Body param: BaseParam<FansIdParam>
    ): LiveData<BaseResponse<FansGroupInfo?>>
    /**
     * 粉丝团排行
     */
    @POST("/cgi/fans/rank")
    fun fetchRanks(
        @Body param: BaseParam<FansGroupRanksParam>
    ): LiveData<BaseResponse<FansGroupRank?>>

    /**
     * 开通粉丝团
     */
    @POST("/cgi/fans/create")
    fun createFansGroup(
        @Body param: BaseParam<NameParam>
    ): LiveData<BaseResponse<FansStatus>>

    /**
     * 预检查名字
     */
    @POST("/cgi/fans/pre/check")
    fun checkUpdateName(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<CheckName?>>

    /**
     * 修改名字
     */
    @POST("/cgi/fans/update")
    fun updateName(
        @Body param: BaseParam<NameParam>
    ): LiveData<BaseResponse<Any?>>

    /**
     * 获取状态信息
     */
    @POST("/cgi/fans/get/status/info")
    fun getStatusInfo(
        @Body param: BaseParam<AnchorParam>
    ): LiveData<BaseResponse<FansStatus?>>

    /**
     * 获取我加入的粉丝团列表
     */
    @POST("/cgi/fans/my/join/fans")
    fun fetchJoinFansGroupList(
        @Body param: BaseParam<PageParam>
    ): LiveData<BaseResponse<MyJoinFansGroup?>>

}
