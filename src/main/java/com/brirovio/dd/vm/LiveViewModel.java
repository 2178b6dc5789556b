/*
 * Holds live-room state for the screens that share this ViewModel and wraps each live-streaming
 * endpoint of LiveService in one method. Most methods build a request param, wrap it in BaseParam
 * and return the LiveData that the ServiceFactory-made service hands back, so only whoever
 * observes that returned object sees the response. reportShare and checkEntry go through
 * PlainServiceFactory and work with Retrofit Calls instead. Room state such as the secret state,
 * live-on data and entry data sits in LiveData fields that are written through postValue setters
 * and read through getters returning the mutable objects, so it survives configuration changes
 * along with the ViewModel.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.PlainServiceFactory;
import com.brirovio.dd.data.http.ServiceFactory;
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
import com.brirovio.dd.data.http.param.QuickMsgParam;
import com.brirovio.dd.data.http.param.QuickMsgStatisticsParam;
import com.brirovio.dd.data.http.param.ReportWatchTimeParam;
import com.brirovio.dd.data.http.param.SecretLiveChangeParam;
import com.brirovio.dd.data.http.param.SendBulletScreenParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.LiveService;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.data.model.BulletCard;
import com.brirovio.dd.data.model.LiveAnchorRank;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LiveQuickMsg2;
import com.brirovio.dd.data.model.LiveSecretState;
import com.brirovio.dd.data.model.SecretLiveData;
import com.brirovio.dd.data.model.UserRelation;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class LiveViewModel extends ViewModel {
    /**
     * Written by setSecretState and exposed by getSecretState, so every observer of the shared
     * ViewModel sees the latest secret-room state.
     */
    private MutableLiveData<LiveSecretState> secretState = new MutableLiveData<>();
    private MutableLiveData<LiveOnData> liveOnData = new MutableLiveData<>();
    private MutableLiveData<LiveEntryData> ticketEntryData = new MutableLiveData<>();
    private MutableLiveData<LiveEntryData> entryData = new MutableLiveData<>();
    private MutableLiveData<Boolean> flagValue = new MutableLiveData<>();

    /**
     * postValue can be called from any thread and is delivered on the main thread; if it is called
     * twice before that delivery, observers get only the second value.
     */
    public void setEntryData(LiveEntryData data) {
        this.entryData.postValue(data);
    }

    /**
     * The arguments are reordered for the param, whose constructor takes liveId before userId, so
     * swapping the two long arguments at a call site would compile without error.
     */
    public LiveData<BaseResponse<BulletCard>> sendBulletScreen(long userId, long liveId, boolean isVip, boolean isFree,
                                                                String text) {
        SendBulletScreenParam param = new SendBulletScreenParam(liveId, userId, isVip, isFree, text);
        return ServiceFactory.getService(LiveService.class).sendBulletScreen(new BaseParam<>(param));
    }

    /**
     * The response carries LiveOnData, which the caller can pass to setLiveOnData so that other
     * observers pick up the changed room.
     */
    public LiveData<BaseResponse<LiveOnData>> changeSecretLive(long userId, int secretType) {
        SecretLiveChangeParam param = new SecretLiveChangeParam(userId, secretType);
        return ServiceFactory.getService(LiveService.class).secretLiveChange(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<LiveQuickMsg2>> fetchQuickMsg(
            long liveId, String msgId, String content) {
        QuickMsgParam param = new QuickMsgParam(liveId, msgId, content);
        return ServiceFactory.getService(LiveService.class).fetchLiveQuickMsgV2(new BaseParam<>(param));
    }

    /**
     * Unlike the LiveData methods, this returns an unstarted Retrofit Call, and no request is sent
     * until the caller runs execute or enqueue on it.
     */
    public Call<BaseResponse> reportShare(long liveId) {
        AnchorParam param = new AnchorParam(liveId);
        return PlainServiceFactory.getService(LiveService.class).reportShare(new BaseParam<>(param));
    }

    /**
     * Builds the same EntryLiveSourceParam as checkEntry, but this method returns the entry data
     * rather than discarding the response.
     */
    public LiveData<BaseResponse<LiveEntryData>> entryLive(long liveId, String source ) {
        EntryLiveSourceParam param = new EntryLiveSourceParam(liveId, source);
        return ServiceFactory.getService(LiveService.class).entryLive(new BaseParam<>(param));
    }

    /**
     * The duration and reset flag are sent exactly as given, and nothing here keeps a running
     * total between reports.
     */
    public LiveData<BaseResponse> reportWatchTime(long liveId, long duration, boolean resetWatchTime) {

        ReportWatchTimeParam param = new ReportWatchTimeParam(liveId, duration, resetWatchTime);
        return ServiceFactory.getService(LiveService.class).reportLiveWatchTime(new BaseParam<>(param));
    }

    /**
     * pageNum and pageCount go to the server unchanged, with no range check, so page numbering
     * follows the server's rules.
     */
    public LiveData<BaseResponse<List<UserRelation>>> fetchAudiences(long liveId, int pageNum, int pageCount) {

        LivePageParam param = new LivePageParam(liveId, pageNum, pageCount);
        return ServiceFactory.getService(LiveService.class).fetchAudiences(new BaseParam<>(param));
    }

    /**
     * 准备直播
     */
    public LiveData<BaseResponse<LivePrepare>> prepareLive() {
        return ServiceFactory.getService(LiveService.class).prepare(new BaseParam<>());
    }

    /**
     * Like prepareLive, this sends an empty BaseParam because the endpoint takes no arguments.
     */
    public LiveData<BaseResponse<BulletCard>> fetchBulletCard() {
        return ServiceFactory.getService(LiveService.class).getBulletCard(new BaseParam<>());
    }

    public LiveData<BaseResponse> statisticsQuickMsg(long liveId, String msgId, long targetId) {
        QuickMsgStatisticsParam param = new QuickMsgStatisticsParam(liveId,msgId,targetId);
        return ServiceFactory.getService(LiveService.class).statisticsLiveQuickMsg(new BaseParam<>(param));
    }

    /**
     * Returns the MutableLiveData itself rather than a read-only LiveData, so holders of this
     * reference can also set the value directly.
     */
    public MutableLiveData<LiveEntryData> getEntryData() {
        return entryData;
    }

    /**
     * The password is sent in EntryTicketLiveParam to the password-entry endpoint; entryTicketLive
     * sends only the live id.
     */
    public LiveData<BaseResponse<LiveEntryData>> entryWithPassword(long liveId, String pwd) {
        EntryTicketLiveParam param = new EntryTicketLiveParam(liveId, pwd);
        return ServiceFactory.getService(LiveService.class).entryPwdLive(new BaseParam<>(param));
    }

    public void setSecretState(LiveSecretState data) {
        this.secretState.postValue(data);
    }

    public LiveData<BaseResponse<LiveAnchorRank>> fetchHotRank(long liveId) {
        AnchorParam param = new AnchorParam(liveId);
        return ServiceFactory.getService(LiveService.class).fetchRankHotList(new BaseParam<>(param));
    }

    public void setLiveOnData(LiveOnData data) {
        liveOnData.postValue(data);
    }

    /**
     * Uses the same EntryLiveParam as entryTicketLive, and only the endpoint differs.
     */
    public LiveData<BaseResponse<LiveEntryData>> entryFirstTimeCharge(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        return ServiceFactory.getService(LiveService.class).firstEntryTimeChargeLive(new BaseParam<>(param));
    }

    /**
     * Uses postValue like the other setters, so a burst of calls delivers only the last flag.
     */
    public void setFlagValue(boolean flagValue) {
        this.flagValue.postValue(flagValue);
    }

    public LiveData<BaseResponse<List<Banner>>> fetchAnchorEventBanners() {
        return ServiceFactory.getService(LiveService.class).acnhorEventBanner(new BaseParam<>());
    }

    /**
     * Reuses SecretLiveChangeParam, putting liveId in the first slot (which changeSecretLive fills
     * with userId) and a secret type of 0.
     */
    public LiveData<BaseResponse<SecretLiveData>> fetchSecretLiveData(long liveId) {
        SecretLiveChangeParam param = new SecretLiveChangeParam(liveId, 0);
        return ServiceFactory.getService(LiveService.class).getSecretLiveData(new BaseParam<>(param));
    }

    /**
     * Fields pass straight into ChangeRoomTypeParam, and the minimum duration is counted in
     * minutes, as its parameter name shows.
     */
    public LiveData<BaseResponse<LiveOnData>> changeRoomType(long userId, boolean isVip, String theme,
                                                              int minDurationInMinute, int price) {
        ChangeRoomTypeParam param = new ChangeRoomTypeParam(userId, isVip, theme, minDurationInMinute, price);
        return ServiceFactory.getService(LiveService.class).changeRoomType(new BaseParam<>(param));
    }

    public MutableLiveData<LiveSecretState> getSecretState() {
        return secretState;
    }

    public LiveData<BaseResponse<LiveEntryData>> entryTicketLive(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        return ServiceFactory.getService(LiveService.class).entryTicketLive(new BaseParam<>(param));
    }

    /**
     * Hands out the mutable holder, and setLiveOnData is the other way to write the same object.
     */
    public MutableLiveData<LiveOnData> getLiveOnData() {
        return liveOnData;
    }

    /**
     * enqueue runs the request on Retrofit's background executor and returns at once, so the
     * caller gets no outcome back from this method.
     */
    public void checkEntry(long liveId, String source) {
        EntryLiveSourceParam param = new EntryLiveSourceParam(liveId, source);
        PlainServiceFactory.getService(LiveService.class).entryCheck(new BaseParam<>(param)).enqueue(new PlainCallback<BaseResponse>() {
            @Override
            public void onSucceed(BaseResponse baseResponse) {

            }

            @Override
            public void onFailed(String err) {

            }
        });
    }

    /**
     * Copies every field from the LiveOnConfig into a fresh LiveOnParam, and the config object is
     * only read here.
     */
    public LiveData<BaseResponse<LiveEntryData>> startLive(LiveOnConfig onConfig) {
        LiveOnParam param = new LiveOnParam();
        param.setStreamName(onConfig.getStreamName());
        param.setTitle(onConfig.getTitle());
        // Arrays.asList wraps the tag value in a fixed-size list, so the tags cannot be added to
        // later without copying them.
        param.setTags(Arrays.asList(onConfig.getTag()));
        param.setCoverUrl(onConfig.getCover());
        param.setRemindFans(onConfig.remindFans());
        param.setCoverTagId(onConfig.getCoverTagId());
        param.setCheckName(onConfig.isCheckName());
        // The secret, ticket-price, passphrase and 1v1 fields are set only for a private room, and
        // for a public room they stay as a new LiveOnParam holds them.
        if (onConfig.isPrivate()) {
            param.setSecret(true);
            param.setTicketPrice(onConfig.getPrice());
            param.setTicketPriceInPeriod(onConfig.getPriceInPeriod());
            param.setTicketPassphase(onConfig.getPwd());
            param.setSecret1v1(onConfig.isSecret1v1());
        }
        return ServiceFactory.getService(LiveService.class).liveOn(new BaseParam<>(param));
    }

    /**
     * Sends an ExitLiveParam, while turnOffLive sends a LiveOffParam to the liveOff endpoint and
     * gets LiveEntryData back instead of a bare response.
     */
    public LiveData<BaseResponse> exitLive(long liveId) {
        ExitLiveParam param = new ExitLiveParam(liveId);
        return ServiceFactory.getService(LiveService.class).exitLive(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<LiveEntryData>> turnOffLive(long liveId) {
        LiveOffParam param = new LiveOffParam(liveId);
        return ServiceFactory.getService(LiveService.class).liveOff(new BaseParam<>(param));
    }

    /**
     * Uses the same page param type as fetchAudiences, so the two lists page the same way.
     */
    public LiveData<BaseResponse<List<UserRelation>>> fetchAdminList(long liveId, int pageNum, int pageCount) {
        LivePageParam param = new LivePageParam(liveId, pageNum, pageCount);
        return ServiceFactory.getService(LiveService.class).fetchAdmins(new BaseParam<>(param));
    }

    /**
     * Only the live id is sent, wrapped in the same AnchorParam used by reportShare and
     * fetchHotRank.
     */
    public LiveData<BaseResponse> markNoInterested(long liveId) {
        AnchorParam param = new AnchorParam(liveId);
        return ServiceFactory.getService(LiveService.class).noInterested(new BaseParam<>(param));
    }

}
