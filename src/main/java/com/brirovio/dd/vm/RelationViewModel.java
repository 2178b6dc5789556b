/*
 * Wraps RelationService calls for follow, block, dislike, fan and follow lists and visitors, and
 * keeps a local cache of blocked user ids. The LiveData methods return ServiceFactory results
 * directly. The ...ByBac methods enqueue a Call themselves and report through both an
 * AdapterRelationListener and private MutableLiveData holders, and they skip delivery once the
 * given Lifecycle is DESTROYED. Block ids live in three places: the server list from
 * fetchBlackIdList, the BlackIdsRepo store and the in-memory list on UserManager. saveBlackIds
 * writes the repo and then memory, cacheBlackIds copies memory back to the repo, and
 * refreshBlackIds reads the repo and reports freshness through blackIdsStale.
 */
package com.brirovio.dd.vm;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.PlainServiceFactory;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ContactPageParam;
import com.brirovio.dd.data.http.param.FollowNewRecommendHostParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.http.service.RelationService;
import com.brirovio.dd.data.model.BlackIds;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.RelationCount;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.Visitor;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.BlackIdsRepo;
import com.brirovio.dd.ui.widget.ConfirmDialog2;
import com.brirovio.dd.util.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class RelationViewModel extends ViewModel {

    /**
     * Gives both callbacks empty bodies so a caller can override only the one it needs; the
     * ...ByBac methods take this class rather than the interface because they call these two
     * methods.
     */
    public static abstract class AdapterRelationListener implements IOnRelationListener {
        public void onFollowResult(BaseResponse response, boolean follow) {
        }

        public void onBlackResult(BaseResponse response, boolean black) {
        }
    }

    public interface IOnRelationListener {


    }

    public LiveData<BaseResponse> dislikeUser(boolean dislike, long userId) {
        OnoffIdParam param = new OnoffIdParam(dislike, userId);
        return ServiceFactory.getService(RelationService.class).dislike(new BaseParam<>(param));
    }


    public LiveData<BaseResponse<RelationCount>> fetchRelationCount() {
        return ServiceFactory.getService(RelationService.class).count(new BaseParam<>());
    }


    public LiveData<BaseResponse<List<LiveUser>>> fetchFans(long userId, int page, int pageSize) {
        ContactPageParam param = new ContactPageParam(userId, page, pageSize);
        return ServiceFactory.getService(RelationService.class).fetchFans(new BaseParam<>(param));
    }


    public LiveData<BaseResponse<List<LiveUser>>> fetchFollows(long userId, int page, int pageSize) {
        ContactPageParam param = new ContactPageParam(userId, page, pageSize);
        return ServiceFactory.getService(RelationService.class).fetchFollows(new BaseParam<>(param));
    }


    public LiveData<BaseResponse<List<LiveUser>>> fetchBlacklist(int page, int pageSize) {
        PageParam param = new PageParam(page, pageSize);
        return ServiceFactory.getService(RelationService.class).fetchBlacklist(new BaseParam<>(param));
    }

    private MutableLiveData<BaseResponse> followResult = new MutableLiveData<>();

    /**
     * Analytics fire only when following, and before the request is made, so an unfollow is never
     * tracked. The single id is wrapped in a one-element list because trackFollowAnchors takes a
     * list, the same call followRecommendedAnchors makes with many ids.
     */
    public LiveData<BaseResponse> followUser(boolean follow, long userId) {
        if (follow) {
            List<Long> userIds = new ArrayList<>(1);
            userIds.add(userId);
            Analytics.getInstance().trackFollowAnchors(userIds);
            Analytics.getInstance().logFirebaseEvent(Event.FOLLOW_CLICK);
        }
        OnoffIdParam param = new OnoffIdParam(follow, userId);
        return ServiceFactory.getService(RelationService.class).follow(new BaseParam<>(param));
    }


    /**
     * The callback is dropped entirely if the Lifecycle has reached DESTROYED by the time the
     * response arrives; a null lifecycle disables that check, so results are then always
     * delivered.
     */
    public void followUserByBac(boolean follow, long userId, Lifecycle lifecycle, AdapterRelationListener listener) {
        OnoffIdParam param = new OnoffIdParam(follow, userId);
        PlainServiceFactory.getService(RelationService.class)
                .followByBac(new BaseParam<>(param))
                .enqueue(new PlainCallback<BaseResponse>() {
                    @Override
                    public void onSucceed(BaseResponse response) {
                        if (lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
                        if (listener != null) listener.onFollowResult(response, follow);
                        followResult.postValue(response);
                    }

                    @Override
                    public void onFailed(String message) {
                        if (lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
                        // A failure is turned into a BaseResponse with code F_UNKNOWN and the
                        // failure message, so listeners and observers handle success and failure
                        // through the same type and tell them apart by code.
                        BaseResponse response = new BaseResponse();
                        response.setCode(ResponseCode.F_UNKNOWN);
                        response.setMessage(message);
                        if (listener != null) listener.onFollowResult(response, follow);
                        followResult.postValue(response);
                    }
                });
    }


    public LiveData<BaseResponse<BlackIds>> fetchBlackIdList() {
        return ServiceFactory.getService(RelationService.class).fetchBlackIdslist(new BaseParam<>());
    }

    private MutableLiveData<BaseResponse> blackResult = new MutableLiveData<>();

    public LiveData<BaseResponse> blackUser(boolean black, long userId) {
        OnoffIdParam param = new OnoffIdParam(black, userId);
        return ServiceFactory.getService(RelationService.class).black(new BaseParam<>(param));
    }

    /**
     * Every use of blackIdsRepo sits inside a task handed to ThreadHelper rather than running
     * inline in the caller.
     */
    private BlackIdsRepo blackIdsRepo = new BlackIdsRepo();
    /**
     * Set to true when no cached record was found or the record has expired, and to false when it
     * is still within its expiry.
     */
    private MutableLiveData<Boolean> blackIdsStale = new MutableLiveData<>();

    public MutableLiveData<Boolean> getBlackIdsStaleLive() {
        return blackIdsStale;
    }

    /**
     * Stale is reported as true when there is no logged-in user or no stored record. Otherwise
     * expire is compared with the current time in milliseconds: with expire at now + 60000 the
     * result is false, and once the clock passes it the result is true. An existing record also
     * seeds UserManager's list, but only while that list is still null, so ids already in memory
     * are not replaced by the stored copy.
     */
    public void refreshBlackIds() {
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BlackIds blackIds = null;
                User user = UserManager.getInstance().getUser();
                if (user != null) blackIds = blackIdsRepo.load(user.getUid());
                if (blackIds == null) {
                    blackIdsStale.postValue(true);
                } else {
                    if (System.currentTimeMillis() < blackIds.getExpire()) {
                        blackIdsStale.postValue(false);
                    } else {
                        blackIdsStale.postValue(true);//太旧了
                    }
                    if (UserManager.getInstance().getBlackIds() == null) {
                        UserManager.getInstance().setBlackIds(blackIds.getUserIds());
                    }
                }
            }
        });
    }

    /**
     * Stores the record through the repo, then replaces UserManager's in-memory id list with its
     * user ids; unlike refreshBlackIds, it overwrites a list already in memory.
     */
    public void saveBlackIds(BlackIds blackIds) {
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                blackIdsRepo.insert(blackIds);
                UserManager.getInstance().setBlackIds(blackIds.getUserIds());
            }
        });
    }


    /**
     * Writes the in-memory id list back as Gson JSON for the current user through update rather
     * than insert; nothing is written when no user is logged in.
     */
    public void cacheBlackIds() {
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<Long> ids = UserManager.getInstance().getBlackIds();
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    blackIdsRepo.update(user.getUid(), new Gson().toJson(ids));
                }
            }
        });
    }

    /**
     * The confirmation dialog appears only when the top activity is a FragmentActivity, since it
     * needs that activity's support FragmentManager; otherwise a call with follow true does
     * nothing.
     */
    public void blockUser(boolean black, boolean follow, long userId, Lifecycle lifecycle, AdapterRelationListener listener) {
        if (follow) {
            Context context = ActivityManager.getInstance().getTop();
            if (context != null && context instanceof FragmentActivity) {
                ConfirmDialog2 confirmDialog = new ConfirmDialog2();
                confirmDialog.setMessage(context.getString(R.string.follow_black_tips));
                confirmDialog.setOkListener((View v) -> {
                    blackUserByBac(false, userId, lifecycle, listener);
                    confirmDialog.dismissAllowingStateLoss();
                });
                confirmDialog.setCancelListener((View v) -> confirmDialog.dismissAllowingStateLoss());
                confirmDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "black_profits_dialog");
            }
        } else {
            followUserByBac(black, userId, lifecycle, listener);
        }
    }

    /**
     * Mirrors followUserByBac with the black endpoint, the same DESTROYED check and the same
     * F_UNKNOWN failure response, but reports through onBlackResult and blackResult. On failure it
     * posts before calling the listener, the reverse of the success path.
     */
    public void blackUserByBac(boolean black, long userId, Lifecycle lifecycle, AdapterRelationListener listener) {

        OnoffIdParam param = new OnoffIdParam(black, userId);
        PlainServiceFactory.getService(RelationService.class)
                .blackByBac(new BaseParam<>(param))
                .enqueue(new PlainCallback<BaseResponse>() {
                    @Override
                    public void onSucceed(BaseResponse response) {
                        if (lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
                        if (listener != null) listener.onBlackResult(response, black);
                        blackResult.postValue(response);
                    }

                    @Override
                    public void onFailed(String message) {
                        if (lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
                        BaseResponse response = new BaseResponse();
                        response.setCode(ResponseCode.F_UNKNOWN);
                        response.setMessage(message);
                        blackResult.postValue(response);
                        if (listener != null) listener.onBlackResult(response, black);
                    }
                });
    }

    public LiveData<BaseResponse<Visitor>> fetchVisitors() {
        return ServiceFactory.getService(RelationService.class).fetchVisitor(new BaseParam<>());
    }


    /**
     * Sends every id in one request; analytics are logged once for the whole list, and only when
     * following.
     */
    public LiveData<BaseResponse<Object>> followRecommendedAnchors(List<Long> userIds, boolean follow) {
        if (follow) {
            Analytics.getInstance().trackFollowAnchors(userIds);
            Analytics.getInstance().logFirebaseEvent(Event.FOLLOW_CLICK);
        }
        FollowNewRecommendHostParam param = new FollowNewRecommendHostParam(userIds, follow);
        return ServiceFactory.getService(RelationService.class).followNewRecommendAnchors(new BaseParam<>(param));
    }
}
