/*
 * Thin request layer for PK features: each method packs its arguments into a parameter object,
 * wraps it in BaseParam and passes it to one PkService method. Most methods go through
 * ServiceFactory and return LiveData for the caller to observe. touchLive and sendBacInvite go
 * through PlainServiceFactory instead and return a Retrofit Call, which sends nothing until the
 * caller enqueues or executes it. No state is kept between calls, so nothing here requires one
 * call to come before another.
 */
package com.brirovio.dd.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.PlainServiceFactory;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CancelInvitationParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.PkOnoffParam;
import com.brirovio.dd.data.http.param.PkPageParam;
import com.brirovio.dd.data.http.param.PkParam;
import com.brirovio.dd.data.http.param.PkTargetUserParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.PkService;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.PkRankInfo;
import com.brirovio.dd.data.model.PkRecommend;
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.model.PkSetup;

import java.util.List;

import retrofit2.Call;

/**
 * Holds no fields; every call builds a fresh parameter object and looks up the service again.
 */
public class PkViewModel extends ViewModel {

    /**
     * giveUpPk and quitPk both send only the pkId in a PkParam; they differ only in which
     * PkService endpoint receives it.
     */
    public LiveData<BaseResponse> giveUpPk(long pkId) {
        PkParam pkParam = new PkParam(pkId);
        return ServiceFactory.getService(PkService.class).giveUpPk(new BaseParam<>(pkParam));
    }


    public LiveData<BaseResponse> quitPk(long pkId) {
        PkParam pkParam = new PkParam(pkId);
        return ServiceFactory.getService(PkService.class).quitPk(new BaseParam<>(pkParam));
    }


    public LiveData<BaseResponse<PkRankInfo>> fetchRankPkInfo() {
        return ServiceFactory.getService(PkService.class).fetchRankPkInfo(new BaseParam<>());
    }


    /**
     * page and pageSize pass through unchanged, so paging arithmetic belongs to the caller;
     * searchPkGrades below uses the four-argument PkPageParam to add the search text.
     */
    public LiveData<BaseResponse<List<PkGrade>>> fetchPkGrades(long userId, int page, int pageSize) {
        PkPageParam pkPageParam = new PkPageParam(userId, page, pageSize);
        return ServiceFactory.getService(PkService.class).fetchPkGrades(new BaseParam<>(pkPageParam));
    }


    public LiveData<BaseResponse<List<PkGrade>>> searchPkGrades(long userId, String text, int page, int pageSize) {
        PkPageParam pkPageParam = new PkPageParam(userId, page, pageSize, text);
        return ServiceFactory.getService(PkService.class).searchPkGrades(new BaseParam<>(pkPageParam));
    }


    /**
     * Same PkPageParam shape as fetchPkGrades, sent to the rank-record endpoint instead.
     */
    public LiveData<BaseResponse<List<PkRecord>>> fetchPkRankRecords(long userId, int page, int pageSize) {
        PkPageParam pkPageParam = new PkPageParam(userId, page, pageSize);
        return ServiceFactory.getService(PkService.class).fetchPkRankRecords(new BaseParam<>(pkPageParam));
    }


    public LiveData<BaseResponse<PkRecommend>> fetchPkRecommendList() {
        return ServiceFactory.getService(PkService.class).fetchPkRecommendList(new BaseParam<>());
    }


    /**
     * invitePk, acceptInvitation and rejectInvitation all send the same PkTargetUserParam pair of
     * ids; only the endpoint decides which action is taken.
     */
    public LiveData<BaseResponse<PkData>> invitePk(long userId, long targetUserId) {
        PkTargetUserParam pkTargetUserParam = new PkTargetUserParam(userId, targetUserId);
        return ServiceFactory.getService(PkService.class).invite(new BaseParam<>(pkTargetUserParam));
    }


    public LiveData<BaseResponse<PkData>> acceptInvitation(long userId, long targetUserId) {
        PkTargetUserParam pkTargetUserParam = new PkTargetUserParam(userId, targetUserId);
        return ServiceFactory.getService(PkService.class).acceptInvitation(new BaseParam<>(pkTargetUserParam));
    }


    /**
     * onoff is passed through as a string with no checks.
     */
    public LiveData<BaseResponse<PkSetup>> fetchSetup(String onoff) {
        PkOnoffParam pkOnoffParam = new PkOnoffParam(onoff);
        return ServiceFactory.getService(PkService.class).fetchSetup(new BaseParam<>(pkOnoffParam));
    }


    public LiveData<BaseResponse> rejectInvitation(long userId, long targetUserId) {
        PkTargetUserParam pkTargetUserParam = new PkTargetUserParam(userId, targetUserId);
        return ServiceFactory.getService(PkService.class).rejectInvitation(new BaseParam<>(pkTargetUserParam));
    }


    /**
     * Only a positive pkId is added to the request. For example, pkId 42 sends all three ids,
     * while 0 or a negative value falls back to the two-id PkTargetUserParam and sends just userId
     * and targetUserId.
     */
    public LiveData<BaseResponse<PkData>> fetchPk(long userId, long targetUserId, long pkId) {
        if (pkId > 0) {
            PkTargetUserParam pkTargetUserParam = new PkTargetUserParam(userId, targetUserId, pkId);
            return ServiceFactory.getService(PkService.class).fetchPk(new BaseParam<>(pkTargetUserParam));
        } else {
            PkTargetUserParam pkTargetUserParam = new PkTargetUserParam(userId, targetUserId);
            return ServiceFactory.getService(PkService.class).fetchPk(new BaseParam<>(pkTargetUserParam));
        }
    }


    /**
     * Uses its own CancelInvitationParam rather than PkParam, built from the pkId alone.
     */
    public LiveData<BaseResponse> cancelInvitation(long pkId) {
        CancelInvitationParam cancelInvitationParam = new CancelInvitationParam(pkId);
        return ServiceFactory.getService(PkService.class).cancelInvitation(new BaseParam<>(cancelInvitationParam));
    }


    /**
     * LiveParam is built from the pkId alone; each touch needs a new call to this method, followed
     * by an enqueue or execute on the returned Call.
     */
    public Call<BaseResponse> touchLive(long pkId) {
        LiveParam param = new LiveParam(pkId);
        return PlainServiceFactory.getService(PkService.class).touch(new BaseParam<>(param));
    }

    /**
     * isRanking wins over isHeart: ranking goes to rankInviteByBac whatever isHeart is. Otherwise,
     * true isHeart picks heartInviteByBac and false picks randomInviteByBac. id matters only on
     * the ranking path.
     */
    public Call<BaseResponse<PkData>> sendBacInvite(long userId, long targetId, boolean isHeart, boolean isRanking, String id) {
        PkTargetUserParam pkTargetUserParam = new PkTargetUserParam(userId, targetId);
        Call<BaseResponse<PkData>> call;
        if (isRanking) {
            // TextUtils.isEmpty is true for null as well as for an empty string, so either keeps
            // the two-id parameter built above.
            if (!TextUtils.isEmpty(id)) {
                pkTargetUserParam = new PkTargetUserParam(userId, targetId, id);
            }
            call = PlainServiceFactory.getService(PkService.class).rankInviteByBac(new BaseParam<>(pkTargetUserParam));
        } else {
            if (isHeart) {
                call = PlainServiceFactory.getService(PkService.class).heartInviteByBac(new BaseParam<>(pkTargetUserParam));
            } else {
                call = PlainServiceFactory.getService(PkService.class).randomInviteByBac(new BaseParam<>(pkTargetUserParam));
            }
        }
        return call;
    }
}
