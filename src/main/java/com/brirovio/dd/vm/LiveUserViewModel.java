/*
 * Sends host moderation actions for a live room (admin rights, muting, kicking) and fetches one
 * user's room profile through LiveUserService. Each method packs the room id and target uid into a
 * param, wraps it in BaseParam and returns the response LiveData, and no state is kept.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.KickParam;
import com.brirovio.dd.data.http.param.LiveUserInfoParam;
import com.brirovio.dd.data.http.param.SetAdminParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.LiveUserService;
import com.brirovio.dd.data.model.LiveUserInfo;

public class LiveUserViewModel extends ViewModel {

    /**
     * remove is sent as SetAdminParam's third value, the same slot forbidUser uses for its flag.
     */
    public LiveData<BaseResponse> setAdmin(long rid, long uid, boolean remove) {
        SetAdminParam setAdminParam =  new SetAdminParam(rid, uid, remove);
        return ServiceFactory.getService(LiveUserService.class).setAdmin(new BaseParam(setAdminParam));
    }

    public LiveData<BaseResponse<LiveUserInfo>> fetchUserInfo(long rid, long uid) {
        LiveUserInfoParam param = new LiveUserInfoParam(rid, uid);
        return ServiceFactory.getService(LiveUserService.class).fetchUserInfo(new BaseParam<>(param));
    }

    public LiveData<BaseResponse> forbidUser(long rid, long uid, boolean forbid) {
        // Reuses SetAdminParam for forbid. The boolean sits in the slot that setAdmin fills with
        // remove.
        SetAdminParam param = new SetAdminParam(rid, uid, forbid);
        return ServiceFactory.getService(LiveUserService.class).forbid(new BaseParam<>(param));
    }

    /**
     * Sends only the room and target uid, with no flag, unlike setAdmin and forbidUser.
     */
    public LiveData<BaseResponse> kickUser(long rid, long uid) {
        KickParam param = new KickParam(rid, uid);
        return ServiceFactory.getService(LiveUserService.class).kick(new BaseParam<>(param));
    }
}
