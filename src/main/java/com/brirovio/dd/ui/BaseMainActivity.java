/*
 * Acts as the shared base for the app's main screen. It wires startup work, the instant-messaging
 * connection, EventBus subscriptions and the view models, and it handles pushed messages for the
 * whole app. In initData it restores the tab index, loads the user on a worker thread and connects
 * the IM client. It registers with EventBus and obtains the view models that loadData then uses
 * for version, login, black-list and download requests. Incoming IM messages arrive in
 * onIMMessageReceived: delivery receipts are settled locally, and everything else goes to
 * IMMsgHandler, which calls back the OnMsgListener methods here. Chat payloads are saved and shown
 * as pop-ups, while live-room payloads are forwarded to MsgDispatcher.
 */
package com.brirovio.dd.ui;

import app.msg.MsgDispatcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appsflyer.AppsFlyerLib;
import com.en.download.dl.Download;
import com.google.common.base.Optional;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.parser.MessageParser;
import com.brirovio.dd.data.im.payload.AnchorOpenLive;
import com.brirovio.dd.data.im.payload.CommRedDot;
import com.brirovio.dd.data.im.payload.MedalGain;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatAudio;
import com.brirovio.dd.data.im.payload.chat.ChatGift;
import com.brirovio.dd.data.im.payload.chat.ChatImg;
import com.brirovio.dd.data.im.payload.chat.ChatOffical;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.im.payload.chat.ChatUserLevelUp;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.im.payload.chat.ChatVideo;
import com.brirovio.dd.data.im.payload.chat.OtherOpenPage;
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.im.payload.noble.NobleUpgrade;
import com.brirovio.dd.data.im.payload.videochat.CallEvent;
import com.brirovio.dd.data.im.payload.videochat.Ring;
import com.brirovio.dd.data.im.topic.TopicSubscriber;
import com.brirovio.dd.data.im.topic.chat.ChatAckTopic;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.BlackIds;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.VersionInfo;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.data.model.manager.NotificationOpenRemindManager;
import com.brirovio.dd.data.model.manager.QuicklySendLiveData;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.data.repository.EffectRepo;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.event.CheckVersionEvent;
import com.brirovio.dd.event.NotificationOpenRemindEvent;
import com.brirovio.dd.event.SchemeOpenEvent;
import com.brirovio.dd.filter.BeautyResourceUtils;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.service.firebase.FirebaseHelper;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.dialog.Live1v1CallingDialog;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.brirovio.dd.ui.me.level.dialog.LevelUpDialog;
import com.brirovio.dd.ui.me.medal.dialog.MedalGainDialog;
import com.brirovio.dd.ui.me.noble.dialog.NobleUpgradeDialog;
import com.brirovio.dd.ui.msg.PageRecorder;
import com.brirovio.dd.ui.version.VersionUpdateActivity;
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity;
import com.brirovio.dd.ui.videochat.dialog.VideoChatInviteDialog;
import com.brirovio.dd.ui.widget.AppRemindPop;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.AppSkinHelper;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.DisplaySkin;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.ChatViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.RedDotModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.VideoChatNoticeViewModel;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.api.events.ImExceptionMsgEvent;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.brirovio.im.api.events.connection.ConnStateEvent;
import com.brirovio.im.api.events.connection.ConnectEvent;

import java.util.Iterator;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMainActivity extends BaseActivity implements OnMsgListener {

  /**
   * Full class name, used as the log tag for the LogUtil calls in this class.
   */
  public static final String TAG = BaseMainActivity.class.getName();

  /**
   * Read from the launching intent's "checkin" parcelable extra in initData; it stays null when
   * the extra is absent.
   */
  protected Checkin checkin;
  /**
   * Read from the launching intent's "notify_type" string extra in initData; null when the extra
   * is absent.
   */
  protected String notifyType;

  /**
   * Set by ButterKnife.bind in initViews. onDestroy calls unbind on it without a null check, so
   * initViews must have run before the activity is destroyed.
   */
  protected Unbinder unbinder;
  /**
   * Bound by ButterKnife. It is passed to AntiShakeUtil.isFastClick in onRingIncoming, and when
   * that returns true the incoming ring is not shown.
   */
  @BindView(R.id.root_view)
  View mRootView;

  /**
   * Prompt that asks the user to turn on notifications. It is built once on first use and reused,
   * and onDestroy dismisses it and clears the reference.
   */
  private ConfirmDialog confirmDialog;

  /**
   * Index of the visible page in fragments. removeStaleFragments keeps only this key.
   * onSaveInstanceState stores it under "currentIndex" and initData restores it, so a recreated
   * activity returns to the same page.
   */
  protected int currentIndex = 0;

  private RelationViewModel relationViewModel;

  /**
   * Kept while the dialog is added, so a second calling payload is merged into the open dialog
   * through addOrReplaceCalling instead of opening a second dialog.
   */
  protected Live1v1CallingDialog live1v1CallingDialog;

  protected MiscViewModel miscViewModel;

  protected LiveViewModel liveViewModel;

  /**
   * Page fragments keyed by index. This class only prunes it in removeStaleFragments, which leaves
   * it alone when it is null or holds one entry or none.
   */
  protected ArrayMap<Integer, Fragment> fragments;

  private LoginViewModel loginViewModel;

  private RedDotModel redDotModel;

  /**
   * Assigned by loadUser on a ThreadHelper worker thread, so it can still be null while early
   * main-thread callbacks run.
   */
  protected User user;

  /**
   * Created the first time a receipt arrives in handleReceipt and reused for every later receipt.
   */
  private ChatMsgRepo chatMsgRepo;

  protected ChatViewModel chatViewModel;

  /**
   * Chat and live reminders keep separate pop-ups, so a live notice does not overwrite an open
   * chat reminder. Each one is rebuilt when it is null or no longer showing, and otherwise updated
   * in place.
   */
  private AppRemindPop chatRemindPop;

  private AppRemindPop liveRemindPop;

  protected VideoChatNoticeViewModel videoChatNoticeViewModel;

  /**
   * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so the
   * first press always shows the toast.
   */
  protected long lastBackPressTime;

  /**
   * Deep link waiting to be routed. It is cleared after a routing attempt, and it stays set when
   * the scheme is empty or when routing throws.
   */
  protected SchemeOpenEvent pendingSchemeEvent;

  /**
   * Created in initData. It holds the switches that enable or disable the chat and live reminder
   * pop-ups.
   */
  private NewFunRepo newFunRepo;

  /**
   * Latest skin delivered by AppSkinHelper's LiveData, stored before subclasses are notified
   * through onSkinChanged.
   */
  protected DisplaySkin displaySkin;

  /**
   * Created lazily on the first incoming ring and then reused. Ring timeout and cancel only
   * dismiss it and never clear it, so the next ring shows the same instance again.
   */
  private VideoChatInviteDialog videoChatInviteDialog;

  /**
   * Both parameters are ignored. The status bar is always made transparent, with light-mode icons
   * unless AppUtil reports night mode.
   */
  @Override
  protected void setStatusBar(int color, boolean setTransparent) {
    XStatusBarHelper.setStatusBarTransparent(this);
    XStatusBarHelper.setStatusBarLightMode(this, !AppUtil.isNightMode());
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_main;
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    // A saved state means the system recreated the activity. Every fragment the FragmentManager
    // restored is removed, so only fragments added afresh remain, while the saved page index is
    // kept.
    if (savedInstanceState != null) {
      currentIndex = savedInstanceState.getInt("currentIndex");
      resetFragments();
    }
    // The user lookup runs on a worker thread, so the IM connection and the view models below are
    // set up without waiting for it.
    ThreadHelper.getInstance().execute(this::loadUser);
    IMClient.connect(this);
    BillingPurchaseManager.getInstance().init();
    FirebaseHelper.subscribeUnicastTopic();
    FirebaseHelper.subscribeBroadcastTopic();
    // Registration delivers any sticky SchemeOpenEvent at once to deeplinkOpen. Because of this, a
    // deep link posted before this activity existed is still routed.
    EventBus.getDefault().register(this);

    // The intent extras are read after EventBus registration, so handlers that run during
    // registration cannot rely on checkin or notifyType yet.
    Intent intent = getIntent();
    checkin = intent.getParcelableExtra("checkin");
    notifyType = intent.getStringExtra("notify_type");
    newFunRepo = new NewFunRepo();
    relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
    chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
    liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
    loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    videoChatNoticeViewModel = ViewModelProviders.of(this).get(VideoChatNoticeViewModel.class);
    redDotModel = ViewModelProviders.of(this).get(RedDotModel.class);

    // LiveData passes the current skin to a new active observer, so onSkinSelected fires with the
    // existing value as well as with later changes.
    AppSkinHelper.instance.getSkinLiveData().observe(this, this::onSkinSelected);
    QuicklySendLiveData.INSTANCE.getGift();

    // The black list is fetched again only when this flag turns true, through handleBlackListFlag.
    relationViewModel.getBlackIdsStaleLive().observe(this, this::handleBlackListFlag);
  }

  @Override
  protected void initViews() {
    // Views are bound before this activity is registered as an IM listener, so a message callback
    // that touches mRootView finds it bound.
    unbinder = ButterKnife.bind(this);
    // Registers for the OnMsgListener callbacks; onDestroy removes the registration again.
    IMMsgHandler.getInstance().addListener(this);
  }

  /**
   * Relies on initData having run: videoChatNoticeViewModel and relationViewModel are used without
   * a null check, and only the chat-related startup calls are guarded.
   */
  @Override
  protected void loadData() {
    if (chatViewModel != null) {
      // The startup version check shows no spinner. The flag passed to VersionUpdateActivity is
      // isNeedUpdate && isShowLoading, which is true && false, so false.
      loadVersionInfo(false, true);
      observeStartupData();
      chatViewModel.refreshNickUsers(false);
    }
    new BeautyResourceUtils(this, null).loadResources();
    videoChatNoticeViewModel.fetchUnreadCount();
    relationViewModel.refreshBlackIds();
  }

  /**
   * The task-center red-point count is requested again on every resume. Any exception from
   * super.onResume or from the request is printed and swallowed.
   */
  @Override
  protected void onResume() {
    try {
      super.onResume();
      observeRedPoint();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * isShowLoading decides both whether a spinner appears and whether a failure is toasted. For
   * example, (true, true) shows the spinner and passes true to VersionUpdateActivity, while
   * (false, true) passes false.
   */
  public void loadVersionInfo(boolean isShowLoading, boolean isNeedUpdate) {
    if (isShowLoading) {
      showDefaultLoading();
    }
    miscViewModel.fetchVersionInfo().observe(this,
        response -> handleVersionInfo(isNeedUpdate, isShowLoading, response));
  }

  /**
   * dismissLoading is called even when no spinner was shown. On success the response data is cast
   * to VersionInfo. A failure is toasted only on the spinner path, so a failed startup check stays
   * silent.
   */
  private void handleVersionInfo(boolean isNeedUpdate, boolean isShowLoading,
      BaseResponse response) {
    dismissLoading();
    if (response.isSuccess()) {
      VersionUpdateActivity.launch(this, (VersionInfo) response.getData(),
          isNeedUpdate && isShowLoading);
    } else if (isShowLoading) {
      ToastUtil.showShortToast(response.getLocalizedMessage());
    }
  }

  /**
   * All removals go into one transaction. getFragments() is read on each pass, but the list does
   * not change until the commit, so the indices stay valid. commitAllowingStateLoss lets the
   * commit run even after the state has been saved.
   */
  protected void resetFragments() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
      fragmentTransaction.remove(fragmentManager.getFragments().get(i));
    }
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * The null check covers a resume that happens before initData has assigned miscViewModel.
   */
  private void observeRedPoint() {
    if (miscViewModel != null ) {
      miscViewModel.fetchTaskCenterCount().observe(this, BaseMainActivity::handleRedPointCount);
    }
  }

  private void onSkinSelected(DisplaySkin displaySkin) {
    this.displaySkin = displaySkin;
    onSkinChanged(displaySkin);
  }

  /**
   * Hook for subclasses, called with each skin delivered after it is stored in displaySkin. The
   * default does nothing.
   */
  protected void onSkinChanged(DisplaySkin displaySkin) { }

  /**
   * Only a successful response is used, and its data is dereferenced without a null check. The
   * count is posted sticky, so subscribers that register later still receive the latest value, and
   * the task count goes to TaskCenterCountLiveData.
   */
  private static void handleRedPointCount(BaseResponse<AppRedPointCount> response) {
    if (response.isSuccess()) {
      final AppRedPointCount count = response.getData();
      EventBus.getDefault().postSticky(count);
      TaskCenterCountLiveData.getInstance().setUnreadCount(count.getTaskCount());
    }
  }

  /**
   * Each call observes a new fetch and saves only a successful result.
   */
  private void observeBlackIds() {
    relationViewModel.fetchBlackIdList().observe(this, this::handleBlackIds);
  }

  /**
   * A false flag is ignored, so the saved black list stays as it is until the flag turns true.
   */
  private void handleBlackListFlag(boolean blackListStale) {
    if (blackListStale) { observeBlackIds(); }
  }

  /**
   * A failed fetch leaves the previously saved black-id list in place.
   */
  private void handleBlackIds(BaseResponse<BlackIds> response) {
    if (response.isSuccess()) {
      relationViewModel.saveBlackIds(response.getData());
    }
  }

  /**
   * Runs on a worker thread. With no stored user it starts LoginActivity with CLEAR_TASK and
   * NEW_TASK, which clears the current task, this activity included. Otherwise the uid becomes the
   * user id in Crashlytics and AppsFlyer as a decimal string, for example 1024 becomes "1024".
   */
  private void loadUser() {
    user = UserManager.getInstance().getUser();
    if (user == null) {
      Intent intent = new Intent(this, LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } else {
      final long uid = user.getUid();
      FirebaseCrashlytics.getInstance().setUserId(String.valueOf(uid));
      AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(uid));
    }
  }

  /**
   * The login-check result is observed but handed to ignoreResponse, which discards it. The
   * special-id resource list goes to scheduleDownload.
   */
  private void observeStartupData() {
    loginViewModel.checkLogin().observe(this, BaseMainActivity::ignoreResponse);

    miscViewModel.fetchSpecialIdRes().observe(this, this::scheduleDownload);
  }

  private static void ignoreResponse(BaseResponse response) {
    // do nothing
  }

  /**
   * On success the download starts 5000 ms later on ThreadHelper. A failed response schedules
   * nothing.
   */
  private void scheduleDownload(BaseResponse response) {
    if (response.isSuccess()) {
      ThreadHelper.getInstance().postDelayed(() -> startDownload(response), 5000L);
    }
  }

  /**
   * Because the start is delayed by 5 seconds, the activity may already be finishing or destroyed,
   * and then nothing is downloaded. The response data is treated as a raw List and saved under
   * PathConfig.getSpecialIdPath().
   */
  private void startDownload(BaseResponse response) {
    if (isDestroyed() || isFinishing()) { return; }
    Download.Companion.getInstance().downloadAll((List) response.getData(),
        PathConfig.getSpecialIdPath());
  }

  /**
   * Every branch dismisses the spinner that observeLivePrepare showed. S_OK with null data shows a
   * retry toast. S_OK with data turns gift effects off and opens LivePushActivity. F_FORBIDDEN
   * opens an error dialog, and any other code toasts the server message.
   */
  private void handleLivePrepare(boolean toCheckPermissions, boolean isInviteLive,
      BaseResponse<LivePrepare> response) {
    switch (response.getCode()) {
      case S_OK:
        final LivePrepare livePrepare = response.getData();
        if (livePrepare == null) {
          dismissLoadingWithToastRes(R.string.retry, false);
          return;
        }
        dismissLoading();
        EffectRepo.INSTANCE.setGiftEffect(false);
        startActivity(
            LivePushActivity.createIntent(this, livePrepare, toCheckPermissions, isInviteLive));
        break;
      case F_FORBIDDEN:
        dismissLoading();
        showLivePrepareError(response.getLocalizedMessage(), response.getData());
        break;
      default:
        dismissLoadingWithToast(response.getLocalizedMessage(), false);
        break;
    }
  }

  /**
   * The server message is used as a format string. When livePrepare is present, its getData()
   * fills the placeholders, so a message with one %s gets that value in its place. When
   * livePrepare is null, the message is shown unformatted.
   */
  private void showLivePrepareError(String errorMessage, LivePrepare livePrepare) {
    if (livePrepare != null) {
      errorMessage = String.format(errorMessage, livePrepare.getData());
    }
    final ConfirmDialog dialog = ConfirmDialog.newInstance(false);
    dialog.setMessage(errorMessage);
    dialog.setShowCancel(false);
    dialog.setOkListener(view -> dismissDialog(dialog, view));
    dialog.show(getSupportFragmentManager(), "confirmDialog");
  }

  /**
   * dismissAllowingStateLoss lets the OK button close the dialog even after the activity's state
   * has been saved.
   */
  private static void dismissDialog(ConfirmDialog dialog, View v) {
    dialog.dismissAllowingStateLoss();
  }

  /**
   * On API 22 and below, live streaming is refused with a dialog. Otherwise, when every required
   * permission is held, onLivePermissionsGranted runs; if not, they are requested with code 300. A
   * grant comes back through onRequestPermissionsResult to onLiveConfirmed, which calls this
   * method again, and the second pass then finds all permissions granted.
   */
  public void checkLivePermissions() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      final ConfirmDialog dialog = ConfirmDialog.newInstance(true);
      dialog.setMessage(getString(R.string.version_to_low));
      dialog.setShowCancel(false);
      dialog.setOkListener(view -> dismissCantLiveDialog(dialog, view));
      dialog.show(getSupportFragmentManager(), "cantLiveDialog");
    } else {
      final String[] permissions = PermissionUtil.getRequiredPermissions();
      if (PermissionUtil.hasAllPermissions(this, permissions)) {
        onLivePermissionsGranted();
      } else {
        PermissionUtil.requestPermissions(this, permissions, 300);
      }
    }
  }

  private static void dismissCantLiveDialog(ConfirmDialog dialog, View v) {
    dialog.dismissAllowingStateLoss();
  }

  /**
   * Called once every permission from PermissionUtil.getRequiredPermissions is held; subclasses
   * decide what starting a live stream does.
   */
  public abstract void onLivePermissionsGranted();

  /**
   * Whether a payload is accepted is decided entirely by MsgDispatcher.canDispatch for this
   * activity.
   */
  @Override
  public boolean acceptPayload(PayloadWrapper payload) {
    return MsgDispatcher.canDispatch(this, payload);
  }

  @Override
  public void onBarePayload(PayloadWrapper payload) {
    MsgDispatcher.onBarePayload(this, payload);
  }

  /**
   * The message is saved and posted on the calling thread, and only the pop-up moves to the UI
   * thread. The image, audio, video and gift handlers below follow the same order.
   */
  @Override
  public void onChatText(PayloadWrapper<ChatText> payload) {
    postChatInfo(payload);
    runOnUiThread(() -> postTextRemind(payload));
  }

  @Override
  public void onChatImg(PayloadWrapper<ChatImg> payload) {
    postChatInfo(payload);
    runOnUiThread(() -> postImageRemind(payload));
  }

  @Override
  public void onChatAudio(PayloadWrapper<ChatAudio> payload) {
    postChatInfo(payload);
    runOnUiThread(() -> postAudioRemind(payload));
  }

  @Override
  public void onChatVideo(PayloadWrapper<ChatVideo> payload) {
    postChatInfo(payload);
    runOnUiThread(() -> postVideoRemind(payload));
  }

  @Override
  public void onChatGift(PayloadWrapper<ChatGift> payload) {
    postChatInfo(payload);
    runOnUiThread(() -> postGiftRemind(payload));
  }

  /**
   * The localized text replaces the payload text only when I18nRepo returns a non-empty string.
   * The sender id is then set according to the official id. The three known ids dereference
   * payload.getUser(), so those payloads must carry a user; any other id leaves the user as it is.
   */
  @Override
  public void onChatOffical(PayloadWrapper<ChatOffical> payload) {
    final ChatOffical officalChat = payload.getPayload();
    // 本地化
    final String txt = I18nRepo.getInstance().getResource(officalChat.getTextI18n());
    if (!TextUtils.isEmpty(txt)) {
      officalChat.setText(txt);
    }
    if (officalChat.getId() == ChatUser.OFFICER_UID) {
      payload.getUser().setId(ChatUser.OFFICER_UID);
    } else if (officalChat.getId() == ChatUser.ACTIVITIES_UID) {
      payload.getUser().setId(ChatUser.ACTIVITIES_UID);
    } else if (officalChat.getId() == ChatUser.CUSTOMER_SERVICE_UID) {
      // The customer-service case also saves the payload's jump URL as the configured
      // customer-service URL.
      updateCustomerService(payload);
    }
    postChatInfo(payload);
    runOnUiThread(() -> postChatRemind(payload));
  }

  /**
   * Every broadcast is given LIVE_NOTICE_UID as its sender. Unlike the chat handlers, saving
   * happens later on the UI thread inside postLiveRemind, after the pop-up is shown.
   */
  @Override
  public void onChatOfficalBrocasting(PayloadWrapper<ChatOfficalBrocasting> payload) {
    final ChatOfficalBrocasting officalChat = payload.getPayload();
    final String txt = I18nRepo.getInstance().getResource(officalChat.getTextI18n());
    if (!TextUtils.isEmpty(txt)) {
      officalChat.setText(txt);
    }
    payload.getUser().setId(ChatUser.LIVE_NOTICE_UID);
    runOnUiThread(() -> postLiveRemind(payload));
  }

  /**
   * The ack is published before the calling dialog is scheduled, so the message is acknowledged
   * even when the dialog is later skipped because a live session is not idle.
   */
  @Override
  public void onLive1v1Calling(PayloadWrapper<Live1v1Calling> payload) {
    final Live1v1Calling live1v1Calling = payload.getPayload();
    sendAck(payload);
    runOnUiThread(() -> handleCalling(live1v1Calling));
  }

  /**
   * Payloads without a user are neither saved nor posted. Otherwise the saved ChatInfo is posted
   * on EventBus for the chat screens.
   */
  private void postChatInfo(PayloadWrapper payload) {
    if (payload.getUser() != null) {
      final ChatInfo chatInfo = chatViewModel.saveReceivedMsg(payload, false);
      EventBus.getDefault().post(chatInfo);
    }
  }

  /**
   * Publishes the payload's message id on a ChatAckTopic built with the current uid as both
   * arguments. UserManager.getUser() is dereferenced directly, so this requires a logged-in user.
   */
  private void sendAck(PayloadWrapper payload) {
    final String ack = payload.getMsgId();
    final long uid = UserManager.getInstance().getUser().getUid();
    final ChatAckTopic topic = new ChatAckTopic(uid, uid);
    IMClient.publishText(topic, ack, false);
  }

  private void handleCalling(Live1v1Calling live1v1Calling) {
    showLive1v1CallingDialog(live1v1Calling);
  }

  /**
   * Ignored unless LiveUtil reports a live session is idle. The dialog is shown on the top
   * activity's fragment manager so it appears over whatever screen is in front. When the top
   * activity is not a FragmentActivity, the calling is dropped.
   */
  private void showLive1v1CallingDialog(Live1v1Calling calling) {
    if (!LiveUtil.isLiveIdle()) { return; }
    if (live1v1CallingDialog != null && live1v1CallingDialog.isAdded()) {
      live1v1CallingDialog.addOrReplaceCalling(calling);
      return;
    }
    final Activity activity = ActivityManager.getInstance().getTop();
    if (activity instanceof FragmentActivity) {
      live1v1CallingDialog = Live1v1CallingDialog.newInstance(calling);
      live1v1CallingDialog.show(((FragmentActivity) activity).getSupportFragmentManager(),
          "Live1v1CallingDialog");
    }
  }

  /**
   * Every chat type, including the official chat below, goes to the same pop-up through
   * showChatRemindPop.
   */
  private void postTextRemind(PayloadWrapper<ChatText> payload) {
    showChatRemindPop(payload);
  }

  private void postImageRemind(PayloadWrapper<ChatImg> payload) {
    showChatRemindPop(payload);
  }

  private void postAudioRemind(PayloadWrapper<ChatAudio> payload) {
    showChatRemindPop(payload);
  }

  private void postVideoRemind(PayloadWrapper<ChatVideo> payload) {
    showChatRemindPop(payload);
  }

  private void postGiftRemind(PayloadWrapper<ChatGift> payload) {
    showChatRemindPop(payload);
  }

  private void postChatRemind(PayloadWrapper<ChatOffical> payload) {
    showChatRemindPop(payload);
  }

  /**
   * The pop-up comes first and the chat record second, both on the UI thread.
   */
  private void postLiveRemind(PayloadWrapper<ChatOfficalBrocasting> payload) {
    showLiveRemindPop(payload);
    postChatInfo(payload);
  }

  /**
   * Shown only when chat reminders are enabled and the top activity is a FragmentActivity. The
   * pop-up is built with this activity as its context. Exceptions from creating or updating it are
   * swallowed, so a failed pop-up does not interrupt message handling.
   */
  private void showChatRemindPop(PayloadWrapper payload) {
    if (!newFunRepo.chatNotificationRemind()) {
      return;
    }
    final Activity activity = ActivityManager.getInstance().getTop();
    if (activity instanceof FragmentActivity) {
      try {
        if (chatRemindPop == null || !chatRemindPop.isShowing()) {
          chatRemindPop = new AppRemindPop<>(this);
          chatRemindPop.showAtTop(payload);
        } else {
          chatRemindPop.updatePayload(payload);
        }
      } catch (Exception ignored) { }
    }
  }

  /**
   * Same rules as the chat pop-up, except that it also requires LiveUtil to report a live session
   * is idle.
   */
  private void showLiveRemindPop(PayloadWrapper<ChatOfficalBrocasting> payload) {
    if (!newFunRepo.liveNotificationRemind()) { return; }
    if (!LiveUtil.isLiveIdle()) { return; }
    final Activity activity = ActivityManager.getInstance().getTop();
    if (activity instanceof FragmentActivity) {
      try {
        if (liveRemindPop == null || !liveRemindPop.isShowing()) {
          liveRemindPop = new AppRemindPop<>(this);
          liveRemindPop.showAtTop(payload);
        } else {
          liveRemindPop.updatePayload(payload);
        }
      } catch (Exception ignored) { }
    }
  }

  /**
   * The sender id is always set. The jump URL is saved only when stored AppConfs exist; with none
   * stored, nothing is saved.
   */
  public void updateCustomerService(PayloadWrapper<ChatOffical> payload) {
    payload.getUser().setId(ChatUser.CUSTOMER_SERVICE_UID);
    final AppConfsRepo appConfsRepo = new AppConfsRepo();
    final AppConfs appConfs = appConfsRepo.getConfs();
    if (appConfs != null) {
      appConfs.setCustomerServiceUrl(payload.getPayload().getJumpUrl());
      appConfsRepo.save(appConfs);
    }
  }

  /**
   * The payload is cast to AnchorOpenLive without a check, so a payload of any other type throws
   * ClassCastException. The ack is sent in every case, but the event is posted only while the top
   * activity is a MainActivity.
   */
  @Override
  public void onGenericPayload(PayloadWrapper payload) {
    final Activity activity = ActivityManager.getInstance().getTop();
    AnchorOpenLive anchorOpenLive = (AnchorOpenLive) payload.getPayload();
    sendAck(payload);
    if (activity != null && activity instanceof MainActivity) {
      EventBus.getDefault().post(anchorOpenLive);
    }
  }

  /**
   * A DELIVER receipt marks the client message SUCCEED, and any other type marks it FAILED; both
   * are stored as enum ordinals. getType() must be non-null. The receipt is then posted so open
   * chat screens can refresh.
   */
  private void handleReceipt(Receipt receipt) {
    if (receipt != null) {
      final long ref = receipt.getClientMsgId();
      if (chatMsgRepo == null) {
        chatMsgRepo = new ChatMsgRepo();
      }
      if (receipt.getType().equals(Receipt.DELIVER)) {
        chatMsgRepo.updateState(ref, ChatMsg.State.SUCCEED.ordinal());
      } else {
        chatMsgRepo.updateState(ref, ChatMsg.State.FAILED.ordinal());
      }
      EventBus.getDefault().post(receipt);
    }
  }

  /**
   * The spinner shown here is dismissed on every branch of handleLivePrepare.
   */
  protected void observeLivePrepare(boolean toCheckPermissions, boolean isInviteLive) {
    showDefaultLoading();
    liveViewModel.prepareLive().observe(this,
        response -> handleLivePrepare(toCheckPermissions, isInviteLive, response));
  }

  /**
   * Entry point for a normal, non-invite live start.
   */
  protected void requestLivePrepare(boolean toCheckPermissions) {
    observeLivePrepare(toCheckPermissions, false);
  }

  /**
   * Callers pass only activities already checked as FragmentActivity, so the cast holds.
   */
  private static void openOtherPage(Activity activity, OtherOpenPage payload) {
    PageRouter.routeUrlFromActivity((FragmentActivity) activity, payload.getJumpUrl());
  }

  /**
   * The ack and the EventBus post happen on the calling thread. Routing to the jump URL runs on
   * the UI thread from the top activity as it was when the payload arrived.
   */
  @Override
  public void onOtherOpenPage(PayloadWrapper<OtherOpenPage> payload) {
    final OtherOpenPage otherOpenPage = payload.getPayload();
    sendAck(payload);

    EventBus.getDefault().post(otherOpenPage);

    final Activity activity = ActivityManager.getInstance().getTop();
    if (activity instanceof FragmentActivity) {
      runOnUiThread(() -> openOtherPage(activity, otherOpenPage));
    }
  }

  /**
   * The call event is saved with its type and sender. A null ChatInfo from the view model is not
   * posted.
   */
  @Override
  public void onCallEvent(PayloadWrapper<CallEvent> payload) {
    sendAck(payload);
    final ChatInfo callEventInfo = chatViewModel.saveCallEventMsg(payload.getPayload(),
        payload.getPayloadType(), payload.getUser());
    if (callEventInfo != null) {
      EventBus.getDefault().post(callEventInfo);
    }
  }

  @Override
  public void onRingRejected(PayloadWrapper payload) {
    MsgDispatcher.onRingRejected(this, payload);
  }

  @Override
  public void onRingAccepted(PayloadWrapper payload) {
    MsgDispatcher.onRingAccepted(this, payload);
  }

  /**
   * The dialog reference is kept after dismissal, so the next incoming ring reuses the same
   * instance.
   */
  @Override
  public void onRingTimeout(PayloadWrapper<Ring> payload) {
    ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
      @Override
      protected void onRun() {
        // When a ring times out or is cancelled, any invite dialog that is showing is dismissed.
        if (getVideoChatInviteDialog(BaseMainActivity.this) != null){
          getVideoChatInviteDialog(BaseMainActivity.this).dismissAllowingStateLoss();
        }
      }
    });
  }

  /**
   * Same handling as a timeout: dismiss any showing invite dialog on the main thread.
   */
  @Override
  public void onRingCancelled(PayloadWrapper<Ring> payload) {
    ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
      @Override
      protected void onRun() {
        if (getVideoChatInviteDialog(BaseMainActivity.this) != null){
          getVideoChatInviteDialog(BaseMainActivity.this).dismissAllowingStateLoss();
        }
      }
    });
  }

  /**
   * Skipped when PageRecorder.flagFour is set, when VideoChatActivity is in the foreground, or
   * when AntiShakeUtil reports a fast repeat on mRootView. Otherwise the shared invite dialog is
   * created if needed and shown with this payload on the top activity.
   */
  @Override
  public void onRingIncoming(PayloadWrapper<Ring> payload) {
    ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
      @Override
      protected void onRun() {
        if(!PageRecorder.flagFour && !ActivityManager.getInstance()
            .foreground(BaseMainActivity.this, VideoChatActivity.class.getName())){
          if(AntiShakeUtil.isFastClick(mRootView)) return;
          if (getVideoChatInviteDialog(BaseMainActivity.this) == null){
            setVideoChatInviteDialog(BaseMainActivity.this,
                VideoChatInviteDialog.Companion.newInstance());
          }
          final Activity activity = ActivityManager.getInstance().getTop();
          if (activity != null && activity instanceof  FragmentActivity){
            getVideoChatInviteDialog(BaseMainActivity.this).show(payload, ((FragmentActivity) activity).getSupportFragmentManager());
          }
        }
      }
    });
  }

  /**
   * Only request code 300 from checkLivePermissions is handled here; other codes go only to super.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 300) {
      if (PermissionUtil.allGranted(grantResults)) {
        onLiveConfirmed();
      } else {
        // Explain permission to the user.
        showPermissionRationale(R.string.permission_live_rationale);
      }
    }
  }

  /**
   * Every call logs the LIVE analytics event, including the repeat call made after permissions are
   * granted.
   */
  public void onLiveConfirmed() {
    checkLivePermissions();
    Analytics.getInstance().logFirebaseEvent(Event.LIVE);
  }

  /**
   * The isAdded check keeps a second prompt from stacking when the reminder fires while the dialog
   * is already showing.
   */
  private void showOpenNotificationDialog() {
    if (confirmDialog == null) {
      confirmDialog = new ConfirmDialog();
      confirmDialog.setMessage(getString(R.string.open_notification_tips));
      confirmDialog.setShowCancel(false);
      confirmDialog.setOkListener(this::openAppSettings);
    }
    if (!confirmDialog.isAdded()) {
      confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }
  }

  /**
   * Dismisses the prompt before opening the system notification settings.
   */
  private void openAppSettings(View view) {
    confirmDialog.dismissAllowingStateLoss();
    AppUtil.openNotificationSettings(this);
  }

  /**
   * The dialog cannot be cancelled, so the user must choose. Allow goes back through
   * onLiveConfirmed and asks for the permissions again. Deny only closes the dialog, which ends
   * this attempt to go live.
   */
  private void showPermissionRationale(@StringRes int resId) {
    new AlertDialog.Builder(this).setCancelable(false).setMessage(resId)
        .setPositiveButton(R.string.allow, this::onAllowPermission)
        .setNegativeButton(R.string.deny, BaseMainActivity::onDenyPermission).show();
  }

  private void onAllowPermission(DialogInterface dialog, int which) {
    onLiveConfirmed();
  }

  private static void onDenyPermission(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Exit needs two presses within 2000 ms. With lastBackPressTime 0, a press at t=10000 has a gap
   * of 10000, so it shows the toast and stores 10000. A press at 11500 (gap 1500) finishes the
   * activity and ends the process. A press at 12500 (gap 2500) would only show the toast again.
   */
  @Override
  public void onBackPressed() {
    if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
      ToastUtil.showShortToast(R.string.exit_app);
      lastBackPressTime = System.currentTimeMillis();
    } else {
      finish();
      System.exit(0);
    }
  }

  /**
   * Sticky, so a deep link posted before registration is still delivered. removeAllStickyEvents
   * clears every sticky event, including the AppRedPointCount posted by handleRedPointCount.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
  public void deeplinkOpen(SchemeOpenEvent event) {
    LogUtil.logDebug(TAG, "deeplinkOpen");
    pendingSchemeEvent = event;
    EventBus.getDefault().removeAllStickyEvents();
    handleSchemeOpen();
  }

  /**
   * The event's forceUpdate becomes isShowLoading and hasUpdate becomes isNeedUpdate. For example,
   * forceUpdate true and hasUpdate true shows the spinner and passes true to
   * VersionUpdateActivity.
   */
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void checkVersion(CheckVersionEvent event) {
    loadVersionInfo(event.forceUpdate, event.hasUpdate);
  }

  /**
   * The Optional itself may be null, so both it and its content are checked. Reason code 4 or 5
   * ends the session through logoutForKick, and chat topics are not subscribed. Chat topics are
   * subscribed only when the result is SUCCESS and event.isCleanSession() is false.
   */
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onConnectEvent(ConnectEvent event) {
    final Optional<MqttException> exception = event.getException();
    if (exception != null && exception.orNull() != null) {
      int status = exception.orNull().getReasonCode();
      if (status == 4 || status == 5) {
        logoutForKick();
        return;
      }
    }
    final BaseOpEvent.Result result = event.getResult();
    if (!event.isCleanSession() && result == BaseOpEvent.Result.SUCCESS) {
      TopicSubscriber.subscribeChat();
    }
  }

  /**
   * Opens the login screen with a KICK logout notice carrying the account_kick text, then finishes
   * this activity.
   */
  private void logoutForKick() {
    if (ActivityManager.getInstance().isRunning(LoginActivity.class.getName())) {
      // keep only 1 instance of LoginActivity
      return;
    }
    final LogoutInfo logoutInfo = new LogoutInfo();
    logoutInfo.setType(LogoutInfo.Type.KICK.name());
    logoutInfo.setContent(getString(R.string.account_kick));
    LoginActivity.Companion.startWithLogoutInfo(this, logoutInfo);
    finish();
  }

  /**
   * Removes the IM listener and the EventBus registration added in initViews and initData, so no
   * callbacks reach a destroyed activity.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    IMMsgHandler.getInstance().removeListener(this);
    EventBus.getDefault().unregister(this);

    if (confirmDialog != null) {
      confirmDialog.dismissAllowingStateLoss();
      confirmDialog = null;
    }
  }

  /**
   * Uses the default POSTING thread. DISCONNECTED only logs and leaves the previous value in
   * IMStateLiveData, and any other state is ignored.
   */
  @Subscribe
  public void onIMConnState(ConnStateEvent event) {
    final ConnStateEvent.State state = event.getState();
    switch (state) {
      case CONNECTED:
        IMStateLiveData.getInstance().setState(IMState.CONNECT_SUCCESS);
        LogUtil.logDebug(TAG, "Connected to IM server");
        break;
      case CORRUPTED:
        IMStateLiveData.getInstance().setState(IMState.CONNECT_FAIL);
        LogUtil.logDebug(TAG, "Connection lost to IM server");
        break;
      case DISCONNECTED:
        LogUtil.logDebug(TAG, "Disconnected from IM server");
        break;
    }
  }

  /**
   * Runs on the poster's thread. The payload is converted with ScUtil.ad and written back before
   * parsing, so every later reader sees the converted text. Receipts are settled here and not
   * forwarded; all other messages go to IMMsgHandler.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onIMMessageReceived(InstantMessage message) {
    final String payload = ScUtil.ad(this, message.getPayload());
    message.setPayload(payload);
    LogUtil.logDebug("kkkkkkkkkkkkk", message.getPayload());
    final Receipt receipt = MessageParser.parseReceipt(message);
    if (receipt != null) {
      handleReceipt(receipt);
    } else {
      IMMsgHandler.getInstance().onMessage(message);
    }
  }

  /**
   * IM errors are only reported to Crashlytics; the connection state is not changed here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onImExceptionMsgEvent(ImExceptionMsgEvent event) {
    FirebaseCrashlytics.getInstance().recordException(event.getError());
  }

  /**
   * When SplashActivity is on top, the link is routed from the entry before the last in the
   * running list, or from this activity if the list has one entry. For example, with a running
   * list [Main, Splash] the link is routed from Main.
   */
  private void handleSchemeOpen() {
    if (pendingSchemeEvent != null) {
      if (TextUtils.isEmpty(pendingSchemeEvent.getScheme())) { return; }
      Activity activity = null;
      try {
        activity = ActivityManager.getInstance().getTop();
        if (activity instanceof SplashActivity) {
          final List<Activity> activities = ActivityManager.getInstance().getRunningActivity();
          if (activities.size() > 1) {
            activity = activities.get(activities.size() - 2);
          } else {
            activity = this;
          }
        }
        if (activity instanceof FragmentActivity) {
          PageRouter.routeUrlFromActivity((FragmentActivity) activity,
              pendingSchemeEvent.getScheme());
        }
        // Cleared even when no FragmentActivity was found, so such a link is dropped rather than
        // retried.
        pendingSchemeEvent = null;
      } catch (Exception e) {
        LogUtil.logError(TAG, e.getMessage());
      }
    }
  }

  /**
   * The ack is sent before the medal dialog is scheduled on the main thread for the top activity.
   */
  @Override
  public void onMedalGain(PayloadWrapper<MedalGain> payload) {
    sendAck(payload);
    ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
      @Override
      protected void onRun() {
        final Activity activity = ActivityManager.getInstance().getTop();
        if (activity != null && activity instanceof FragmentActivity) {
          MedalGainDialog.Companion.newInstance(payload.getPayload())
              .showDialog(((FragmentActivity) activity).getSupportFragmentManager());
        }
      }
    });
  }

  /**
   * The four profile types each set a red dot with count 1 under "me" / "me_self" and acknowledge
   * through redDotModel. CALL_LIST is stored as a video-chat notice instead. Any other type is
   * ignored without an ack.
   */
  @Override
  public void onCommRedDot(PayloadWrapper<CommRedDot> payload) {
    CommRedDot commRedDot = payload.getPayload();
    switch (commRedDot.posType) {
      case LEV:
        redDotModel.saveRedDot("me", "me_self", "me_self_level", 1);
        redDotModel.ackPayload(payload);
        break;
      case LABEL:
        redDotModel.saveRedDot("me", "me_self", "me_self_medal", 1);
        redDotModel.ackPayload(payload);
        break;
      case TITLE:
        redDotModel.saveRedDot("me", "me_self", "me_self_titles", 1);
        redDotModel.ackPayload(payload);
        break;
      case DRESS_UP:
        redDotModel.saveRedDot("me", "me_self", "me_self_package", 1);
        redDotModel.ackPayload(payload);
        break;
      case CALL_LIST:
        videoChatNoticeViewModel.saveNotice(payload);
        break;
    }
  }

  /**
   * Each live-room, PK, red-pack, guest-live and call-value callback from here on forwards the
   * payload unchanged, with this activity, to the MsgDispatcher method of the same name.
   */
  @Override
  public void onLiveGift(PayloadWrapper payload) {
    MsgDispatcher.onLiveGift(this, payload);
  }

  @Override
  public void onLiveGiftBroadcast(PayloadWrapper payload) {
    MsgDispatcher.onLiveGiftBroadcast(this, payload);
  }

  @Override
  public void onLiveAction(PayloadWrapper payload) {
    MsgDispatcher.onLiveAction(this, payload);
  }

  @Override
  public void onLiveActionSent(PayloadWrapper payload) {
    MsgDispatcher.onLiveActionSent(this, payload);
  }

  @Override
  public void onLiveComplete(PayloadWrapper payload) {
    MsgDispatcher.onLiveComplete(this, payload);
  }

  @Override
  public void onLiveSuperLuck(PayloadWrapper payload) {
    MsgDispatcher.onLiveSuperLuck(this, payload);
  }

  @Override
  public void onLiveSuperLuckResult(PayloadWrapper payload) {
    MsgDispatcher.onLiveSuperLuckResult(this, payload);
  }

  @Override
  public void onLiveTrumpet(PayloadWrapper payload) {
    MsgDispatcher.onLiveTrumpet(this, payload);
  }

  @Override
  public void onLiveLuckGift(PayloadWrapper payload) {
    MsgDispatcher.onLiveLuckGift(this, payload);
  }

  @Override
  public void onLiveText(PayloadWrapper payload) {
    MsgDispatcher.onLiveText(this, payload);
  }

  @Override
  public void onLiveFollow(PayloadWrapper payload) {
    MsgDispatcher.onLiveFollow(this, payload);
  }

  @Override
  public void onLiveEntry(PayloadWrapper payload) {
    MsgDispatcher.onLiveEntry(this, payload);
  }

  @Override
  public void onLiveWish(PayloadWrapper payload) {
    MsgDispatcher.onLiveWish(this, payload);
  }

  @Override
  public void onLiveFirstCharge(PayloadWrapper payload) {
    MsgDispatcher.onLiveFirstCharge(this, payload);
  }

  @Override
  public void onLiveNobleUpgrade(PayloadWrapper payload) {
    MsgDispatcher.onLiveNobleUpgrade(this, payload);
  }

  @Override
  public void onLiveTreasureChest(PayloadWrapper payload) {
    MsgDispatcher.onLiveTreasureChest(this, payload);
  }

  @Override
  public void onLiveStatistics(PayloadWrapper payload) {
    MsgDispatcher.onLiveStatistics(this, payload);
  }

  @Override
  public void onLiveEntryNotice(PayloadWrapper payload) {
    MsgDispatcher.onLiveEntryNotice(this, payload);
  }

  @Override
  public void onLiveEntryNoticeVideo(PayloadWrapper payload) {
    MsgDispatcher.onLiveEntryNoticeVideo(this, payload);
  }

  @Override
  public void onLiveH5Banner(PayloadWrapper payload) {
    MsgDispatcher.onLiveH5Banner(this, payload);
  }

  @Override
  public void onLiveSuperLuckGift(PayloadWrapper payload) {
    MsgDispatcher.onLiveSuperLuckGift(this, payload);
  }

  @Override
  public void onRpRain(PayloadWrapper payload) {
    MsgDispatcher.onRpRain(this, payload);
  }

  @Override
  public void onLiveRedPackNotify(PayloadWrapper payload) {
    MsgDispatcher.onLiveRedPackNotify(this, payload);
  }

  @Override
  public void onRedPackList(PayloadWrapper payload) {
    MsgDispatcher.onRedPackList(this, payload);
  }

  @Override
  public void onLiveFloatingScreen(PayloadWrapper payload) {
    MsgDispatcher.onLiveFloatingScreen(this, payload);
  }

  @Override
  public void onLiveRecord(PayloadWrapper payload) {
    MsgDispatcher.onLiveRecord(this, payload);
  }

  @Override
  public void onCrazyZoo(PayloadWrapper payload) {
    MsgDispatcher.onCrazyZoo(this, payload);
  }

  @Override
  public void onLivePopPage(PayloadWrapper payload) {
    MsgDispatcher.onLivePopPage(this, payload);
  }

  @Override
  public void onLiveKick(PayloadWrapper payload) {
    MsgDispatcher.onLiveKick(this, payload);
  }

  @Override
  public void onLiveRouletteOnoff(PayloadWrapper payload) {
    MsgDispatcher.onLiveRouletteOnoff(this, payload);
  }

  @Override
  public void onGuestLiveAccepted(PayloadWrapper payload) {
    MsgDispatcher.onGuestLiveAccepted(this, payload);
  }

  @Override
  public void onGuestLiveHello(PayloadWrapper payload) {
    MsgDispatcher.onGuestLiveHello(this, payload);
  }

  @Override
  public void onGuestLiveRejected(PayloadWrapper payload) {
    MsgDispatcher.onGuestLiveRejected(this, payload);
  }

  @Override
  public void onGuestLiveBoard(PayloadWrapper payload) {
    MsgDispatcher.onGuestLiveBoard(this, payload);
  }

  @Override
  public void onGuestLiveCount(PayloadWrapper payload) {
    MsgDispatcher.onGuestLiveCount(this, payload);
  }

  @Override
  public void onLiveGiftPavilion(PayloadWrapper payload) {
    MsgDispatcher.onLiveGiftPavilion(this, payload);
  }

  @Override
  public void onCallBalance(PayloadWrapper payload) {
    MsgDispatcher.onCallBalance(this, payload);
  }

  @Override
  public void onCallValue(PayloadWrapper payload) {
    MsgDispatcher.onCallValue(this, payload);
  }

  @Override
  public void onCallValueChanged(PayloadWrapper payload) {
    MsgDispatcher.onCallValueChanged(this, payload);
  }

  @Override
  public void onPathGift(PayloadWrapper payload) {
    MsgDispatcher.onPathGift(this, payload);
  }

  @Override
  public void onPkResult(PayloadWrapper payload) {
    MsgDispatcher.onPkResult(this, payload);
  }

  @Override
  public void onPkRush(PayloadWrapper payload) {
    MsgDispatcher.onPkRush(this, payload);
  }

  @Override
  public void onPkEnd(PayloadWrapper payload) {
    MsgDispatcher.onPkEnd(this, payload);
  }

  @Override
  public void onPkInvitationRejected(PayloadWrapper payload) {
    MsgDispatcher.onPkInvitationRejected(this, payload);
  }

  @Override
  public void onPkInvitationAccepted(PayloadWrapper payload) {
    MsgDispatcher.onPkInvitationAccepted(this, payload);
  }

  @Override
  public void onPkBegin(PayloadWrapper payload) {
    MsgDispatcher.onPkBegin(this, payload);
  }

  @Override
  public void onPkBoardUpdate(PayloadWrapper payload) {
    MsgDispatcher.onPkBoardUpdate(this, payload);
  }

  @Override
  public void onFreeGiftMsg(PayloadWrapper payload) {
    MsgDispatcher.onFreeGiftMsg(this, payload);
  }

  @Override
  public void onBulletScreen(PayloadWrapper payload) {
    MsgDispatcher.onBulletScreen(this, payload);
  }

  @Override
  public void onEffectBundle(PayloadWrapper payload) {
    MsgDispatcher.onEffectBundle(this, payload);
  }

  @Override
  public void onRedPointCount(PayloadWrapper payload) {
    MsgDispatcher.onRedPointCount(this, payload);
  }

  @Override
  public void onLiveHappyTimeNotify(PayloadWrapper payload) {
    MsgDispatcher.onLiveHappyTimeNotify(this, payload);
  }

  @Override
  public void onLiveHostLeftBg(PayloadWrapper payload) {
    MsgDispatcher.onLiveHostLeftBg(this, payload);
  }

  @Override
  public void onCrazyZooMsg(PayloadWrapper payload) {
    MsgDispatcher.onCrazyZooMsg(this, payload);
  }

  @Override
  public void onCrazyZooMsgUpdate(PayloadWrapper payload) {
    MsgDispatcher.onCrazyZooMsgUpdate(this, payload);
  }

  @Override
  public void onPkCountdownEnd(PayloadWrapper payload) {
    MsgDispatcher.onPkCountdownEnd(this, payload);
  }

  @Override
  public void onPkInvitationReceived(PayloadWrapper payload) {
    MsgDispatcher.onPkInvitationReceived(this, payload);
  }

  @Override
  public void onLiveTransSecretLive(PayloadWrapper payload) {
    MsgDispatcher.onLiveTransSecretLive(this, payload);
  }

  @Override
  public void onLiveTransform(PayloadWrapper payload) {
    MsgDispatcher.onLiveTransform(this, payload);
  }

  @Override
  public void onLiveSuperLuckUpdate(PayloadWrapper payload) {
    MsgDispatcher.onLiveSuperLuckUpdate(this, payload);
  }

  @Override
  public void onRpRainBox(PayloadWrapper payload) {
    MsgDispatcher.onRpRainBox(this, payload);
  }

  @Override
  public void onLiveTextScroll(PayloadWrapper payload) {
    MsgDispatcher.onLiveTextScroll(this, payload);
  }

  @Override
  public void onPkBoardPool(PayloadWrapper payload) {
    MsgDispatcher.onPkBoardPool(this, payload);
  }

  @Override
  public void onLiveHappyTime(PayloadWrapper payload) {
    MsgDispatcher.onLiveHappyTime(this, payload);
  }

  @Override
  public void onRpRainEnd(PayloadWrapper payload) {
    MsgDispatcher.onRpRainEnd(this, payload);
  }

  @Override
  public void onLiveHappyTimeGlobal(PayloadWrapper payload) {
    MsgDispatcher.onLiveHappyTimeGlobal(this, payload);
  }

  @Override
  public void onCrazyZooWinResult(PayloadWrapper payload) {
    MsgDispatcher.onCrazyZooWinResult(this, payload);
  }

  @Override
  public void onLiveAudience(PayloadWrapper payload) {
    MsgDispatcher.onLiveAudience(this, payload);
  }

  @Override
  public void onGuestLiveHangUp(PayloadWrapper payload) {
    MsgDispatcher.onGuestLiveHangUp(this, payload);
  }

  @Override
  public void onLiveAdmin(PayloadWrapper payload) {
    MsgDispatcher.onLiveAdmin(this, payload);
  }

  @Override
  public void onLiveTextPopup(PayloadWrapper payload) {
    MsgDispatcher.onLiveTextPopup(this, payload);
  }

  @Override
  public void onLiveNotification(PayloadWrapper payload) {
    MsgDispatcher.onLiveNotification(this, payload);
  }

  @Override
  public void onLiveRecommendCard(PayloadWrapper payload) {
    MsgDispatcher.onLiveRecommendCard(this, payload);
  }

  @Override
  public void onLiveStar(PayloadWrapper payload) {
    MsgDispatcher.onLiveStar(this, payload);
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    // The index is stored before super saves the fragment state, and initData reads it back under
    // the same key.
    outState.putInt("currentIndex", currentIndex);
    super.onSaveInstanceState(outState);
  }

  /**
   * TRIM_MEMORY_UI_HIDDEN is skipped, so merely leaving the app keeps the pages. Other trim levels
   * drop dialogs and every page except the current one.
   */
  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    if (level == TRIM_MEMORY_UI_HIDDEN) { return; }
    removeStaleFragments();
  }

  /**
   * Dialog fragments are dismissed even when no page is pruned. For example, with keys {0, 1, 2}
   * and currentIndex 1, pages 0 and 2 are removed in one transaction and the map keeps only key 1.
   */
  private void removeStaleFragments() {
    FragmentUtil.dismissDialogFragments(getSupportFragmentManager());
    if (fragments == null || fragments.size() <= 1) { return; }
    final FragmentManager fm = getSupportFragmentManager();
    final FragmentTransaction fragmentTransaction = fm.beginTransaction();
    final Iterator<Integer> iterator = fragments.keySet().iterator();
    int key;
    while (iterator.hasNext()) {
      key = iterator.next();
      if (key != currentIndex) {
        fragmentTransaction.remove(fragments.get(key));
        iterator.remove();
        fragments.remove(key);
      }
    }
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onNotificationOpenRemindEvent(NotificationOpenRemindEvent event) {
    // The reminder runs only when the event says it is enabled; the decision to show it is made in
    // promptNotificationOpen.
    if (event.getRemindEnabled()) {
      promptNotificationOpen();
    }
  }

  /**
   * The manager decides whether the main-screen reminder may show. The reminder is recorded and
   * the dialog shown only when notifications are actually off, so a user with notifications on
   * uses up no reminders.
   */
  private void promptNotificationOpen() {
    final NotificationOpenRemindManager manager = new NotificationOpenRemindManager();
    if (!manager.mainRemindEnabled()) {
      return;
    }
    if (!AppUtil.areNotificationsEnabled(this)) {
      manager.recordMainRemind();
      showOpenNotificationDialog();
    }
  }

  /**
   * Density is adapted only when called on the main looper. Calls from other threads get the
   * resources unchanged.
   */
  @Override
  public Resources getResources() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
    }
    return super.getResources();
  }

  /**
   * Static accessors let the MainRunnable callbacks read and set the shared invite dialog through
   * BaseMainActivity.this.
   */
  static void setVideoChatInviteDialog(BaseMainActivity mainActivity,
      VideoChatInviteDialog videoChatInviteDialog) {
    mainActivity.videoChatInviteDialog = videoChatInviteDialog;
  }

  static VideoChatInviteDialog getVideoChatInviteDialog(BaseMainActivity mainActivity){
    return mainActivity.videoChatInviteDialog;
  }

  /**
   * The noble level is saved only when the top activity is a FragmentActivity. Otherwise the
   * payload is acknowledged and nothing else changes. The level is stored before the dialog is
   * scheduled.
   */
  @Override
  public void onNobleUpgrade(PayloadWrapper<NobleUpgrade> payload) {
    sendAck(payload);
    final Activity activity = ActivityManager.getInstance().getTop();
    if (activity instanceof FragmentActivity) {
      final NobleUpgrade nobleUpgrade = payload.getPayload();
      updateNobleLevel(nobleUpgrade.getLevel());
      runOnUiThread(() -> showNobleUpgrade(nobleUpgrade, activity));
    }
  }

  /**
   * The user's level is updated inside showLevelUp on the UI thread, just before the dialog is
   * shown.
   */
  @Override
  public void onChatUserLevelUp(PayloadWrapper<ChatUserLevelUp> payload) {
    sendAck(payload);
    final Activity activity = ActivityManager.getInstance().getTop();
    if (activity instanceof FragmentActivity) {
      final ChatUserLevelUp chatUserLevelUp = payload.getPayload();
      runOnUiThread(() -> showLevelUp(chatUserLevelUp, activity));
    }
  }

  private static void showLevelUp(ChatUserLevelUp levelUp, Activity activity) {
    UserManager.getInstance().updateUserLevel(levelUp.getLevel());
    LevelUpDialog.Companion.newInstance(levelUp)
        .show(((FragmentActivity) activity).getSupportFragmentManager(), "LevelUpDialog");
  }

  private static void showNobleUpgrade(NobleUpgrade payload, Activity activity) {
    NobleUpgradeDialog.Companion.newInstance(payload)
        .show(((FragmentActivity) activity).getSupportFragmentManager(),
            "nobleUpgradeDialog");
  }

  /**
   * Levels 1 to 8 map to the names noble1 to noble8, so level 3 becomes "noble3". Any other value,
   * such as 0 or 9, passes "" to updateNoble.
   */
  private void updateNobleLevel(int level) {
    String nobleLevel = "";
    switch (level) {
      case 1:
        nobleLevel = Noble.Level.noble1.name();
        break;
      case 2:
        nobleLevel = Noble.Level.noble2.name();
        break;
      case 3:
        nobleLevel = Noble.Level.noble3.name();
        break;
      case 4:
        nobleLevel = Noble.Level.noble4.name();
        break;
      case 5:
        nobleLevel = Noble.Level.noble5.name();
        break;
      case 6:
        nobleLevel = Noble.Level.noble6.name();
        break;
      case 7:
        nobleLevel = Noble.Level.noble7.name();
        break;
      case 8:
        nobleLevel = Noble.Level.noble8.name();
        break;
    }
    UserManager.getInstance().updateNoble(nobleLevel);
  }

}
