/*
 * Gives UI code one place for gift traffic: state shared between gift views, and wrappers for
 * GiftService calls. The state is four LiveData fields (account, combo count, chosen gift, combo
 * reset), each written through its post method and read through its getter. Each request method
 * packs its arguments into a param object, wraps it in BaseParam and returns the service's
 * LiveData response. The ViewModel keeps no request state, and the caller observes the result. The
 * WithoutMessage and fetchGifts variants fill in fixed arguments and delegate to the full methods.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.TimeOutFactory;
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
import com.brirovio.dd.data.http.service.GiftService;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.Gift;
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
import com.brirovio.dd.data.model.RankPeriod;

import java.util.List;

public class GiftViewModel extends ViewModel {

    /**
     * Written only by postAccount and exposed read-only by getAccountLiveData.
     */
    private MutableLiveData<Account> accountLiveData = new MutableLiveData<>();
    private MutableLiveData<Gift> selectedGiftLiveData = new MutableLiveData<>();
    /**
     * Set by postComboCount and returned writable by getComboCountLiveData, so callers can also
     * set it directly.
     */
    private MutableLiveData<Integer> comboCountLiveData = new MutableLiveData<>();
    private MutableLiveData<Gift> giftLiveData = new MutableLiveData<>();
    /**
     * Raw-typed. resetCombo is its only writer here and always posts 0, so observers can treat any
     * value as a reset signal.
     */
    private MutableLiveData resetLiveData = new MutableLiveData<>();

    public void postAccount(Account account) {
        accountLiveData.postValue(account);
    }

    /**
     * count is a boxed Long and goes to SendGiftParam unchanged, along with msg.
     * sendGiftNewWithoutMessage reaches this method with msg set to "".
     */
    public LiveData<BaseResponse<GiftSend>> sendGiftNew(long uid, long roomId, long gid, Long count, long total, int type, String msg) {
        SendGiftParam param = new SendGiftParam(uid, roomId, gid, count, total, type, msg);
        return ServiceFactory.getService(GiftService.class).sendGiftNew(new BaseParam(param));
    }

    /**
     * groupKey is boxed and passed through unchanged. The WithoutMessage variant calls this with
     * an empty giftMsg.
     */
    public LiveData<BaseResponse<GiftSend>> sendGiftForCall(long uid, long channelId, long pid, Long groupKey, long groupIndex, int giftType, String giftMsg) {
        SendGiftParamForCall param = new SendGiftParamForCall(uid, channelId, pid, groupKey, groupIndex, giftType, giftMsg);
        return ServiceFactory.getService(GiftService.class).sendGiftForCall(new BaseParam(param));
    }

    /**
     * Unlike the other calls, this one gets its service from TimeOutFactory with the argument 1
     * instead of from ServiceFactory.
     */
    public LiveData<BaseResponse<GiftPopInfo>> fetchGiftPopInfo(long from, boolean host) {
        GiftPopParam param = new GiftPopParam(from, host);
        return TimeOutFactory.getService(GiftService.class, 1).fetchPopInfo(new BaseParam(param));
    }

    public LiveData<BaseResponse<GiftSend>> sendGiftForCallWithoutMessage(long targetId, long channelId, long pid, Long groupKey, long groupIndex, int giftType) {
        return sendGiftForCall(targetId, channelId, pid, groupKey, groupIndex, giftType, "");
    }

    public LiveData<BaseResponse<List<GiftCategories>>> fetchGiftCategories() {
        return ServiceFactory.getService(GiftService.class).fetchGiftCategories(new BaseParam());
    }

    public LiveData<BaseResponse<GiftSend>> sendGiftNewWithoutMessage(long uid, long roomId, long gid, Long count, long total, int type) {
        return sendGiftNew(uid, roomId, gid, count, total, type, "");
    }

    public LiveData<BaseResponse<LiveWish>> fetchLiveWishPool(long uid, long rid) {
        GetWishParam param = new GetWishParam(uid, rid);
        return ServiceFactory.getService(GiftService.class).fetchLiveWishPool(new BaseParam(param));
    }

    public MutableLiveData<Integer> getComboCountLiveData() {
        return comboCountLiveData;
    }

    /**
     * Unlike the other rank methods, this passes pageNum before pageSize to GiftRankParam. Keep
     * that order when editing.
     */
    public LiveData<BaseResponse<Rank>> fetchReceivedGiftRanksV2(String type, Long uid, RankPeriod period, int pageSize, int pageNum) {
        GiftRankParam param = new GiftRankParam(type, uid, period, pageNum, pageSize);
        return ServiceFactory.getService(GiftService.class).fetchReceivedGiftRanksV2(new BaseParam(param));
    }

    /**
     * query is passed straight into GiftReceivedParam as its first value.
     */
    public LiveData<BaseResponse<List<GiftReceive>>> fetchReceivedGifts(long query, int pageIndex, int pageSize) {
        GiftReceivedParam param = new GiftReceivedParam(query, pageIndex, pageSize);
        return ServiceFactory.getService(GiftService.class).fetchReceivedGifts(new BaseParam(param));
    }

    public LiveData<BaseResponse<GiftList>> fetchGifts(Long rid, Long start, int versions) {
        // The start argument is passed as the type slot and versions as the gid slot, and 0L fills
        // the fourth argument of fetchGiftsNew. Keep this mapping as it is.
        return fetchGiftsNew(rid, start, versions, 0L);
    }

    public void postComboCount(int count) {
        comboCountLiveData.postValue(count);
    }

    /**
     * The period is always RankPeriod.HOURLY and no type or uid is sent. This uses the
     * four-argument GiftRankParam, with pageSize given before page.
     */
    public LiveData<BaseResponse<LiveAnchorRank>> fetchReceivedGiftHourRanks(long roomId, int page, int pageSize) {
        GiftRankParam param = new GiftRankParam(roomId, RankPeriod.HOURLY, pageSize, page);
        return ServiceFactory.getService(GiftService.class).fetchReceivedGiftHourRanks(new BaseParam(param));
    }

    public void postGift(Gift gift) {
        giftLiveData.postValue(gift);
    }

    public LiveData<BaseResponse<List<GiftRank>>> fetchReceivedGiftRanks(String type, Long uid, RankPeriod period, int pageIndex, int pageSize) {
        // pageSize goes before pageIndex here, which is the reverse of the method's own parameter
        // order.
        GiftRankParam param = new GiftRankParam(type, uid, period, pageSize, pageIndex);
        return ServiceFactory.getService(GiftService.class).fetchReceivedGiftRanks(new BaseParam(param));
    }

    /**
     * Posts through resetLiveData and leaves comboCountLiveData untouched, so observers of the
     * count must handle the reset themselves.
     */
    public void resetCombo() {
        resetLiveData.postValue(0);
    }

    /**
     * Sends -1 as the second GiftParam value. The response uses WishPoolParam, the same type that
     * editWishPoolGifts sends.
     */
    public LiveData<BaseResponse<WishPoolParam>> fetchWishPoolGifts(long rid) {
        GiftParam param = new GiftParam(rid, -1);
        return ServiceFactory.getService(GiftService.class).fetchWishPoolGifts(new BaseParam(param));
    }

    /**
     * Hits the currentContr endpoint. LivePageParam gets pageSize before pageIndex.
     */
    public LiveData<BaseResponse<List<GiftRank>>> fetchCurrentContributors(long roomId, int pageIndex, int pageSize) {
        LivePageParam param = new LivePageParam(roomId, pageSize, pageIndex);
        return ServiceFactory.getService(GiftService.class).currentContr(new BaseParam(param));
    }

    public LiveData<BaseResponse<Rank>> fetchSentGiftRanksV2(String type, Long uid, RankPeriod period, int page, int pageSize) {
        GiftRankParam param = new GiftRankParam(type, uid, period, pageSize, page);
        return ServiceFactory.getService(GiftService.class).fetchSentGiftRanksV2(new BaseParam(param));
    }

    /**
     * The four arguments fill GiftParam in the order given. fetchGifts reaches this method with 0L
     * as gid.
     */
    public LiveData<BaseResponse<GiftList>> fetchGiftsNew(Long mui, Long rid, int type, long gid) {
        GiftParam param = new GiftParam(mui, rid, type, gid);
        return ServiceFactory.getService(GiftService.class).fetchGiftsNew(new BaseParam(param));
    }

    public LiveData<BaseResponse<List<GiftRank>>> fetchSentGiftRanks(String type, Long uid, RankPeriod period, int page, int pageSize) {
        GiftRankParam param = new GiftRankParam(type, uid, period, pageSize, page);
        return ServiceFactory.getService(GiftService.class).fetchSentGiftRanks(new BaseParam(param));
    }

    /**
     * The caller's WishPoolParam is wrapped and sent as is, with no checks.
     */
    public LiveData<BaseResponse> editWishPoolGifts(WishPoolParam param) {
        return ServiceFactory.getService(GiftService.class).editWishPoolGifts(new BaseParam(param));
    }

    public MutableLiveData<Gift> getGiftLiveData() {
        return giftLiveData;
    }

    public LiveData<BaseResponse<GuildRank>> fetchGuildRanks(String rankType, Long uid, RankPeriod period, int page, int pageSize) {
        // Uses the same GiftRankParam layout as the sent and received rank calls, with rankType in
        // the type slot.
        GiftRankParam param = new GiftRankParam(rankType, uid, period, pageSize, page);
        return ServiceFactory.getService(GiftService.class).fetchGuildRanks(new BaseParam(param));
    }

    public LiveData<Account> getAccountLiveData() {
        return accountLiveData;
    }

    public LiveData<BaseResponse<List<LiveFinishUser>>> fetchLiveFinishUsers(long rid, int page, int pageSize) {
        // HostLiveFinishUser takes page and pageSize first and the room id last, which is the
        // reverse of this method's order.
        HostLiveFinishUser param = new HostLiveFinishUser(page, pageSize, rid);
        return ServiceFactory.getService(GiftService.class).fetchLiveFinishUsers(new BaseParam(param));
    }

    public MutableLiveData getResetLiveData() {
        return resetLiveData;
    }
}
