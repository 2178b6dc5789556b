/*
 * Wraps the anchor-related requests of AnchorService for the UI. Each public method builds a
 * request parameter from its arguments and wraps it in a BaseParam, or sends an empty BaseParam
 * when there is nothing to pass, then returns the LiveData that the service call gives back. The
 * class keeps no fields, so calls can come in any order and repeated calls are independent; each
 * one looks up the service through ServiceFactory afresh. Paged methods pass number and offset
 * unchanged into PageParam, ContactPageParam or HotLiveParam, and this class applies no range
 * check of its own.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ContactPageParam;
import com.brirovio.dd.data.http.param.HotBarParam;
import com.brirovio.dd.data.http.param.HotLiveParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.param.SearchParam;
import com.brirovio.dd.data.http.param.ValidParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.AnchorService;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.HomeRecommendAnchor;
import com.brirovio.dd.data.model.LiveHotBarData;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.LiveRoomId;
import com.brirovio.dd.data.model.RecommendAnchor;
import com.brirovio.dd.data.model.TurntableValid;

import java.util.List;

public class AnchorViewModel extends ViewModel {

    /**
     * Number and offset go into PageParam as given; no paging arithmetic happens here, so the
     * caller must advance offset itself between pages.
     */
    public LiveData<BaseResponse<List<Anchor>>> getNewAnchors(int number, int offset) {
        PageParam param = new PageParam(number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchNewAnchors(new BaseParam<>(param));
    }

    /**
     * Sends an empty BaseParam, so the request carries no caller arguments; the result is a single
     * HomeRecommendAnchor rather than a list.
     */
    public LiveData<BaseResponse<HomeRecommendAnchor>> getHome1v1RecommendAnchors() {
        return ServiceFactory.getService(AnchorService.class)
                .fetchHome1v1Recommend(new BaseParam<>());
    }

    /**
     * Unlike the plain paged calls, this one also puts userId into the request through
     * ContactPageParam, alongside number and offset.
     */
    public LiveData<BaseResponse<List<Anchor>>> getLiveRecommendAnchors(long userId, int number, int offset) {
        ContactPageParam param = new ContactPageParam(userId, number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchLiveRecommend(new BaseParam<>(param));
    }

    /**
     * Uses the same PageParam as getNewAnchors, but the result is a LiveHotData wrapper instead of
     * a List of Anchor.
     */
    public LiveData<BaseResponse<LiveHotData>> getRecreationLive(int number, int offset) {
        PageParam param = new PageParam(number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchRecreationLive(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<Anchor>>> getSearchRecommendAnchors(int number, int offset) {
        PageParam param = new PageParam(number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchSearchRecommendAnchors(new BaseParam<>(param));
    }

    /**
     * 获取首页 live推荐
     */
    public LiveData<BaseResponse<HomeRecommendAnchor>> getHomeLiveRecommend() {
        return ServiceFactory.getService(AnchorService.class)
                .fetchHomeLiveRecommend(new BaseParam<>());
    }

    /**
     * Adds a time window: startTime and endTime pass into HotLiveParam as strings with no parsing
     * or checks here, so they must already be in the format the service expects.
     */
    public LiveData<BaseResponse<List<Anchor>>> getHotLiveNewAnchors(String startTime, String endTime, int number, int offset) {
        HotLiveParam param = new HotLiveParam(startTime, endTime, number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchNewAnchors2(new BaseParam<>(param));
    }

    /**
     * Same paging input as getNewAnchors, but the list holds RecommendAnchor items rather than
     * Anchor.
     */
    public LiveData<BaseResponse<List<RecommendAnchor>>> getNewRecommendAnchors(int number, int offset) {
        PageParam param = new PageParam(number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchNewRecommendAnchors(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<Anchor>>> getFollowAnchors(int number, int offset) {
        PageParam param = new PageParam(number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchFollowAnchors(new BaseParam<>(param));
    }

    /**
     * The search key goes into SearchParam unchanged; note the argument order number, offset, key,
     * which differs from the query-first order one might expect.
     */
    public LiveData<BaseResponse<List<Anchor>>> searchAnchors(int number, int offset, String key) {
        SearchParam param = new SearchParam(number, offset, key);
        return ServiceFactory.getService(AnchorService.class)
                .searchAnchors(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<Anchor>>> getFollowRecommendAnchors(int number, int offset) {
        PageParam param = new PageParam(number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchFollowRecommendAnchors(new BaseParam<>(param));
    }

    /**
     * Reads the same flag that setLiveRoomIdValid writes, returned as TurntableValid.
     */
    public LiveData<BaseResponse<TurntableValid>> getLiveRoomIdValid() {
        return ServiceFactory.getService(AnchorService.class)
                .liveRoomIdValid(new BaseParam<>());
    }

    /**
     * Takes the same HotLiveParam window as getHotLiveNewAnchors but calls fetchHotAnchors and
     * returns LiveHotData instead of a list.
     */
    public LiveData<BaseResponse<LiveHotData>> getHotAnchors(String startTime, String endTime, int number, int offset) {
        HotLiveParam param = new HotLiveParam(startTime, endTime, number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchHotAnchors(new BaseParam<>(param));
    }

    /**
     * No arguments are sent; the room id comes back wrapped in a LiveRoomId.
     */
    public LiveData<BaseResponse<LiveRoomId>> getLiveRoomId() {
        return ServiceFactory.getService(AnchorService.class)
                .getLiveRoomId(new BaseParam<>());
    }

    /**
     * Same PageParam input as getFollowRecommendAnchors, sent to the separate
     * fetchFollowRecommendAnchors2 call.
     */
    public LiveData<BaseResponse<List<Anchor>>> getFollowRecommendAnchors2(int number, int offset) {
        PageParam param = new PageParam(number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchFollowRecommendAnchors2(new BaseParam<>(param));
    }

    /**
     * The boolean is wrapped twice, in ValidParam and then BaseParam; the raw BaseResponse result
     * has no payload type, so callers can read only its generic fields.
     */
    public LiveData<BaseResponse> setLiveRoomIdValid(boolean valid) {
        return ServiceFactory.getService(AnchorService.class)
                .setLiveRoomIdValid(new BaseParam<>(new ValidParam(valid)));
    }

    /**
     * The code string is the only value sent; there is no paging for this call.
     */
    public LiveData<BaseResponse<LiveHotBarData>> getHotBarAnchors(String code) {
        HotBarParam param = new HotBarParam(code);
        return ServiceFactory.getService(AnchorService.class)
                .fetchHotBarAnchors(new BaseParam<>(param));
    }

    /**
     * Sends the room id wrapped in a LiveRoomId model, the same type getLiveRoomId returns.
     */
    public LiveData<BaseResponse> setLiveRoomId(String liveRoomId) {
        return ServiceFactory.getService(AnchorService.class)
                .setLiveRoomId(new BaseParam<>(new LiveRoomId(liveRoomId)));
    }

    /**
     * Same ContactPageParam shape as getLiveRecommendAnchors, with userId, number and offset, but
     * sent to fetchLiveFinishAnchors.
     */
    public LiveData<BaseResponse<List<Anchor>>> getLiveFinishAnchors(long userId, int number, int offset) {
        ContactPageParam param = new ContactPageParam(userId, number, offset);
        return ServiceFactory.getService(AnchorService.class)
                .fetchLiveFinishAnchors(new BaseParam<>(param));
    }
}
