/*
 * Exposes user-account requests to the UI as LiveData, one method per UserService call. Each
 * method looks up UserService through ServiceFactory and packs any arguments into a request param
 * object. It wraps that param in a BaseParam, or uses an empty BaseParam when there are no
 * arguments, and returns whatever LiveData the service method hands back. The view model holds no
 * fields, so nothing is cached between calls, and callers observe the returned LiveData for the
 * result.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BeansRecordParam;
import com.brirovio.dd.data.http.param.BonusParam;
import com.brirovio.dd.data.http.param.LevelBoxOpenParam;
import com.brirovio.dd.data.http.param.LiveDataParam;
import com.brirovio.dd.data.http.param.ModifyUserInfoParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.SetPwdParam;
import com.brirovio.dd.data.http.param.UserInfoParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.UserService;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.BeansRecordData;
import com.brirovio.dd.data.model.BoundPhone;
import com.brirovio.dd.data.model.IsHost;
import com.brirovio.dd.data.model.Level;
import com.brirovio.dd.data.model.LevelAward;
import com.brirovio.dd.data.model.LevelBoxNum;
import com.brirovio.dd.data.model.LevelPrivilege;
import com.brirovio.dd.data.model.LiveDataBonus;
import com.brirovio.dd.data.model.LiveRecordData;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserInfoEdit;

import java.util.List;

public class UserViewModel extends ViewModel {

    public LiveData<BaseResponse<List<LevelPrivilege>>> fetchLevelPrivileges() {
        return ServiceFactory.getService(UserService.class)
                .fetchPrivileged(new BaseParam<>());
    }

    public LiveData<BaseResponse<Level>> loadLevel() {
        return ServiceFactory.getService(UserService.class)
                .fetchLevel(new BaseParam<>());
    }

    /**
     * The type string travels in a LevelBoxOpenParam to fetchOpenLevelBox, whose response is read
     * as a list of LevelAward.
     */
    public LiveData<BaseResponse<List<LevelAward>>> loadLevelAwards(String type) {
        LevelBoxOpenParam param = new LevelBoxOpenParam(type);
        return ServiceFactory.getService(UserService.class)
                .fetchOpenLevelBox(new BaseParam<>(param));
    }

    /**
     * Shortcut for loadUserInfoFrom with the source tag fixed to "UNKNOWN".
     */
    public LiveData<BaseResponse<UserInfo>> loadUserInfo(long userId) {
        return loadUserInfoFrom(userId, "UNKNOWN");
    }

    /**
     * The user id and the from tag go into one UserInfoParam, so both entry points reach the same
     * fetchUserInfo call and only the tag differs.
     */
    public LiveData<BaseResponse<UserInfo>> loadUserInfoFrom(long userId, String from) {
        UserInfoParam param = new UserInfoParam(userId, from);
        return ServiceFactory.getService(UserService.class)
                .fetchUserInfo(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<LiveRecordData>> loadLiveRecord(String startData, boolean type) {
        LiveDataParam param = new LiveDataParam(startData, type);
        return ServiceFactory.getService(UserService.class)
                .fetchLiveData(new BaseParam<>(param));
    }

    /**
     * Unlike loadUserInfoFrom, this builds UserInfoParam from the id alone, with no source tag,
     * and asks fetchSimpleUserInfo for the smaller SimpleUserInfo model.
     */
    public LiveData<BaseResponse<SimpleUserInfo>> loadSimpleUserInfo(long hostId) {
        UserInfoParam param = new UserInfoParam(hostId);
        return ServiceFactory.getService(UserService.class)
                .fetchSimpleUserInfo(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<Account>> loadUserAccount() {
        return ServiceFactory.getService(UserService.class)
                .fetchUserAccount(new BaseParam<>());
    }

    /**
     * All four values go into one SetPwdParam. The return type is a raw BaseResponse with no
     * payload type, so callers get no typed data back.
     */
    public LiveData<BaseResponse> bindPhone(String countryCode, String phone, String smsCode, String pwd) {
        SetPwdParam param = new SetPwdParam(countryCode, phone, smsCode, pwd);
        return ServiceFactory.getService(UserService.class).bindPhone(new BaseParam<>(param));
    }

    /**
     * Copies the editable fields from UserInfoEdit into a fresh ModifyUserInfoParam one at a time,
     * so a field added to UserInfoEdit is not sent until a matching copy line is added here.
     */
    public LiveData<BaseResponse<UserInfo>> modifyUserInfo(UserInfoEdit userInfoEdit) {
        ModifyUserInfoParam param = new ModifyUserInfoParam();
        param.setAvatar(userInfoEdit.getAvatar());
        param.setBio(userInfoEdit.getBio());
        // Birthday is the only field guarded against null, and a missing birthday leaves the
        // param's own value untouched. Avatar, bio, country, covers and username are copied even
        // when they are null.
        if (userInfoEdit.getBirthday() != null)
            param.setBirthday(userInfoEdit.getBirthday());
        param.setCountry(userInfoEdit.getCountry());
        param.setCovers(userInfoEdit.getCovers());
        param.setUsername(userInfoEdit.getUsername());

        return ServiceFactory.getService(UserService.class).modifyUserInfo(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<BoundPhone>> checkBindPhone() {
        return ServiceFactory.getService(UserService.class).checkBindPhone(new BaseParam<>());
    }

    public LiveData<BaseResponse<IsHost>> loadHostStatus() {
        return ServiceFactory.getService(UserService.class).isHost(new BaseParam<>());
    }

    /**
     * The liveRecordId, start and size values are passed as given in a BonusParam, and nothing
     * here checks their ranges.
     */
    public LiveData<BaseResponse<List<LiveDataBonus>>> loadLiveDataBonus(String liveRecordId, int start, int size) {
        BonusParam param = new BonusParam(liveRecordId, start, size);
        return ServiceFactory.getService(UserService.class)
                .fetchLiveDataBonus(new BaseParam<>(param));
    }

    /**
     * Only the on/off flag comes from the caller, and the id slot of OnoffIdParam is fixed at 0L.
     * WalletViewModel.payInChat does the reverse: it fixes the flag and fills the id slot.
     */
    public LiveData<BaseResponse> toggleFollow(boolean isFollow) {
        OnoffIdParam param = new OnoffIdParam(isFollow, 0L);
        return ServiceFactory.getService(UserService.class)
                .followOnOff(new BaseParam<>(param));
    }

    /**
     * The time bounds are forwarded as strings without parsing, so their format is whatever the
     * service expects.
     */
    public LiveData<BaseResponse<BeansRecordData>> loadBeansRecord(String startTime, String endTime, int pageNum, int pageSize) {
        BeansRecordParam param = new BeansRecordParam(startTime, endTime, pageNum, pageSize);
        return ServiceFactory.getService(UserService.class)
                .fetchBeansRecord(new BaseParam<>(param));
    }

    /**
     * Takes the same arguments and param type as loadLiveDataBonus and differs only in calling
     * fetchLiveDataServe.
     */
    public LiveData<BaseResponse<List<LiveDataBonus>>> loadLiveDataServe(String liveRecordId, int start, int size) {
        BonusParam param = new BonusParam(liveRecordId, start, size);
        return ServiceFactory.getService(UserService.class)
                .fetchLiveDataServe(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<LevelBoxNum>> loadMyLevelBox() {
        return ServiceFactory.getService(UserService.class)
                .fetchMyLevelBox(new BaseParam<>());
    }

}
