/*
 * Declares Retrofit endpoints for relations between users. The reads are the blacklist by ids or
 * by page, fans, follows, footprints, visitors and relation counts. The actions are black, follow,
 * batch follow of recommended anchors, dislike and clearing footprints. The black and follow paths
 * each have a LiveData method and a Call method posting the same OnoffIdParam, so one action can
 * be observed or executed directly. Footprints can be paged with a ContactPageParam or fetched for
 * given uids through a UidsParam.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ContactPageParam;
import com.brirovio.dd.data.http.param.FollowNewRecommendHostParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.param.UidsParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.BlackIds;
import com.brirovio.dd.data.model.Footprint;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.RelationCount;
import com.brirovio.dd.data.model.Visitor;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * OnoffIdParam is shared by black, follow and dislike. The blacklist page takes a plain PageParam,
 * while fans, follows and footprints take a ContactPageParam.
 */
public interface RelationService {
    /**
     * 获取黑名单id列表
     */
    @POST("/cgi/relation/list/black/ids")
    LiveData<BaseResponse<BlackIds>> fetchBlackIdslist(@Body BaseParam body);

    /**
     * 获取黑名单列表
     */
    @POST("/cgi/relation/list/black")
    LiveData<BaseResponse<List<LiveUser>>> fetchBlacklist(@Body BaseParam<PageParam> body);

    /**
     * 获取粉丝列表
     */
    @POST("/cgi/relation/list/fans")
    LiveData<BaseResponse<List<LiveUser>>> fetchFans(@Body BaseParam<ContactPageParam> body);

    /**
     * 获取关注列表
     */
    @POST("/cgi/relation/list/follow")
    LiveData<BaseResponse<List<LiveUser>>> fetchFollows(@Body BaseParam<ContactPageParam> body);

    /**
     * 获取访问足迹
     */
    @POST("/cgi/live/visited")
    LiveData<BaseResponse<List<Footprint>>> fetchFootprint(@Body BaseParam<ContactPageParam> body);

    /**
     * 获取关系数量
     */
    @POST("/cgi/relation/count")
    LiveData<BaseResponse<RelationCount>> count(@Body BaseParam body);

    /**
     * 点黑名单
     */
    @POST("/cgi/relation/black")
    LiveData<BaseResponse> black(@Body BaseParam<OnoffIdParam> body);

    /**
     * 点黑名单
     */
    @POST("/cgi/relation/black")
    Call<BaseResponse> blackByBac(@Body BaseParam<OnoffIdParam> body);

    /**
     * 点关注
     */
    @POST("/cgi/relation/follow")
    LiveData<BaseResponse> follow(@Body BaseParam<OnoffIdParam> body);

    /**
     * 点关注
     */
    @POST("/cgi/relation/follow")
    Call<BaseResponse> followByBac(@Body BaseParam<OnoffIdParam> body);

    /**
     * 批量关注新推荐主播
     */
    @POST("/cgi/relation/follow/batch")
    LiveData<BaseResponse<Object>> followNewRecommendAnchors(@Body BaseParam<FollowNewRecommendHostParam> body);

    /**
     * 清空访问足迹
     */
    @POST("/cgi/live/visited/clear")
    LiveData<BaseResponse> clearVisitor(@Body BaseParam body);

    /**
     * 获取访客列表
     */
    @POST("/cgi/relation/list/visit")
    LiveData<BaseResponse<Visitor>> fetchVisitor(@Body BaseParam body);

    /**
     * 不感兴趣
     */
    @POST("/cgi/relation/dislike")
    LiveData<BaseResponse> dislike(@Body BaseParam<OnoffIdParam> body);

    /**
     * 根据uid批量获取足迹
     */
    @POST("/cgi/live/mget")
    LiveData<BaseResponse<List<Footprint>>> fetchFootprintv2(@Body BaseParam<UidsParam> body);
}
