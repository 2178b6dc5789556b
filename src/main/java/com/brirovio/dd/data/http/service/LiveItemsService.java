/*
 * Declares the Retrofit endpoints for live-room props: listing items and their extra info, using
 * wands, recommendation cards, big-win cards and red packets, the more-menu, and the free-gift
 * flow of buying, receiving, using, changing, ranking and posting a public message. Each method
 * POSTs a BaseParam body and exposes the reply as LiveData of a BaseResponse. Calls such as
 * useTrumpItem, buyFreeGift and sendPubMsg declare no payload type, so only the envelope is
 * readable; the free-gift use, incr and special-use calls all decode into FreeGift.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BigWinCardParam;
import com.brirovio.dd.data.http.param.FreeGiftChangeParam;
import com.brirovio.dd.data.http.param.FreeGiftComboParam;
import com.brirovio.dd.data.http.param.FreeGiftUseParam;
import com.brirovio.dd.data.http.param.HappyTimeParam;
import com.brirovio.dd.data.http.param.IncrParam;
import com.brirovio.dd.data.http.param.LiveMoreMenuParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.UseHappyTimeItemParam;
import com.brirovio.dd.data.http.param.UseItemParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.payload.live.LiveHappyTime;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.FreeGiftConf;
import com.brirovio.dd.data.model.FreeGiftInfo;
import com.brirovio.dd.data.model.HappyTimeIncome;
import com.brirovio.dd.data.model.LiveAnchorRank;
import com.brirovio.dd.data.model.LiveMoreMenu;
import com.brirovio.dd.data.model.UserLiveItems;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * fetchFreeGiftInfo, buyFreeGift and getFreeGiftConf take BaseParam without a type argument, so
 * any payload compiles for them, while the other methods fix their body type. useBigWinCard
 * decodes into the nested UserLiveItems.BigWinItem rather than a top-level model.
 */
public interface LiveItemsService {

    /**
     * 获取直播间道具
     */
    @POST("/cgi/prop/listV2")
    LiveData<BaseResponse<UserLiveItems>> fetchLiveItems(@Body BaseParam<LiveParam> param);

    /**
     * 获取直播间道具额外信息
     */
    @POST("/cgi/prop/getExtraInfo")
    LiveData<BaseResponse<BaseItemsExtraInfo>> fetchLiveItemsExtraInfo(@Body BaseParam<UseItemParam> param);

    /**
     * 使用魔法棒
     */
    @POST("/cgi/prop/useTrump")
    LiveData<BaseResponse> useTrumpItem(@Body BaseParam<UseItemParam> param);

    /**
     * 使用推荐卡
     */
    @POST("/cgi/prop/useRecommendCard")
    LiveData<BaseResponse> useRecommendCardItem(@Body BaseParam<UseItemParam> param);

    /**
     * Red-packet use goes through /useRedpack with UseHappyTimeItemParam and declares no payload
     * type; the packet's details, income and opening go through getHappyTimeInfo,
     * getHappyTimeIncome and openHappyTime, all sent with HappyTimeParam.
     */
    @POST("/cgi/prop/useRedpack")
    LiveData<BaseResponse> useHappyTimeItem(@Body BaseParam<UseHappyTimeItemParam> param);

    /**
     * 获取更多菜单
     */
    @POST("/cgi/menu")
    LiveData<BaseResponse<List<LiveMoreMenu>>> fetchLiveMoreMenu(@Body BaseParam<LiveMoreMenuParam> param);

    /**
     * 用免费礼物排行榜
     */
    @POST("/cgi/like/rank/list")
    LiveData<BaseResponse<LiveAnchorRank>> fetchFreeGiftRankList(@Body BaseParam<AnchorParam> param);

    /**
     * 用免费礼物
     */
    @POST("/cgi/prop/like/use")
    LiveData<BaseResponse<FreeGift>> userFreeGift(@Body BaseParam<FreeGiftUseParam> param);


    /**
     * 免费礼物购买信息
     */
    @POST("/cgi/prop/like/buy/info")
    LiveData<BaseResponse<FreeGiftInfo>> fetchFreeGiftInfo(@Body BaseParam param);

    /**
     * 免费礼物购买
     */
    @POST("/cgi/prop/like/buy")
    LiveData<BaseResponse> buyFreeGift(@Body BaseParam param);

    /**
     * 获取赠送的免费礼物
     */
    @POST("/cgi/prop/like/incr")
    LiveData<BaseResponse<FreeGift>> getFreeGift(@Body BaseParam<IncrParam> param);

    /**
     * 免费礼物赠送配置
     */
    @POST("/cgi/prop/like/get/conf")
    LiveData<BaseResponse<FreeGiftConf>> getFreeGiftConf(@Body BaseParam param);

    /**
     * 设置房间公屏文案
     */
    @POST("/cgi/prop/like/msg")
    LiveData<BaseResponse> sendPubMsg(@Body BaseParam<FreeGiftComboParam> param);

    /**
     * 免费礼物的变化
     */
    @POST("/cgi/prop/like/use/special")
    LiveData<BaseResponse<FreeGift>> changeFreeGift(@Body BaseParam<FreeGiftChangeParam> param);

    /**
     * 使用大赢卡
     */
    @POST("/cgi/prop/use/bigWin")
    LiveData<BaseResponse<UserLiveItems.BigWinItem>> useBigWinCard(@Body BaseParam<BigWinCardParam> param);

    /**
     * 获取倒计时红包信息
     */
    @POST("/cgi/prop/getRedpackInfo")
    LiveData<BaseResponse<LiveHappyTime>> getHappyTimeInfo(@Body BaseParam<HappyTimeParam> param);

    /**
     * 获取倒计时红包收益信息
     */
    @POST("/cgi/prop/getRedpackIncome")
    LiveData<BaseResponse<HappyTimeIncome>> getHappyTimeIncome(@Body BaseParam<HappyTimeParam> param);

    /**
     * 打开红包
     */
    @POST("/cgi/prop/openRedpack")
    LiveData<BaseResponse<HappyTimeIncome>> openHappyTime(@Body BaseParam<HappyTimeParam> param);
}
