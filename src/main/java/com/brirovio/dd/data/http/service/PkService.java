/*
 * Declares Retrofit endpoints for anchor PK matches. They cover plain and season records, season
 * overview, recommended and idle opponent lists with search, and the do-not-disturb setup. They
 * also cover the invitation steps (invite, cancel, reject, accept), giving up or quitting a
 * running match, fetching a match by anchor, and touch. The random, season and heart invites
 * return Call<BaseResponse<PkData>> for the caller to execute, while the plain invite returns
 * LiveData. Accept and fetchPk also yield PkData, so the invite, accept and lookup calls all parse
 * into one match model.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CancelInvitationParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.PkOnoffParam;
import com.brirovio.dd.data.http.param.PkPageParam;
import com.brirovio.dd.data.http.param.PkParam;
import com.brirovio.dd.data.http.param.PkTargetUserParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.PkRankInfo;
import com.brirovio.dd.data.model.PkRecommend;
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.model.PkSetup;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The generic type of each body fixes its payload. Invite, reject, accept, fetchPk and the three
 * invite variants take a PkTargetUserParam. Cancel takes a CancelInvitationParam, giveUpPk and
 * quitPk take a PkParam, and touch takes a LiveParam. Passing the wrong param class therefore
 * fails at compile time rather than at the server. Paged lists, both record kinds and the idle
 * list and search, share PkPageParam.
 */
public interface PkService {
    /**
     * 获取pk记录
     */
    @POST("/cgi/live/pk/list/record")
    LiveData<BaseResponse<List<PkRecord>>> fetchPkRecords(@Body BaseParam<PkPageParam> body);

    /**
     * 随机pk
     */
    @POST("/cgi/live/pk/random/invite")
    Call<BaseResponse<PkData>> randomInviteByBac(@Body BaseParam<PkTargetUserParam> body);

    /**
     * 获取排位赛pk记录
     */
    @POST("/cgi/live/pk/season/record")
    LiveData<BaseResponse<List<PkRecord>>> fetchPkRankRecords(@Body BaseParam<PkPageParam> body);

    /**
     * 获取排位赛概况
     */
    @POST("/cgi/live/pk/season/overview")
    LiveData<BaseResponse<PkRankInfo>> fetchRankPkInfo(@Body BaseParam body);

    /**
     * 排位赛pk邀请
     */
    @POST("/cgi/live/pk/season/invite")
    Call<BaseResponse<PkData>> rankInviteByBac(@Body BaseParam<PkTargetUserParam> body);

    /**
     * 获取推荐pk主播
     */
    @POST("/cgi/live/pk/list/recommended")
    LiveData<BaseResponse<PkRecommend>> fetchPkRecommendList(@Body BaseParam body);

    /**
     * 获取可以pk的主播
     */
    @POST("/cgi/live/pk/list/idle")
    LiveData<BaseResponse<List<PkGrade>>> fetchPkGrades(@Body BaseParam<PkPageParam> body);

    /**
     * 搜索可以pk的主播
     */
    @POST("/cgi/live/pk/search/idle")
    LiveData<BaseResponse<List<PkGrade>>> searchPkGrades(@Body BaseParam<PkPageParam> body);

    /**
     * pk免打扰设置
     */
    @POST("/cgi/live/pk/NoDisturbance")
    LiveData<BaseResponse<PkSetup>> fetchSetup(@Body BaseParam<PkOnoffParam> body);

    /**
     * pk 邀请
     */
    @POST("/cgi/live/pk/invite")
    LiveData<BaseResponse<PkData>> invite(@Body BaseParam<PkTargetUserParam> body);

    /**
     * 取消pk邀请
     */
    @POST("/cgi/live/pk/invite/cancel")
    LiveData<BaseResponse> cancelInvitation(@Body BaseParam<CancelInvitationParam> body);

    /**
     * 拒绝pk邀请
     */
    @POST("/cgi/live/pk/invite/reject")
    LiveData<BaseResponse> rejectInvitation(@Body BaseParam<PkTargetUserParam> body);

    /**
     * 同意pk邀请
     */
    @POST("/cgi/live/pk/invite/accept")
    LiveData<BaseResponse<PkData>> acceptInvitation(@Body BaseParam<PkTargetUserParam> body);

    /**
     * pk投降
     */
    @POST("/cgi/live/pk/giveup")
    LiveData<BaseResponse> giveUpPk(@Body BaseParam<PkParam> body);

    /**
     * 取消正在进行的pk
     */
    @POST("/cgi/live/pk/quit")
    LiveData<BaseResponse> quitPk(@Body BaseParam<PkParam> body);

    /**
     * 根据主播id获取pk房间信息
     */
    @POST("/cgi/live/pk/get")
    LiveData<BaseResponse<PkData>> fetchPk(@Body BaseParam<PkTargetUserParam> body);

    /**
     * 心意pk邀请
     */
    @POST("/cgi/live/pk/heart/invite")
    Call<BaseResponse<PkData>> heartInviteByBac(@Body BaseParam<PkTargetUserParam> body);

    /**
     * 保活
     */
    @POST("/cgi/live/pk/touch")
    Call<BaseResponse> touch(@Body BaseParam<LiveParam> body);
}
