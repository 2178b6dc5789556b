/*
 * Declares the Retrofit endpoints for guest co-hosting in a live room: joining, accepting,
 * rejecting, cancelling and hanging up, 1v1 invites, guest lists and greetings. Most methods
 * return LiveData of a BaseResponse, and the join-flow calls decode into GuestList. touch and the
 * two Silently methods return a Retrofit Call instead, which sends nothing until the caller runs
 * execute() or enqueue(), and each Call can run only once.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.GuestLiveJoinParam;
import com.brirovio.dd.data.http.param.HostHelloParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.LiveTargetUserParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.Live1v1Invite;
import com.brirovio.dd.data.model.UserBase;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GuestLiveService {

    /**
     * 申请连麦
     */
    @POST("/cgi/live/guest/join")
    LiveData<BaseResponse<GuestList>> join(@Body BaseParam<GuestLiveJoinParam> param);

    /**
     * 接受连麦
     */
    @POST("/cgi/live/guest/join/accept")
    LiveData<BaseResponse<GuestList>> accept(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * 拒绝连麦
     */
    @POST("/cgi/live/guest/join/reject")
    LiveData<BaseResponse<GuestList>> reject(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * 取消连麦
     */
    @POST("/cgi/live/guest/join/cancel")
    LiveData<BaseResponse<GuestList>> cancel(@Body BaseParam<LiveParam> param);

    /**
     * Guest-side hang-up; guestHangupSilently hits the same path as a Call.
     */
    @POST("/cgi/live/guest/hangup")
    LiveData<BaseResponse<GuestList>> guestHangup(@Body BaseParam<LiveParam> param);

    /**
     * Both this and getCurLive1v1User send HostHelloParam and decode Live1v1Invite, on the invite
     * path and its /state sub-path.
     */
    @POST("/cgi/live/guest/1v1/invite")
    LiveData<BaseResponse<Live1v1Invite>> live1v1Invite(@Body BaseParam<HostHelloParam> param);

    @POST("/cgi/live/guest/1v1/invite/state")
    LiveData<BaseResponse<Live1v1Invite>> getCurLive1v1User(@Body BaseParam<HostHelloParam> param);

    /**
     * 获取直播连麦用户列表
     */
    @POST("/cgi/live/guest/list")
    LiveData<BaseResponse<GuestList>> fetchGuests(@Body BaseParam<LiveParam> param);

    /**
     * 1v1连线邀请列表
     */
    @POST("/cgi/live/guest/1v1/invite/list")
    LiveData<BaseResponse<List<UserBase>>> live1v1InviteUserList(@Body BaseParam<PageParam> param);

    /**
     * 把主播掉线的接口
     */
    @POST("/cgi/live/guest/touch")
    Call<BaseResponse> touch(@Body BaseParam<LiveParam> param);

    /**
     * Host-side hang-up names the guest through LiveTargetUserParam, unlike guestHangup, which
     * sends only LiveParam.
     */
    @POST("/cgi/live/guest/hangup/by/host")
    LiveData<BaseResponse<GuestList>> hostHangup(@Body BaseParam<LiveTargetUserParam> param);

    /**
     * Same path as guestHangup, returned as a Call so the caller can fire it without observing
     * LiveData.
     */
    @POST("/cgi/live/guest/hangup")
    Call<BaseResponse<GuestList>> guestHangupSilently(@Body BaseParam<LiveParam> param);

    /**
     * Same path as cancel, returned as a Call.
     */
    @POST("/cgi/live/guest/join/cancel")
    Call<BaseResponse<GuestList>> cancelSilently(@Body BaseParam<LiveParam> param);

    /**
     * 主播和 嘉宾连麦时，嘉宾说打招呼的话发送
     */
    @POST("/cgi/live/guest/helo")
    LiveData<BaseResponse> guestHello(@Body BaseParam<LiveParam> param);

    /**
     * 主播和 嘉宾连麦时，主播说打招呼的话发送
     */
    @POST("/cgi/live/guest/ehlo")
    LiveData<BaseResponse> hostHello(@Body BaseParam<HostHelloParam> param);
}
