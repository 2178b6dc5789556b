/*
 * Popup that tells the user about a followed live broadcast and, when tapped, routes to the
 * broadcast's jump URL. The route depends on the activity on top of the stack. A push activity
 * refuses with a toast. A play activity asks for confirmation first. Any other FragmentActivity
 * jumps directly. Once a jump is made or confirmed, the room is marked read if a positive room id
 * is set. Dismissing the popup also releases its view bindings.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.ChatViewModel;

public class LiveRemindPopw extends PopupWindow {
    private FragmentActivity activity;

    private Unbinder unbinder;

    private ChatViewModel chatViewModel;

    @BindView(R.id.popw_follow_live_tips_tv)
    AppCompatTextView mTipsTv;


    @BindView(R.id.popw_follow_live_avatar_iv)
    AppCompatImageView mAvatarIv;

    @BindView(R.id.popw_follow_live_status_v)
    View mStatusBarV;

    /**
     * officialBroadcast supplies the jump URL; roomId gates the mark-read call, and a value of 0
     * or less skips it.
     */
    private ChatOfficalBrocasting officialBroadcast;

    private long roomId;

    private static void dismissConfirm(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * The confirmation closes first, then the route runs, and the room is marked read only on this
     * confirmed path.
     */
    private void onConfirmJump(ConfirmDialog dialog, FragmentActivity top, View v) {
        dialog.dismissAllowingStateLoss();
        jumpToLiveRoom(top);
        reportLiveEntry();
    }

    private void showConfirmDialog(FragmentActivity top) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(top.getString(R.string.whether_jump_to_followed_live));
        dialog.setCancelListener(v -> dismissConfirm(dialog, v));
        dialog.setOkListener(v -> onConfirmJump(dialog, top, v));
        dialog.show(top.getSupportFragmentManager(), "confirmDialog");
    }

    private void jumpToLiveRoom(FragmentActivity top) {
        PageRouter.routeUrlFromActivity(top, officialBroadcast.getJumpUrl());
    }

    private void reportLiveEntry() {
        if (roomId > 0) {
            chatViewModel.markReadAsync(roomId);
        }
    }

    @OnClick(R.id.live_remind_ll_root)
    void onGoLive(View view) {
        // The popup closes and unbinds before routing; nothing after this line touches its bound
        // views.
        dismiss();
        Activity top = ActivityManager.getInstance().getTop();
        // When the top activity is not a FragmentActivity, including null, no navigation happens
        // but the room is still marked read.
        if (top instanceof FragmentActivity) {
            if (top instanceof LivePushActivity) {
                // Returns early so the room is not marked read when the jump is refused.
                ToastUtil.showShortToast(R.string.cannot_jump_to_followed_live);
                return;
            } else if (top instanceof LivePlayActivity) {
                showConfirmDialog((FragmentActivity) top);
                // Returns so that marking the room read waits for onConfirmJump.
                return;
            } else {
                jumpToLiveRoom((FragmentActivity) top);
            }
        }
        reportLiveEntry();
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing or unbinding is caught and dropped. This includes the one
        // a second unbind throws, so a repeated dismiss does not propagate it.
        try {
            super.dismiss();
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {

        }
    }
}
