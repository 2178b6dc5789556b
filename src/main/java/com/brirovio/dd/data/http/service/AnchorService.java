/*
 * Declares the Retrofit endpoints for anchor lists, single-anchor details, search and the per-room
 * key. Each method POSTs its BaseParam wrapper as the request body to a path under /cgi and
 * exposes the reply as LiveData of a BaseResponse envelope. Retrofit builds the implementation
 * from these annotations, so each path string must match the server exactly. Returning LiveData
 * means the Retrofit instance needs a call adapter that can produce it. Nothing is held here;
 * paging, search terms and room ids travel only inside each call's parameter object.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ContactPageParam;
import com.brirovio.dd.data.http.param.HotBarParam;
import com.brirovio.dd.data.http.param.HotLiveParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.param.SearchParam;
import com.brirovio.dd.data.http.param.ValidParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AnchorLevelData;
import com.brirovio.dd.data.model.HomeRecommendAnchor;
import com.brirovio.dd.data.model.LiveHotBarData;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.LiveRoomId;
import com.brirovio.dd.data.model.RecommendAnchor;
import com.brirovio.dd.data.model.TurntableValid;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method pairs one path with one body type, and a path can be bound to more than one method,
 * so renaming a method never changes which endpoint is hit.
 */
public interface AnchorService {

    /**
     * 获取热门主播
     */
    @POST("/cgi/main/list/hot")
    LiveData<BaseResponse<LiveHotData>> fetchHotAnchors(@Body BaseParam<HotLiveParam> param);

    /**
     * 热门主播 吧榜
     */
    @POST("/cgi/main/list/recommend")
    LiveData<BaseResponse<LiveHotBarData>> fetchHotBarAnchors(@Body BaseParam<HotBarParam> param);

    /**
     * 获取新主播
     */
    @POST("/cgi/main/list/new")
    LiveData<BaseResponse<List<Anchor>>> fetchNewAnchors(@Body BaseParam<PageParam> param);

    /**
     * Same endpoint as fetchNewAnchors, but the body carries HotLiveParam instead of PageParam, so
     * callers pick the variant by which fields they need to send; both decode to a list of Anchor.
     */
    @POST("/cgi/main/list/new")
    LiveData<BaseResponse<List<Anchor>>> fetchNewAnchors2(@Body BaseParam<HotLiveParam> param);

    /**
     * 获取主播信息
     */
    @POST("/cgi/main/get")
    LiveData<BaseResponse<Anchor>> fetchAnchor(@Body BaseParam<AnchorParam> param);

    /**
     * 关注推荐
     */
    @POST("/cgi/main/recommend/user/follow")
    LiveData<BaseResponse<List<Anchor>>> fetchFollowRecommendAnchors(@Body BaseParam<PageParam> param);

    /**
     * 推荐
     */
    @POST("/cgi/main/recommend/user/living")
    LiveData<BaseResponse<List<Anchor>>> fetchLiveRecommend(@Body BaseParam<ContactPageParam> param);

    /**
     * 直播结束推荐
     */
    @POST("/cgi/main/recommend/user/liveoff")
    LiveData<BaseResponse<List<Anchor>>> fetchLiveFinishAnchors(@Body BaseParam<ContactPageParam> param);

    /**
     * 获取关注主播
     */
    @POST("/cgi/main/list/follow")
    LiveData<BaseResponse<List<Anchor>>> fetchFollowAnchors(@Body BaseParam<PageParam> param);

    /**
     * Separate path from fetchFollowRecommendAnchors, though both take PageParam and return a list
     * of Anchor.
     */
    @POST("/cgi/main/list/follow/recommend")
    LiveData<BaseResponse<List<Anchor>>> fetchFollowRecommendAnchors2(@Body BaseParam<PageParam> param);

    /**
     * 获取首页主播列表
     */
    @POST("/cgi/main/list/popUp")
    LiveData<BaseResponse<HomeRecommendAnchor>> fetchHomeLiveRecommend(@Body BaseParam<Object> param);

    /**
     * Decodes into the same HomeRecommendAnchor type as fetchHomeLiveRecommend, but from the call
     * path instead of the main list path; the body is an untyped Object payload.
     */
    @POST("/cgi/call/popUp")
    LiveData<BaseResponse<HomeRecommendAnchor>> fetchHome1v1Recommend(@Body BaseParam<Object> param);

    /**
     * 获取新主播列表
     */
    @POST("/cgi/main/recommend/user/register")
    LiveData<BaseResponse<List<RecommendAnchor>>> fetchNewRecommendAnchors(@Body BaseParam<PageParam> param);

    /**
     * 娱乐直播
     */
    @POST("/cgi/main/list/recreation")
    LiveData<BaseResponse<LiveHotData>> fetchRecreationLive(@Body BaseParam<PageParam> param);

    /**
     * 搜索推荐主播
     */
    @POST("/cgi/main/recommend/user/search")
    LiveData<BaseResponse<List<Anchor>>> fetchSearchRecommendAnchors(@Body BaseParam<PageParam> param);

    /**
     * SearchParam carries the query; results share the Anchor shape used by the list endpoints.
     */
    @POST("/cgi/main/search/user")
    LiveData<BaseResponse<List<Anchor>>> searchAnchors(@Body BaseParam<SearchParam> param);

    /**
     * 获取直播间专属id
     */
    @POST("/cgi/live/level/room/key")
    LiveData<BaseResponse<LiveRoomId>> getLiveRoomId(@Body BaseParam<Object> param);

    /**
     * No payload type is declared on the response, so callers can read only the envelope.
     */
    @POST("/cgi/live/level/room/key/set")
    LiveData<BaseResponse> setLiveRoomId(@Body BaseParam<LiveRoomId> param);

    /**
     * Switches the room key using ValidParam; like setLiveRoomId, only the envelope is typed.
     */
    @POST("/cgi/live/level/room/key/onOff")
    LiveData<BaseResponse> setLiveRoomIdValid(@Body BaseParam<ValidParam> param);

    /**
     * Reads the room key's validity state, decoded into TurntableValid.
     */
    @POST("/cgi/live/level/room/key/valid")
    LiveData<BaseResponse<TurntableValid>> liveRoomIdValid(@Body BaseParam<Object> param);

    /**
     * Body is an untyped Object payload; the reply decodes into AnchorLevelData.
     */
    @POST("/cgi/live/level/data")
    LiveData<BaseResponse<AnchorLevelData>> fetchLevelData(@Body BaseParam<Object> param);
}
