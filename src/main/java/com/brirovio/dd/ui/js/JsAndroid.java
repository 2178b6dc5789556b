/*
 * Exposes app actions to a page loaded in a WebView. Each @JavascriptInterface method can be
 * called from page script and does one of three things: it answers directly (user id, token,
 * device id, status bar height), it posts an EventBus event for other screens, or it hands UI work
 * to the inner Handler. The host activity is held only weakly, so the methods that use it either
 * check for it or tolerate its absence. postMessage and share pack a message code and a payload
 * into a Message. handleMsg then finishes the host with a result, or shows a dialog over the top
 * activity taken from ActivityManager.
 */
package com.brirovio.dd.ui.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.model.manager.VibratorManager;
import com.brirovio.dd.event.CustomerServiceLastMsgEvent;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.HideEntranceEvent;
import com.brirovio.dd.event.LiveGiftDialogEvent;
import com.brirovio.dd.event.ShowGiftDialogEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.ui.me.account.activity.LiveActivityIncomeRecordActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ShareHelper;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class JsAndroid {

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this object. WebView calls interface methods on a separate thread, so this
     * object must be constructed on the main thread for the dialog and finish work to run there.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * Weak so this bridge does not keep the host activity alive; get() can return null once the
     * activity is collected.
     */
    private WeakReference<FragmentActivity> activityRef;

    public JsAndroid(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    // 检查通知状态
    @JavascriptInterface
    public boolean checkNotificationState() {
        return AppUtil.areNotificationsEnabled(activityRef.get());
    }

    // 打开通知
    @JavascriptInterface
    public void openNotification() {
        AppUtil.openNotificationSettings(activityRef.get());
    }

    /**
     * 处理网页消息：提示、关闭充值页面、余额不足
     */
    @JavascriptInterface
    public void postMessage(String json) {
        // Gson maps a payload such as {"type":"tips","content":"Saved"} onto JsResponse; only the
        // three types below do anything, and any other type is ignored.
        JsResponse response = new Gson().fromJson(json, JsResponse.class);

        Message msg = handler.obtainMessage();
        switch (response.getType()) {
            case "tips":// 弹出消息提示
                ToastUtil.showShortToast(response.getContent());
                break;
            // Matches the literal string chargeClose(), parentheses included; the parsed response
            // goes with the message so handleMsg can return it as the host activity's result.
            case "chargeClose()": // 关闭充值页面
                if (activityRef.get() != null) {
                    msg.what = 1;
                    msg.obj = response;
                    handler.sendMessage(msg);
                }
                break;
            // Sent even when the host activity is gone, because the dialog is shown over whatever
            // activity is on top.
            case "unbalance":// 余额不足
                msg.what = 2;
                handler.sendMessage(msg);
                break;
        }
    }

    // 页面跳转
    @JavascriptInterface
    public void jump(String activitiesId) {
        if (activityRef == null || activityRef.get() == null) return;
        // Routing touches UI, so it is moved to the main thread; activitiesId is passed to
        // PageRouter unchanged.
        ThreadHelper.getInstance().runOnMainThread(() -> PageRouter.routeUrlFromActivity(activityRef.get(), activitiesId));
    }

    @JavascriptInterface
    public void hideEntrance() {
        EventBus.getDefault().post(new HideEntranceEvent());
    }

    // 送礼物 | 礼物弹出
    @JavascriptInterface
    public void giftPanel(long uid, long roomId, long bid) {
        // The event constructor receives roomId before uid, the reverse of this method's parameter
        // order.
        EventBus.getDefault().post(new ShowGiftDialogEvent(roomId, uid, bid));
    }

    // 礼物面板
    @JavascriptInterface
    public void jumpGifts() {
        EventBus.getDefault().post(new LiveGiftDialogEvent());
    }

    // 关注/取消关注（更新状态）
    @JavascriptInterface
    public void follow(boolean flag) {
        EventBus.getDefault().post(new FollowAnchorEvent(flag));
    }

    // 分享
    @JavascriptInterface
    public void share(String title, String dec, String shareItem) {
        // Needs a non-empty shareItem plus at least one of title or dec. For example, ("", "Join",
        // "fb,line") passes, while ("", "", "fb") and ("T", "", "") return silently.
        if((TextUtils.isEmpty(title) && TextUtils.isEmpty(dec)) || TextUtils.isEmpty(shareItem)) return;
        ShareInfo info = new ShareInfo(title, dec, 0L, false);
        // shareItem is a comma-separated list that showShareDialog splits and passes to
        // ShareDialog, e.g. "fb,line" becomes [fb, line].
        info.shareItem = shareItem;
        Message msg = Message.obtain();
        msg.obj = info;
        msg.what = 3;
        handler.sendMessage(msg);
    }

    // 获取设备信息
    @JavascriptInterface
    public String getDevice() {
        return BaseParam.sIMEI ;
    }

    // 获取用户标识
    @JavascriptInterface
    public String getUid() {
        // Returns an empty string rather than null when the host activity is gone or no user is
        // stored, so page script only has to test for "".
        if (activityRef == null || !(activityRef.get() != null)) return "";

        User user = UserManager.getInstance().getUser();
        return user != null ? String.valueOf(user.getUid()) : "";
    }

    // 获取用户token
    @JavascriptInterface
    public String getToken() {
        // Follows the same empty-string rule as getUid, applied to the stored token.
        if (activityRef == null || !(activityRef.get() != null)) return "";

        User user = UserManager.getInstance().getUser();
        return user != null ? user.getToken() : "";
    }

    @JavascriptInterface
    public void hideTitleBarWithColor(final String color) {
        // Only a WebViewActivity host is acted on; it receives color through showTitleBar on the
        // main thread. Any other host, or a collected one, makes this a no-op.
        ThreadHelper.getInstance().runOnMainThread(() -> {
            if (activityRef != null && activityRef.get() != null) {
                if (activityRef.get() instanceof WebViewActivity) {
                    ((WebViewActivity) activityRef.get()).showTitleBar(color);
                }
            }
        });
    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        // Reads the height from XStatusBarHelper without using the activity, so it still answers
        // after the host is gone.
        return XStatusBarHelper.getStatusBarHeight();
    }

    @JavascriptInterface
    public void hideTitleBar() {
        // Same host check as hideTitleBarWithColor, run on the main thread.
        ThreadHelper.getInstance().runOnMainThread(() -> {
            if (activityRef != null && activityRef.get() != null) {
                if (activityRef.get() instanceof WebViewActivity) {
                    ((WebViewActivity) activityRef.get()).hideTitleBar();
                }
            }
        });
    }

    @JavascriptInterface
    public void beginImpactFeedback(long[] pattern) {
        // The pattern array from script goes straight to VibratorManager, with no check on its
        // length or values.
        VibratorManager.Companion.getInstance().vibrate(pattern);
    }

    /**
     * 活动
     */
    @JavascriptInterface
    public void activityRecord() {
        // Uses the host activity as the starting context for the record screen.
        LiveActivityIncomeRecordActivity.Companion.start(activityRef.get(), false);
    }

    // 客服最后一条消息
    @JavascriptInterface
    public void lastMessage(String liveType, String liveId, String msg, String uid) {
        // All four strings are posted unchanged; nulls are not filtered here.
        EventBus.getDefault().post(new CustomerServiceLastMsgEvent(liveType, liveId, msg, uid));
    }

    // 上报事件数据
    @JavascriptInterface
    public void onEvent(String json) {
        if(!TextUtils.isEmpty(json)) {
            // Null or empty json is skipped. A payload such as
            // {"eventType":"purchase","eventValues":{"amount":1}} is forwarded to Analytics with
            // no listener, and a missing eventValues arrives as an empty map.
            JsEvent event = new Gson().fromJson(json, JsEvent.class);
            Analytics.getInstance().logAppsFlyerEventWithListener(event.getEventType(), event.getEventValues(), null);
        }
    }

    /**
     * Static so it holds no implicit reference to JsAndroid; the owner is reached only through
     * ownerRef.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<JsAndroid> ownerRef;

        MyHandler(JsAndroid owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            JsAndroid owner = ownerRef.get();
            // Messages that arrive after the owner has been collected are dropped.
            if (owner != null) {
                owner.handleMsg(msg);
            }
        }
    }

    /**
     * Runs on the handler's Looper. Code 1 comes from a chargeClose() postMessage, code 2 from an
     * unbalance postMessage and code 3 from share; any other code is ignored.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            case 1: {
                Intent data = new Intent();
                // JsResponse is Parcelable, which is what lets it travel in the result Intent
                // under the "response" key.
                data.putExtra("response", (JsResponse) msg.obj);
                // The result is set before finish so the calling screen receives RESULT_OK
                // together with the data.
                if (activityRef.get() != null) {
                    activityRef.get().setResult(Activity.RESULT_OK, data);
                    activityRef.get().finish();
                }
                break;
            }
            case 2:
                showUnbalanceDialog();
                break;
            case 3:
                showShareDialog((ShareInfo) msg.obj);
                break;
        }
    }

    private void showShareDialog(ShareInfo info) {
        // Uses the top activity from ActivityManager rather than the host, so the dialog appears
        // over whatever screen is in front; if the top activity is not a FragmentActivity, no
        // dialog is shown.
        Activity activity = ActivityManager.getInstance().getTop();
        if (activity instanceof FragmentActivity) {
            // split keeps empty pieces between commas, so "fb,,line" gives [fb, , line].
            ShareDialog dialog = new ShareDialog(info, Arrays.asList(info.shareItem.split(",")));
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "shareDialog");
        }
    }

    // 余额不足，弹出充值提示
    private void showUnbalanceDialog() {
        // Uses the same top-activity lookup as showShareDialog, so the prompt works even when the
        // web host has already closed.
        Activity activity = ActivityManager.getInstance().getTop();
        if (activity instanceof FragmentActivity) {
            DiamondInsufficientDialog insufficientDialog = new DiamondInsufficientDialog();
            // Both buttons dismiss with state loss allowed, so a dismissal after the activity has
            // saved its state does not throw.
            insufficientDialog.setCancelClickListener(view -> insufficientDialog.dismissAllowingStateLoss());
            insufficientDialog.setRechargeClickListener(view -> {
                insufficientDialog.dismissAllowingStateLoss();
                // Inside the live player the wallet opens as a dialog over the stream; on any
                // other screen the full WalletActivity is started.
                if (activity instanceof LivePlayActivity) {
                    WalletDialog.Companion.newInstance( false)
                            .showDialog(((FragmentActivity) activity).getSupportFragmentManager());
                } else {
                    activity.startActivity(new Intent(activity, WalletActivity.class));
                }
            });
            insufficientDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "diamondInsufficientDialog");
        }
    }

    // 分享
    @JavascriptInterface
    public void targetShare(int index, String title, String img) {
        // Returns only when both title and img are empty; one of them is enough to continue.
        if((TextUtils.isEmpty(title) && TextUtils.isEmpty(img))) return;
        // img goes in the second constructor slot, the one where share puts the description.
        ShareInfo info = new ShareInfo(title, img, 0L, false);
        // Unlike share, this runs on the calling thread and uses the top activity directly,
        // without going through the handler.
        Activity topActivity = ActivityManager.getInstance().getTop();
        if (topActivity != null) {
            String[] permission = PermissionUtil.getMediaPermissions();
            // Without every media permission it only requests them and returns. The share does not
            // resume by itself, so the page must call again after the user grants access.
            if (!PermissionUtil.hasAllPermissions(topActivity, permission)) {
                PermissionUtil.requestPermissions(topActivity, permission, 0);
                return;
            }
            // An index outside 0 to 4 matches no case, and nothing is shared.
            switch (index) { // 类型 0:Facebook,1:Instagram,2:Twitter 3:LINE 4:WhatsApp
                case 0:
                    ShareHelper.shareToFacebook(topActivity, info);
                    break;
                case 1:
                    ShareHelper.shareToInstagram(topActivity, info);
                    break;
                case 2:
                    ShareHelper.shareToTwitter(topActivity, info);
                    break;
                case 3:
                    ShareHelper.shareToLine(topActivity, info);
                    break;
                case 4:
                    ShareHelper.shareToWhatsApp(topActivity, info);
                    break;
            }
        }
    }
}
