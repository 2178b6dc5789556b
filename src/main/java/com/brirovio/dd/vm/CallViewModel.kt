/*
 * Drives the client side of paid video calls. It wraps request bodies in BaseParam for CallService
 * endpoints and returns LiveData or raw Retrofit Calls. It also runs the outgoing call flow, the
 * call timer and the heartbeat. The flow goes from callFromFragment or callFromActivity through a
 * permission check, then to an invite, a recall dialog, or a price lookup followed by an optional
 * tips dialog and a dial; results are reported through callerLiveData, inviteLiveData and
 * blockedUid. startCallTimer and startHeartBeat share one lazily created single-thread scheduler,
 * which cancelTasks or onCleared shuts down.
 */
package com.brirovio.dd.vm

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.PlainCallback
import com.brirovio.dd.data.http.PlainServiceFactory
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.PageParam
import com.brirovio.dd.data.http.param.UnitPriceParam
import com.brirovio.dd.data.http.param.call.AnchorProfileParam
import com.brirovio.dd.data.http.param.call.CallParam
import com.brirovio.dd.data.http.param.call.DialParam
import com.brirovio.dd.data.http.param.call.Jewel
import com.brirovio.dd.data.http.param.call.MatchParam
import com.brirovio.dd.data.http.param.call.NotDisturbParam
import com.brirovio.dd.data.http.param.call.SetProfileParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.http.service.CallService
import com.brirovio.dd.data.model.CallPriceInfo
import com.brirovio.dd.data.model.CallProfileData
import com.brirovio.dd.data.model.DialData
import com.brirovio.dd.data.model.HeloData
import com.brirovio.dd.data.model.IdalData
import com.brirovio.dd.data.model.MatchData
import com.brirovio.dd.data.model.MatchPreviewData
import com.brirovio.dd.data.model.MatchPriceData
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.data.model.VideoChatData
import com.brirovio.dd.data.model.VideoChatInviteData
import com.brirovio.dd.data.model.manager.ActivityManager
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.videochat.dialog.VideoChatDialog
import com.brirovio.dd.ui.videochat.dialog.VideoChatTipsDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.PermissionUtil
import com.brirovio.dd.util.ToastUtil
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import retrofit2.Call

class CallViewModel : ViewModel() {

    private val TAG = CallViewModel::class.java.name

    /**
     * A single thread runs both the duration ticks and the heartbeat. Each start method recreates
     * it when it is null or already shut down, so the tasks can start again after cancelTasks.
     */
    private var scheduler: ScheduledExecutorService? = null

    private var durationFuture: ScheduledFuture<*>? = null
    private var heartBeatFuture: ScheduledFuture<*>? = null

    private val callDurationLazy = lazy {
        MutableLiveData<String>()
    }
    /**
     * Written only from the scheduler thread, in steps of 1000. No method here resets it, so a
     * later timer in the same ViewModel continues from the previous total.
     */
    private var elapsedMillis: Long = 0
    private val jewelLazy = lazy {
        MutableLiveData<Long>()
    }
    /**
     * Posted from heartbeat callbacks off the main thread, which is why postValue is used rather
     * than setValue.
     */
    private val callEndedLiveData = MutableLiveData<Boolean>()
    /**
     * Carries no meaningful payload; the heartbeat posts an empty string purely as a signal.
     */
    private val notEnoughEventLiveData = MutableLiveData<Any>()

    /**
     * Receives a uid only after the user confirms the dialog built in showBlockConfirm.
     */
    private var blockedUidLiveData = MutableLiveData<Long>()
    val blockedUid: MutableLiveData<Long>
        get() = blockedUidLiveData

    val notEnoughEvent: MutableLiveData<Any>
        get() = notEnoughEventLiveData

    val callEnded: MutableLiveData<Boolean>
        get() = callEndedLiveData

    val jewelLiveData: MutableLiveData<Long>
        get() = jewelLazy.value


    private val heloLiveData = MutableLiveData<HeloData?>()
    /**
     * Gets the literal "caller" after a dial request succeeds, marking this side as the one that
     * placed the call.
     */
    val callerLiveData = MutableLiveData<String>()

    val inviteLiveData = MutableLiveData<VideoChatInviteData>()

    val callDuration: MutableLiveData<String>
        get() = callDurationLazy.value

    /**
     * Each type check is independent, so an owner matching several of these types gets each call.
     * Any other LifecycleOwner gets no indicator, although the flows still call this.
     */
    private fun showLoading(owner: LifecycleOwner) {
        if (owner is BaseActivity) {
            owner.showDefaultLoading()
        }
        if (owner is BaseFragment) {
            owner.showLoading()
        }
        if (owner is LazyFragment) {
            owner.showLoading()
        }
    }

    private fun dismissLoading(owner: LifecycleOwner) {
        if (owner is BaseActivity) {
            owner.dismissLoading()
        }
        if (owner is BaseFragment) {
            owner.dismissLoading()
        }
        if (owner is LazyFragment) {
            owner.dismissLoading()
        }
    }

    /**
     * Returns whether every required permission is already granted. If not, it starts the request
     * with code 0 and returns false, so the calling flow stops; nothing here resumes it after the
     * grant.
     */
    private fun requestPermissionForFragment(fragment: Fragment): Boolean {
        val permissions = PermissionUtil.getRequiredPermissions()
        val hasPermission =
            PermissionUtil.hasAllPermissions(fragment.requireContext(), permissions)
        if (!hasPermission) {
            PermissionUtil.requestFragmentPermissions(fragment, permissions, 0)
        }
        return hasPermission
    }

    private fun requestPermissionForActivity(activity: FragmentActivity): Boolean {
        val permissions = PermissionUtil.getRequiredPermissions()
        val hasPermission = PermissionUtil.hasAllPermissions(activity, permissions)
        if (!hasPermission) {
            PermissionUtil.requestPermissions(activity, permissions, 0)
        }
        return hasPermission
    }


    /**
     * Runs once permissions are granted: it fetches the price for the uid first. When balanceReind
     * is true, the dial waits for the tips dialog's click; otherwise it dials at once. Loading is
     * dismissed whenever the observer fires, including for a null response.
     */
    private fun callByPermission(userInput : UserInfo, requestOwner: LifecycleOwner, context: Context, key: Int, fragmentManager: FragmentManager) {
        this.showLoading(requestOwner)
        val uid = userInput.userBase.uid
        getPrice(uid)
            .observe(requestOwner, Observer { response ->
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.data.balanceReind) {
                            val dialog = VideoChatTipsDialog.newInstance(1)
                            dialog.clickListener = object : VideoChatTipsDialog.IOnClickListener {
                                override fun onClick() {
                                    dialHost(uid, requestOwner, context, key)
                                }
                            }
                            dialog.show(fragmentManager)
                        } else {
                            dialHost(uid, requestOwner, context, key)
                        }
                    } else {
                        ToastUtil.showShortToast(response.localizedMessage)
                    }
                }
                this.dismissLoading(requestOwner)
            })
    }

    /**
     * Shows its own loading around the dial request. On success it marks this side as caller and
     * logs the entrance event. On failure, F_BALANCE opens the wallet and F_FORBIDDEN_BLOCK offers
     * the block dialog; the error toast is shown in every failure case, including those two.
     */
    private fun dialHost(uid: Long, requestOwner: LifecycleOwner, context: Context, key: Int)  {
        this.showLoading(requestOwner)
        dialToHost(uid).observe(requestOwner, Observer { response ->
            if (response != null) {
                if (response.isSuccess()) {
                    callerLiveData.postValue("caller")
                    logInviteEvent(key)
                } else {

                    if (response.getCode() == ResponseCode.F_BALANCE) {
                        context.startActivity(WalletActivity.createIntent(context, false))
                    } else if (response.getCode() == ResponseCode.F_FORBIDDEN_BLOCK) {
                        showBlockConfirm(uid)
                    }
                    ToastUtil.showShortToast(response.localizedMessage)
                }
            }
            this.dismissLoading(requestOwner)
        })
    }

    // Maps the call entrance to its analytics event
    private fun logInviteEvent(key: Int) {
        // For example, key 18 logs CALL_LIVE_INVITE, while any key outside 16 to 19, such as 0,
        // logs CALL_LIST_INVITE.
        val event = when (key) {
            16 -> Event.CALL_USERINFO_INVITE
            17 -> Event.CALL_PROFILE_INVITE
            18 -> Event.CALL_LIVE_INVITE
            19 -> Event.CALL_CHAT_INVITE
            else -> Event.CALL_LIST_INVITE
        }
        Analytics.getInstance().logEventEverywhere(event)
    }

    /**
     * The dialog is attached to the top activity tracked by ActivityManager, not to the requesting
     * owner. When there is no top activity, or it is not a FragmentActivity, nothing is shown and
     * blockedUid stays untouched.
     */
    private fun showBlockConfirm(uid: Long) {
        val topActivity = ActivityManager.getInstance().top
        if (topActivity != null && topActivity is FragmentActivity) {
            val dialog = ConfirmDialog2()
            dialog.setMessage(topActivity.getString(R.string.follow_black_tips))
            // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
            // state, where a plain dismiss would throw.
            dialog.setOkListener(View.OnClickListener { _ ->
                blockedUidLiveData.postValue(uid)
                dialog.dismissAllowingStateLoss()
            })
            dialog.setCancelListener(View.OnClickListener { _ -> dialog.dismissAllowingStateLoss() })
            dialog.show(topActivity.supportFragmentManager, "black_profits_dialog")
        }
    }

    /**
     * Unlike the dial path, this shows no loading indicator and has no balance branch. A
     * successful invite publishes the server's invite data for the screen to act on.
     */
    private fun inviteCall(userInput : UserInfo, requestOwner: LifecycleOwner, context: Context, key: Int, fragmentManager: FragmentManager) {
        val uid = userInput.userBase.uid
        ServiceFactory.getService(CallService::class.java).inviteCall(BaseParam(AnchorParam(uid)))
            .observe(requestOwner, Observer { response ->
                if (response != null) {
                    if (response.isSuccess()) {
                        inviteLiveData.postValue(response.data)
                        logInviteEvent(key)
                    } else {
                        if (response.getCode() == ResponseCode.F_FORBIDDEN_BLOCK) {
                            showBlockConfirm(uid)
                        }
                        ToastUtil.showShortToast(response.localizedMessage)
                    }
                }
            })
    }

    /**
     * The first tick comes one second after the call, and each tick adds 1000 ms. After 90 ticks,
     * for example, elapsedMillis is 90000 and that value is formatted by DateUtil. The future is
     * kept so that cancelTasks can stop it.
     */
    fun startCallTimer() {
        if (scheduler == null || scheduler!!.isShutdown) {
            scheduler = Executors.newScheduledThreadPool(1)
        }
        durationFuture = scheduler?.scheduleAtFixedRate({
            elapsedMillis = elapsedMillis + 1000
            callDuration.postValue(DateUtil.formatMillisAsMinutes(elapsedMillis))
        }, 1, 1, TimeUnit.SECONDS)
    }

    /**
     * Sends the chosen price list and the prefer string together in one MatchParam.
     */
    fun startMatch(prices: List<Long>, prefer: String): LiveData<BaseResponse<MatchData>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .startMatch(BaseParam(MatchParam(prices, prefer)))
    }


    fun getPrice(uid: Long): LiveData<BaseResponse<CallPriceInfo>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .getPrice(BaseParam(AnchorParam(uid)))
    }

    /**
     * Passes the page number and size straight through in PageParam; paging rules belong to the
     * service.
     */
    fun fetchVideoChatList(
        pageNum: Int,
        pageSize: Int
    ): LiveData<BaseResponse<List<VideoChatData>>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .fetchList(BaseParam(PageParam(pageNum, pageSize)))
    }

    fun dialToHost(uid: Long): LiveData<BaseResponse<DialData>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .dialToHost(BaseParam(DialParam(uid)))
    }

    fun cancelMatch(): LiveData<BaseResponse<Any>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .cancelMatch(BaseParam())
    }

    fun getHeloLiveData(): MutableLiveData<HeloData?> {
        return heloLiveData
    }

    fun getAvatarList(): LiveData<BaseResponse<MatchPreviewData>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .avatarList(BaseParam())
    }

    /**
     * The first heartbeat goes out immediately (delay 0), then one every 5 seconds. Each request
     * is enqueued asynchronously, so a tick never waits for the previous response.
     */
    fun startHeartBeat(uid: Int) {
        val param = CallParam(uid)
        if (scheduler == null || scheduler!!.isShutdown) {
            scheduler = Executors.newScheduledThreadPool(1)
        }
        this.heartBeatFuture = scheduler?.scheduleAtFixedRate({
            PlainServiceFactory.getService(CallService::class.java).heartbeat(BaseParam(param))
                .enqueue(object : PlainCallback<BaseResponse<Jewel>?>() {
                    // Any transport failure is treated as the end of the call. It stops the timer,
                    // the heartbeat and the scheduler before signalling callEnded.
                    override fun onFailed(message: String?) {
                        cancelTasks()
                        callEnded.postValue(true)
                    }

                    // A null response or a success changes nothing. F_NOT_FOUND signals callEnded
                    // without cancelling the tasks here, and F_NOT_ENOUGH only posts
                    // notEnoughEvent while heartbeats keep running.
                    override fun onSucceed(response: BaseResponse<Jewel>?) {
                        if (response != null && !response.isSuccess()) {
                            if (response.code == ResponseCode.F_NOT_FOUND) {
                                this@CallViewModel.callEnded.postValue(true)
                            } else if (response.code == ResponseCode.F_NOT_ENOUGH) {
                                notEnoughEvent.postValue("")
                            }
                        }
                    }
                })
        }, 0, 5, TimeUnit.SECONDS)
    }

    /**
     * Returns LiveData through ServiceFactory for callers that observe with a lifecycle.
     */
    fun callIdal(uid: Long): LiveData<BaseResponse<IdalData>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .idalCall(BaseParam(AnchorParam(uid)))
    }

    /**
     * Same request body as callIdal, but the raw Call comes from PlainServiceFactory. The caller
     * must enqueue or execute it and handle the result without a lifecycle.
     */
    fun callIdalInBackground(uid: Long): Call<BaseResponse<IdalData>> {
        return PlainServiceFactory
            .getService(CallService::class.java)
            .idalCallByBg(BaseParam(AnchorParam(uid)))
    }

    fun getMatchPrice(): LiveData<BaseResponse<MatchPriceData>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .matchPrice(BaseParam())
    }

    /**
     * This uses the same CallService.setProfile endpoint as setProfile and setAnchorProfile; only the
     * parameter body differs.
     */
    fun setNotDisturb(set: Boolean): LiveData<BaseResponse<Any>> {
        return ServiceFactory
            .getService(CallService::class.java)
            .setProfile(BaseParam(NotDisturbParam(set)))
    }


    /**
     * A null user returns silently, and permissions are checked before anything else. When both
     * flags are true, isInvite wins. Recall shows VideoChatDialog directly, skipping the price
     * lookup and the dial.
     */
    fun callFromFragment(input: UserInfo?, fragment: Fragment, entranceType: Int, isInvite: Boolean = false, isRecall: Boolean = false) {
        if (input == null) return
        if (!requestPermissionForFragment(fragment)) return
        if (isInvite) {
            inviteCall(input, fragment, fragment.requireContext(), entranceType, fragment.childFragmentManager)
        } else if (isRecall) {
            VideoChatDialog.newInstance(input, entranceType).show(fragment.childFragmentManager)
        } else {
            callByPermission(input, fragment, fragment.requireContext(), entranceType, fragment.childFragmentManager)
        }
    }

    /**
     * Same branching as callFromFragment; the activity serves as lifecycle owner and context, and
     * its supportFragmentManager hosts the dialogs.
     */
    fun callFromActivity(input: UserInfo?, activity: FragmentActivity, entranceType: Int, isInvite: Boolean, isRecall: Boolean) {
        if (input == null) return
        if (!requestPermissionForActivity(activity)) return
        if (isInvite) {
            inviteCall(input, activity, activity, entranceType, activity.supportFragmentManager)
        } else if (isRecall) {
            VideoChatDialog.newInstance(input, entranceType).show(activity.supportFragmentManager)
        } else {
            callByPermission(input, activity, activity, entranceType, activity.supportFragmentManager)
        }
    }

    /**
     * Fire-and-forget: the outcome is only logged and no LiveData is updated, so callers learn
     * nothing about success.
     */
    fun hangup(uid: Int) {
        val param = BaseParam(CallParam(uid))
        PlainServiceFactory.getService(CallService::class.java)
            .hangup(param)
            .enqueue(object: PlainCallback<BaseResponse<Any>?>() {
                override fun onFailed(message: String?) {
                    LogUtil.logDebug(TAG, "hangup by onFailed")
                }
                override fun onSucceed(response: BaseResponse<Any>?) {
                    LogUtil.logDebug(TAG, "hangup by onSucceed")
                }
            })
    }

    /**
     * Fetches the call profile with an empty BaseParam; no identifier is sent from here.
     */
    fun getCallProfile(): LiveData<BaseResponse<CallProfileData>> {
       return ServiceFactory
           .getService(CallService::class.java)
           .callProfile(BaseParam())
    }

    /**
     * cancel(true) interrupts a tick already running. shutdown rejects new tasks until a start
     * method builds a fresh scheduler.
     */
    fun cancelTasks() {
        heartBeatFuture?.cancel(true)
        durationFuture?.cancel(true)
        scheduler?.shutdown()
    }

    /**
     * Cancels an outgoing call by the other user's uid. The timer and heartbeat are untouched, so
     * cancelTasks must be called separately if they are running.
     */
    fun  cancelCall(uid: Long): LiveData<BaseResponse<Any>>  {
        return ServiceFactory
            .getService(CallService::class.java)
            .cancel(BaseParam(AnchorParam(uid)))
    }

    /**
     * The result is discarded: both callbacks are empty, so failures are not surfaced.
     */
    fun reject(uid: Long) {
        PlainServiceFactory.getService(CallService::class.java)
            ._reject(BaseParam(AnchorParam(uid)))
            .enqueue(object:PlainCallback<BaseResponse<Any>?>() {
                override fun onFailed(message: String?) {

                }
                override fun onSucceed(response: BaseResponse<Any>?) {

                }
            })
    }

    fun cancelInvite(uid: Long): LiveData<BaseResponse<Any>>  {
        return ServiceFactory
            .getService(CallService::class.java)
            .cancelInvite(BaseParam(AnchorParam(uid)))
    }

    /**
     * Newer scheduled runs stop because ScheduledThreadPoolExecutor drops periodic tasks on
     * shutdown by default. This ends the timer and heartbeat even when cancelTasks was never
     * called.
     */
    override fun onCleared() {
        super.onCleared()
        if (scheduler != null) {
            scheduler!!.shutdown()
        }
    }

    /**
     * Like reject, this only sends the request and ignores the outcome.
     */
    fun rejectInvite(uid: Long) {
        PlainServiceFactory.getService(CallService::class.java)
            .rejectInvite(BaseParam(AnchorParam(uid)))
            .enqueue(object: PlainCallback<BaseResponse<Any>?>() {
                override fun onFailed(message: String?) {

                }
                override fun onSucceed(response: BaseResponse<Any>?) {

                }
            })
    }

    /**
     * The host and guest variants send the same CallParam to different endpoints, so the caller
     * must pick the side it plays.
     */
    fun sayHelloAsHost(uid: Int): LiveData<BaseResponse<HeloData>>  {
        return ServiceFactory
            .getService(CallService::class.java)
            .sayEhloByHost(BaseParam(CallParam(uid)))
    }

    fun sayHelloAsGuest(uid: Int): LiveData<BaseResponse<HeloData>>  {
        return ServiceFactory
            .getService(CallService::class.java)
            .sayHeloByGuest(BaseParam(CallParam(uid)))
    }

    /**
     * Sends completed, set and mask to the shared setProfile endpoint.
     */
    fun setProfile(completed: Boolean, set: Boolean, mask: Long): LiveData<BaseResponse<Any>>  {
        return ServiceFactory
            .getService(CallService::class.java)
            .setProfile(BaseParam(SetProfileParam(completed, set, mask)))
    }

    /**
     * Uses the same setProfile endpoint, with an AnchorProfileParam body carrying live, works,
     * when2 and anchor.
     */
    fun setAnchorProfile(live: Boolean, works: Boolean, when2: Long, anchor: Boolean) : LiveData<BaseResponse<Any>>  {
        return ServiceFactory
            .getService(CallService::class.java)
            .setProfile(BaseParam(AnchorProfileParam(live, works, when2, anchor)))
    }

    /**
     * Sends the price together with the match flag; no range check is done here, so validation is
     * left to the server.
     */
    fun setUnitPrice(price: Long, match: Boolean) : LiveData<BaseResponse<Any>>  {
        return ServiceFactory
            .getService(CallService::class.java)
            .setUnitPrice(BaseParam(UnitPriceParam(price, match)))
    }
}
