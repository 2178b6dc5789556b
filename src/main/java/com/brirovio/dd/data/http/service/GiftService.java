/*
 * Declares the Retrofit endpoints for gifts: gift and bag lists, sending, wish-pool reads and
 * edits, contribution and income rankings, categories and pop-up info. Each method POSTs a
 * BaseParam body and exposes the reply as LiveData of a BaseResponse. Several list and send
 * endpoints are marked @Deprecated next to /cate counterparts that take the same parameter and
 * response types, so callers can switch by method name alone. Two paths are each bound to two
 * methods with different body and result types.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.GetWishParam;
import com.brirovio.dd.data.http.param.GiftParam;
import com.brirovio.dd.data.http.param.GiftPopParam;
import com.brirovio.dd.data.http.param.GiftRankParam;
import com.brirovio.dd.data.http.param.GiftReceivedParam;
import com.brirovio.dd.data.http.param.HostLiveFinishUser;
import com.brirovio.dd.data.http.param.LivePageParam;
import com.brirovio.dd.data.http.param.SendGiftParam;
import com.brirovio.dd.data.http.param.SendGiftParamForCall;
import com.brirovio.dd.data.http.param.WishPoolParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.GiftCategories;
import com.brirovio.dd.data.model.GiftList;
import com.brirovio.dd.data.model.GiftPopInfo;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.GiftReceive;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.data.model.GuildRank;
import com.brirovio.dd.data.model.LiveAnchorRank;
import com.brirovio.dd.data.model.LiveFinishUser;
import com.brirovio.dd.data.model.Rank;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GiftService {

    /**
     * Shares its path with currentContr; this method sends HostLiveFinishUser and decodes
     * LiveFinishUser items, while currentContr sends LivePageParam and decodes GiftRank items, so
     * both classes must match what the server returns there.
     */
    @POST("/cgi/gift/list/send/rank/in/score/after/live")
    LiveData<BaseResponse<List<LiveFinishUser>>> fetchLiveFinishUsers(@Body BaseParam<HostLiveFinishUser> param);

    /**
     * 礼物列表
     */
    @Deprecated
    @POST("/cgi/gift/list")
    LiveData<BaseResponse<GiftList>> fetchGifts(@Body BaseParam<GiftParam> param);

    /**
     * Counterpart of the deprecated fetchGifts: same GiftParam body and GiftList result, at the
     * /cate path.
     */
    @POST("/cgi/gift/list/cate")
    LiveData<BaseResponse<GiftList>> fetchGiftsNew(@Body BaseParam<GiftParam> param);

    /**
     * 背包礼物列表
     */
    @Deprecated
    @POST("/cgi/gift/list/bag")
    LiveData<BaseResponse<GiftList>> fetchBags(@Body BaseParam<GiftParam> param);

    /**
     * vip 礼物列表
     */
    @Deprecated
    @POST("/cgi/gift/listVipExclusive")
    LiveData<BaseResponse<GiftList>> fetchVipGifts(@Body BaseParam<GiftParam> param);

    /**
     * 许愿池礼物列表
     */
    @POST("/cgi/gift/list/wish")
    LiveData<BaseResponse<WishPoolParam>> fetchWishPoolGifts(@Body BaseParam<GiftParam> param);

    /**
     * 设置许愿池礼物
     */
    @POST("/cgi/live/wish/set")
    LiveData<BaseResponse> editWishPoolGifts(@Body BaseParam<WishPoolParam> param);

    /**
     * 直播礼物许愿池
     */
    @POST("/cgi/live/wish/get")
    LiveData<BaseResponse<LiveWish>> fetchLiveWishPool(@Body BaseParam<GetWishParam> param);

    /**
     * 送礼
     */
    @Deprecated
    @POST("/cgi/gift/send")
    LiveData<BaseResponse<GiftSend>> sendGift(@Body BaseParam<SendGiftParam> param);

    /**
     * 送礼
     */
    @POST("/cgi/gift/send/cate")
    LiveData<BaseResponse<GiftSend>> sendGiftNew(@Body BaseParam<SendGiftParam> param);

    /**
     * Same /cate send path as sendGiftNew, but with SendGiftParamForCall as the body; the response
     * decodes into GiftSend either way.
     */
    @POST("/cgi/gift/send/cate")
    LiveData<BaseResponse<GiftSend>> sendGiftForCall(@Body BaseParam<SendGiftParamForCall> param);

    /**
     * 赠送背包礼物
     */
    @Deprecated
    @POST("/cgi/gift/send/bag")
    LiveData<BaseResponse> sendBag(@Body BaseParam<SendGiftParam> param);

    /**
     * 获取收到的礼物
     */
    @POST("/cgi/gift/list/receive/summary")
    LiveData<BaseResponse<List<GiftReceive>>> fetchReceivedGifts(@Body BaseParam<GiftReceivedParam> param);

    /**
     * 获取礼物贡献榜
     */
    @POST("/cgi/gift/list/send/rank")
    LiveData<BaseResponse<List<GiftRank>>> fetchSentGiftRanks(@Body BaseParam<GiftRankParam> param);

    /**
     * Ranking read from the path shared with fetchLiveFinishUsers, paged by LivePageParam.
     */
    @POST("/cgi/gift/list/send/rank/in/score/after/live")
    LiveData<BaseResponse<List<GiftRank>>> currentContr(@Body BaseParam<LivePageParam> param);

    /**
     * 获取礼物贡献榜
     */
    @POST("/cgi/gift/v2/list/send/rank")
    LiveData<BaseResponse<Rank>> fetchSentGiftRanksV2(@Body BaseParam<GiftRankParam> param);

    /**
     * 获取礼物收益榜
     */
    @POST("/cgi/gift/list/receive/rank")
    LiveData<BaseResponse<List<GiftRank>>> fetchReceivedGiftRanks(@Body BaseParam<GiftRankParam> param);

    /**
     * 获取礼物收益榜
     */
    @POST("/cgi/gift/v2/list/receive/rank")
    LiveData<BaseResponse<Rank>> fetchReceivedGiftRanksV2(@Body BaseParam<GiftRankParam> param);

    /**
     * 获取礼物收益榜小时榜
     */
    @POST("/cgi/gift/list/receive/rank/with/self")
    LiveData<BaseResponse<LiveAnchorRank>> fetchReceivedGiftHourRanks(@Body BaseParam<GiftRankParam> param);

    /**
     * 获取公会礼物收益
     */
    @POST("/cgi/gift/v2/list/family/rank")
    LiveData<BaseResponse<GuildRank>> fetchGuildRanks(@Body BaseParam<GiftRankParam> param);

    /**
     * 获取礼物分类
     */
    @POST("/cgi/gift/categories")
    LiveData<BaseResponse<List<GiftCategories>>> fetchGiftCategories(@Body BaseParam param);

    /**
     * Sends GiftPopParam and decodes a single GiftPopInfo object rather than a list.
     */
    @POST("/cgi/gift/pop/info")
    LiveData<BaseResponse<GiftPopInfo>> fetchPopInfo(@Body BaseParam<GiftPopParam> param);

}
