/*
 * Serves live-room items (free gifts, trump and recommend cards, big-win cards) through
 * LiveItemsService and keeps big-win state for the UI. Request methods wrap a param in BaseParam
 * and return LiveData. loadItems fetches the room's items once and feeds the big-win list into
 * bigWinListLiveData. Big-win JSON and its end time persist in SharedPreferences under keys
 * prefixed with the user's uid, so users on one device keep separate values. Countdown and the
 * chosen big-win item are pushed only through their post methods.
 */
package com.brirovio.dd.vm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BigWinCardParam;
import com.brirovio.dd.data.http.param.FreeGiftChangeParam;
import com.brirovio.dd.data.http.param.FreeGiftComboParam;
import com.brirovio.dd.data.http.param.FreeGiftUseParam;
import com.brirovio.dd.data.http.param.IncrParam;
import com.brirovio.dd.data.http.param.LiveMoreMenuParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.UseItemParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.LiveItemsService;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.FreeGiftConf;
import com.brirovio.dd.data.model.FreeGiftInfo;
import com.brirovio.dd.data.model.LiveAnchorRank;
import com.brirovio.dd.data.model.LiveMoreMenu;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.data.model.manager.UserManager;

import java.util.List;

public class LiveItemsViewModel extends ViewModel {

    private MutableLiveData<Long> countdownLiveData = new MutableLiveData<>();
    /**
     * One private prefs file is shared by every user. userKey keeps their entries apart.
     */
    private final SharedPreferences bigWinPrefs = MainApplication.getInstance()
            .getSharedPreferences("sp_big_win", Context.MODE_PRIVATE);
    private MutableLiveData<List<UserLiveItems.BigWinItem>> bigWinListLiveData = new MutableLiveData<>();
    private MutableLiveData<UserLiveItems.BigWinItem> bigWinItemLiveData = new MutableLiveData<>();

    // Prefixes the key with the current user's uid (0 when no user is logged in)
    private String userKey(String key) {
        User user = UserManager.getInstance().getUser();
        long uid;
        if (user == null) {
            uid = 0L;
        } else {
            uid = user.getUid();
        }
        return uid + key;
    }

    public LiveData<BaseResponse<FreeGift>> useFreeGift(Long pid, Long anchorId) {
        FreeGiftUseParam param = new FreeGiftUseParam(pid, anchorId);
        return ServiceFactory.getService(LiveItemsService.class).userFreeGift(new BaseParam(param));
    }

    public LiveData<BaseResponse> useTrumpItem(UseItemParam param) {
        return ServiceFactory.getService(LiveItemsService.class).useTrumpItem(new BaseParam(param));
    }

    public MutableLiveData<Long> getCountdownLiveData() {
        return countdownLiveData;
    }

    public LiveData<BaseResponse> useRecommendCardItem(UseItemParam param) {
        return ServiceFactory.getService(LiveItemsService.class).useRecommendCardItem(new BaseParam(param));
    }

    public LiveData<BaseResponse<FreeGiftInfo>> fetchFreeGiftInfo() {
        return ServiceFactory.getService(LiveItemsService.class).fetchFreeGiftInfo(new BaseParam());
    }

    /**
     * Returns the used big-win item. Storing it through postBigWinItem or saveBigWinData is left
     * to the caller.
     */
    public LiveData<BaseResponse<UserLiveItems.BigWinItem>> useBigWinCard(Long pid, long rid) {
        BigWinCardParam param = new BigWinCardParam(pid, rid);
        return ServiceFactory.getService(LiveItemsService.class).useBigWinCard(new BaseParam<>(param));
    }

    /**
     * Returns "" when nothing has been saved for the current user.
     */
    public String getBigWinData() {
        return bigWinPrefs.getString(userKey("_big_win"), "");
    }

    public void postBigWinItem(UserLiveItems.BigWinItem bigWinItem) {
        bigWinItemLiveData.postValue(bigWinItem);
    }

    public LiveData<BaseResponse<FreeGift>> fetchFreeGift(boolean defaultItem, long anchorId) {
        IncrParam param = new IncrParam(defaultItem, anchorId);
        return ServiceFactory.getService(LiveItemsService.class).getFreeGift(new BaseParam(param));
    }

    public LiveData<BaseResponse<FreeGiftConf>> fetchFreeGiftConf() {
        return ServiceFactory.getService(LiveItemsService.class).getFreeGiftConf(new BaseParam());
    }

    public LiveData<BaseResponse<LiveAnchorRank>> fetchFreeGiftRankList(long rid) {
        AnchorParam anchorParam = new AnchorParam(rid);
        return ServiceFactory.getService(LiveItemsService.class).fetchFreeGiftRankList(new BaseParam(anchorParam));
    }

    public MutableLiveData<List<UserLiveItems.BigWinItem>> getBigWinListLiveData() {
        return bigWinListLiveData;
    }

    public long getBigWinTime() {
        // Returns 0 when no time has been saved for this user.
        return bigWinPrefs.getLong(userKey("_big_win_time"), 0L);
    }

    public LiveData<BaseResponse> buyFreeGift() {
        return ServiceFactory.getService(LiveItemsService.class).buyFreeGift(new BaseParam());
    }

    /**
     * Null or empty json is ignored, so the last stored value stays and calling this with an empty
     * string cannot clear it.
     */
    public void saveBigWinData(String json) {
        if (!TextUtils.isEmpty(json)) {
            bigWinPrefs.edit().putString(userKey("_big_win"), json).apply();
        }
    }

    public LiveData<BaseResponse<FreeGift>> changeFreeGift(long freeGiftId, int pid) {
        FreeGiftChangeParam param = new FreeGiftChangeParam(freeGiftId, pid);
        return ServiceFactory.getService(LiveItemsService.class).changeFreeGift(new BaseParam(param));
    }

    /**
     * Sends a FreeGiftComboParam built from the room id and interval to the sendPubMsg endpoint.
     */
    public LiveData<BaseResponse> sendFreeGiftCombo(Long rid, int interval) {
        FreeGiftComboParam param = new FreeGiftComboParam(rid, interval);
        return ServiceFactory.getService(LiveItemsService.class).sendPubMsg(new BaseParam(param));
    }

    public LiveData<BaseResponse<UserLiveItems>> fetchLiveItems(long rid) {
        LiveParam param = new LiveParam(rid);
        return ServiceFactory.getService(LiveItemsService.class).fetchLiveItems(new BaseParam<>(param));
    }

    /** Fetches the room's items and posts their big-win cards to bigWinListLiveData. */
    public void loadItems(long rid) {
        LiveData<BaseResponse<UserLiveItems>> items = fetchLiveItems(rid);
        // observeForever is used because a ViewModel has no LifecycleOwner. The observer removes
        // itself on the first value, so each call handles exactly one response.
        items.observeForever(new Observer<BaseResponse<UserLiveItems>>() {
            @Override
            public void onChanged(BaseResponse<UserLiveItems> response) {
                items.removeObserver(this);
                // The list is posted only on success with non-null data and details. Otherwise
                // bigWinListLiveData keeps its previous value.
                if (response.isSuccess() && response.getData() != null && response.getData().getBigWinDetails() != null) {
                    postBigWinList(response.getData().getBigWinDetails());
                }
            }
        });
    }

    public MutableLiveData<UserLiveItems.BigWinItem> getBigWinItemLiveData() {
        return bigWinItemLiveData;
    }

    public void postBigWinList(List<UserLiveItems.BigWinItem> list_result) {
        bigWinListLiveData.postValue(list_result);
    }

    public LiveData<BaseResponse<BaseItemsExtraInfo>> fetchItemExtraInfo(String pid) {
        // Only pid is set on the UseItemParam, and the other fields keep their defaults.
        UseItemParam param = new UseItemParam();
        param.setPid(pid);
        return ServiceFactory.getService(LiveItemsService.class).fetchLiveItemsExtraInfo(new BaseParam(param));
    }

    public void postCountdown(long countdown) {
        // Negative values are dropped. 0 is still posted, so observers see the countdown reach
        // zero.
        if (countdown >= 0) {
            countdownLiveData.postValue(countdown);
        }
    }

    public LiveData<BaseResponse<List<LiveMoreMenu>>> fetchLiveMoreMenu(Long rid, long uid) {
        LiveMoreMenuParam param = new LiveMoreMenuParam(rid, uid);
        return ServiceFactory.getService(LiveItemsService.class).fetchLiveMoreMenu(new BaseParam(param));
    }

    public void saveBigWinTime(long countdownTime) {
        // Stored only when the time is still in the future. For example, a value 5000 ms past now
        // is saved and a past one is ignored, so the saved time never moves back to one that has
        // already passed.
        if (countdownTime > System.currentTimeMillis()) {
            bigWinPrefs.edit().putLong(userKey("_big_win_time"), countdownTime).apply();
        }
    }
}
