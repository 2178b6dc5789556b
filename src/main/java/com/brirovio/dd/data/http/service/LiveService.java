/*
 * Declares the Retrofit endpoints for live rooms. They cover activity banners, hot anchors, admin
 * and audience lists, and stickers. They also cover entering a room by the free, passphrase,
 * ticket and per-minute routes, starting, converting and ending a broadcast, and barrage and quick
 * messages. Every method posts a BaseParam wrapper as the request body through the Retrofit
 * converter. Most methods return LiveData, so the Retrofit instance that creates this interface
 * must have a call adapter that yields LiveData. The only two Call methods, reportShare and
 * entryCheck, are started by the caller with execute or enqueue.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ChangeRoomTypeParam;
import com.brirovio.dd.data.http.param.EntryLiveParam;
import com.brirovio.dd.data.http.param.EntryLiveSourceParam;
import com.brirovio.dd.data.http.param.EntryTicketLiveParam;
import com.brirovio.dd.data.http.param.ExitLiveParam;
import com.brirovio.dd.data.http.param.LiveOffParam;
import com.brirovio.dd.data.http.param.LiveOnParam;
import com.brirovio.dd.data.http.param.LivePageParam;
import com.brirovio.dd.data.http.param.MuteRemoteAudioParam;
import com.brirovio.dd.data.http.param.QuickMsgParam;
import com.brirovio.dd.data.http.param.QuickMsgStatisticsParam;
import com.brirovio.dd.data.http.param.ReportWatchTimeParam;
import com.brirovio.dd.data.http.param.SecretLiveChangeParam;
import com.brirovio.dd.data.http.param.SendBulletScreenParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.data.model.BulletCard;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.data.model.LiveAnchorRank;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LiveQuickMsg;
import com.brirovio.dd.data.model.LiveQuickMsg2;
import com.brirovio.dd.data.model.PayPriceMinuteData;
import com.brirovio.dd.data.model.SecretLiveData;
import com.brirovio.dd.data.model.UserRelation;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation as a dynamic proxy. Because every path starts with "/", it
 * resolves against the host root of the base URL, and any path segment in the base URL is dropped.
 */
public interface LiveService {
    /**
     * 主播活动横幅列表
     */
    @POST("/cgi/active/preaper/banner")
    LiveData<BaseResponse<List<Banner>>> acnhorEventBanner(@Body BaseParam<Object> body);

    /**
     * 获取热门主播
     */
    @POST("/cgi/live/weight/rank")
    LiveData<BaseResponse<LiveAnchorRank>> fetchRankHotList(@Body BaseParam<AnchorParam> body);

    /**
     * 不感兴趣
     */
    @POST("/cgi/live/dislike")
    LiveData<BaseResponse> noInterested(@Body BaseParam<AnchorParam> body);

    /**
     * 用户上报分享
     */
    @POST("/cgi/event/task/share")
    Call<BaseResponse> reportShare(
            @Body BaseParam<AnchorParam> body);

    /**
     * 获取直播间管理员列表
     */
    @POST("/cgi/live/administers")
    LiveData<BaseResponse<List<UserRelation>>> fetchAdmins(
            @Body BaseParam<LivePageParam> body);

    /**
     * 获取直播间观众列表
     */
    @POST("/cgi/live/audiences")
    LiveData<BaseResponse<List<UserRelation>>> fetchAudiences(
            @Body BaseParam<LivePageParam> body);

    /**
     * 获取贴纸列表（旧）
     */
    @POST("/cgi/stickers/getList")
    LiveData<BaseResponse<List<EffectBundle>>> fetchEffect(@Body BaseParam body);

    /**
     * Sends the same request shape and parses the same List<EffectBundle> result as fetchEffect,
     * but posts to the /new path. Taking a raw BaseParam leaves the payload type unchecked at
     * compile time.
     */
    @POST("/cgi/stickers/getList/new")
    LiveData<BaseResponse<List<EffectBundle>>> fetchEffectNew(@Body BaseParam body);

    /**
     * 退出直播间
     */
    @POST("/cgi/live/exit")
    LiveData<BaseResponse> exitLive(@Body BaseParam<ExitLiveParam> body);

    /**
     * 获取背包中的弹幕卡
     */
    @POST("/cgi/prop/list/bag/barrage")
    LiveData<BaseResponse<BulletCard>> getBulletCard(@Body BaseParam body);

    /**
     * 获取私密直播收益
     */
    @POST("/cgi/live/getPrivacyIncome")
    LiveData<BaseResponse<SecretLiveData>> getSecretLiveData(@Body BaseParam<SecretLiveChangeParam> body);

    /**
     * 是否可以进入直播间
     */
    @POST("/cgi/live/entry/check")
    Call<BaseResponse> entryCheck(@Body BaseParam<EntryLiveSourceParam> body);

    /**
     * 进入直播间
     */
    @POST("/cgi/live/entry")
    LiveData<BaseResponse<LiveEntryData>> entryLive(@Body BaseParam<EntryLiveSourceParam> body);

    /**
     * 输入密码进入直播间
     */
    @POST("/cgi/live/pay/passphrase")
    LiveData<BaseResponse<LiveEntryData>> entryPwdLive(@Body BaseParam<EntryTicketLiveParam> body);

    /**
     * 付费进入门票直播间
     */
    @POST("/cgi/live/pay/price")
    LiveData<BaseResponse<LiveEntryData>> entryTicketLive(@Body BaseParam<EntryLiveParam> body);

    /**
     * 观众计费动作
     */
    @POST("/cgi/live/pay/price/minute")
    LiveData<BaseResponse<PayPriceMinuteData>> entryTimeChargeLive(@Body BaseParam<EntryLiveParam> body);

    /**
     * 首次进入计时直播间
     */
    @POST("/cgi/live/pay/price/minute/first")
    LiveData<BaseResponse<LiveEntryData>> firstEntryTimeChargeLive(@Body BaseParam<EntryLiveParam> body);

    /**
     * 获取直播间快捷消息
     */
    @POST("/cgi/chat/quick/copy/list")
    LiveData<BaseResponse<LiveQuickMsg>> fetchLiveQuickMsg(
            @Body BaseParam<Object> body);

    /**
     * Unlike fetchLiveQuickMsg, which takes an Object payload, this version takes a QuickMsgParam
     * and parses into LiveQuickMsg2. Code handling both versions must keep the two model types
     * apart.
     */
    @POST("/cgi/chat/quick/copy/list/v2")
    LiveData<BaseResponse<LiveQuickMsg2>> fetchLiveQuickMsgV2(
            @Body BaseParam<QuickMsgParam> body);

    /**
     * Starts a broadcast from a LiveOnParam and returns LiveEntryData, the same model type that
     * the viewer entry calls return.
     */
    @POST("/cgi/live/on")
    LiveData<BaseResponse<LiveEntryData>> liveOn(@Body BaseParam<LiveOnParam> body);

    /**
     * Posts to the pk voice path rather than a plain live path. The raw BaseResponse result means
     * callers only get the response envelope, with no typed payload.
     */
    @POST("/cgi/live/pk/voice/shut")
    LiveData<BaseResponse> muteRemoteAudio(@Body BaseParam<MuteRemoteAudioParam> body);

    /**
     * Returns LiveOnData rather than LiveEntryData, matching secretLiveChange, the other room
     * conversion call.
     */
    @POST("/cgi/live/trans")
    LiveData<BaseResponse<LiveOnData>> changeRoomType(@Body BaseParam<ChangeRoomTypeParam> body);

    /**
     * Ending a broadcast returns LiveEntryData, the same type as liveOn, so both ends of a
     * broadcast parse into one model.
     */
    @POST("/cgi/live/off")
    LiveData<BaseResponse<LiveEntryData>> liveOff(@Body BaseParam<LiveOffParam> body);

    /**
     * Uses the /cgi/event/task prefix, like reportShare, rather than /cgi/live, and returns only
     * the envelope.
     */
    @POST("/cgi/event/task/watch")
    LiveData<BaseResponse> reportLiveWatchTime(@Body BaseParam<ReportWatchTimeParam> body);

    /**
     * Returns BulletCard, the same type that getBulletCard returns for the bag query, so the
     * response after sending can be parsed like the bag contents.
     */
    @POST("/cgi/prop/use/barrage")
    LiveData<BaseResponse<BulletCard>> sendBulletScreen(@Body BaseParam<SendBulletScreenParam> body);

    /**
     * Takes the same SecretLiveChangeParam type as getSecretLiveData, so one payload class serves
     * both the privacy switch and the income query.
     */
    @POST("/cgi/live/trans2privacy")
    LiveData<BaseResponse<LiveOnData>> secretLiveChange(
            @Body BaseParam<SecretLiveChangeParam> body);

    /**
     * Reports quick message statistics with a QuickMsgStatisticsParam and reads only the envelope.
     */
    @POST("/cgi/chat/quick/copy/statistics")
    LiveData<BaseResponse> statisticsLiveQuickMsg(
            @Body BaseParam<QuickMsgStatisticsParam> body);

    /**
     * Raw BaseParam body, parsed into LivePrepare.
     */
    @POST("/cgi/live/prepare")
    LiveData<BaseResponse<LivePrepare>> prepare(@Body BaseParam body);

}
