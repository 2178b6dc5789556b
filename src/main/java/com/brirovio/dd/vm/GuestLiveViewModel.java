/*
 * Drives the guest-on-stage and 1v1-invite flows of a live room through GuestLiveService and keeps
 * no state of its own. Each method builds a param object from room and user ids and wraps it in
 * BaseParam. Join, accept, reject, cancel and both hangups return the updated GuestList, so a
 * caller can redraw the guest list from any of them.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.PlainServiceFactory;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.GuestLiveJoinParam;
import com.brirovio.dd.data.http.param.HostHelloParam;
import com.brirovio.dd.data.http.param.LiveParam;
import com.brirovio.dd.data.http.param.LiveTargetUserParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.GuestLiveService;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.Live1v1Invite;
import com.brirovio.dd.data.model.UserBase;

import java.util.List;

import retrofit2.Call;

/**
 * Wraps GuestLiveService calls. Most return LiveData through ServiceFactory. touch and
 * cancelSilently instead return a retrofit Call through PlainServiceFactory, and the caller must
 * enqueue or execute that Call.
 */
public class GuestLiveViewModel extends ViewModel {

    /**
     * guest goes into GuestLiveJoinParam next to the room id.
     */
    public LiveData<BaseResponse<GuestList>> joinLive(long roomId, boolean guest) {
        GuestLiveJoinParam param = new GuestLiveJoinParam(roomId, guest);
        return ServiceFactory.getService(GuestLiveService.class).join(new BaseParam(param));
    }

    public LiveData<BaseResponse<GuestList>> fetchGuests(long roomId) {
        LiveParam param = new LiveParam(roomId);
        return ServiceFactory.getService(GuestLiveService.class).fetchGuests(new BaseParam(param));
    }

    /**
     * HostHelloParam also serves the 1v1 calls below, and its second value means something
     * different in each: gid here, 0L in getCurLive1v1User, invitedUid in sendLive1v1Invite.
     */
    public LiveData<BaseResponse> hostHello(long rid, long gid) {
        HostHelloParam param = new HostHelloParam(rid, gid);
        return ServiceFactory.getService(GuestLiveService.class).hostHello(new BaseParam(param));
    }

    /**
     * Takes the same room-and-target LiveTargetUserParam as acceptGuest and hostHangup, and
     * differs from them only in the endpoint.
     */
    public LiveData<BaseResponse<GuestList>> rejectGuest(long roomId, long uid) {
        LiveTargetUserParam param = new LiveTargetUserParam(roomId, uid);
        return ServiceFactory.getService(GuestLiveService.class).reject(new BaseParam(param));
    }

    public Call<BaseResponse> touch(long roomId) {
        LiveParam param = new LiveParam(roomId);
        return PlainServiceFactory.getService(GuestLiveService.class).touch(new BaseParam(param));
    }

    /**
     * Only uid is given, and the second HostHelloParam value is fixed at 0L.
     */
    public LiveData<BaseResponse<Live1v1Invite>> getCurLive1v1User(long uid) {
        HostHelloParam param = new HostHelloParam(uid, 0L);
        return ServiceFactory.getService(GuestLiveService.class).getCurLive1v1User(new BaseParam(param));
    }

    public LiveData<BaseResponse<Live1v1Invite>> sendLive1v1Invite(long uid, long invitedUid) {
        HostHelloParam param = new HostHelloParam(uid, invitedUid);
        return ServiceFactory.getService(GuestLiveService.class).live1v1Invite(new BaseParam(param));
    }

    /**
     * Pages by page and pageSize only, with no room or user id.
     */
    public LiveData<BaseResponse<List<UserBase>>> fetchLive1v1InviteUserList(int page, int pageSize) {
        PageParam param = new PageParam(page, pageSize);
        return ServiceFactory.getService(GuestLiveService.class).live1v1InviteUserList(new BaseParam(param));
    }

    public LiveData<BaseResponse<GuestList>> acceptGuest(long roomId, long uid) {
        LiveTargetUserParam param = new LiveTargetUserParam(roomId, uid);
        return ServiceFactory.getService(GuestLiveService.class).accept(new BaseParam(param));
    }

    /**
     * Same request as cancelSilently, but returned as LiveData through ServiceFactory rather than
     * as a Call.
     */
    public LiveData<BaseResponse<GuestList>> cancelGuest(long roomId) {
        LiveParam param = new LiveParam(roomId);
        return ServiceFactory.getService(GuestLiveService.class).cancel(new BaseParam(param));
    }

    /**
     * Sends only the room id. hostHangup below also names the user to drop.
     */
    public LiveData<BaseResponse<GuestList>> guestHangup(long rid) {
        LiveParam param = new LiveParam(rid);
        return ServiceFactory.getService(GuestLiveService.class).guestHangup(new BaseParam(param));
    }

    public Call<BaseResponse<GuestList>> cancelSilently(long rid) {
        LiveParam param = new LiveParam(rid);
        return PlainServiceFactory.getService(GuestLiveService.class).cancelSilently(new BaseParam(param));
    }

    public LiveData<BaseResponse> guestHello(long rid) {
        LiveParam param = new LiveParam(rid);
        return ServiceFactory.getService(GuestLiveService.class).guestHello(new BaseParam(param));
    }

    public LiveData<BaseResponse<GuestList>> hostHangup(long rid, long uid) {
        LiveTargetUserParam param = new LiveTargetUserParam(rid, uid);
        return ServiceFactory.getService(GuestLiveService.class).hostHangup(new BaseParam(param));
    }
}
