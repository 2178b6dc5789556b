/*
 * Shows moderation actions (forbid, admin, kick, blacklist) for one live-room user passed in the
 * fragment arguments, and reveals each action only when that user's LiveUserInfo grants the
 * matching permission. Taps go through onClick, which either sends a view model request at once or
 * first opens a confirmation dialog whose listener then sends it. Each request returns a result
 * observed on this fragment's lifecycle, and its handler updates liveUserInfo or the isBlack flag
 * and shows a toast. The forbid, admin and kick handlers also close the dialog on success.
 * onCreate must fill liveUserInfo before onCreateDialog runs, because onCreateDialog reads it
 * without a null check.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.LiveUserInfo;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.BlackEvent;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.widget.BlackListDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog2;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.SpannableStringBuilderUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveUserViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog for profile setting
 *
 */

public class ProfileSettingDialog extends BaseLiveDialog {

    /**
     * Bound by ButterKnife in onCreateDialog and set back to null by unbind in onDestroyView, so
     * these views can be null once the view is gone.
     */
    @BindView(R.id.profile_setting_tv_forbid)
    AppCompatTextView mForbidTv;
    @BindView(R.id.profile_setting_tv_admin)
    AppCompatTextView mAdminTv;
    @BindView(R.id.profile_setting_ll_kick)
    LinearLayoutCompat mKickLlc;
    @BindView(R.id.profile_setting_tv_black)
    AppCompatTextView mBlackTv;

    /**
     * Set in onCreateDialog; it stays null if the dialog was never created, which onDestroyView
     * checks for.
     */
    private Unbinder unbinder;

    /**
     * Both stay 0 when the fragment has no arguments.
     */
    private long liveId;
    private long uid;
    /**
     * Handlers change this object with setForbid and setAdmin, so a later toggle works from the
     * new state.
     */
    private LiveUserInfo liveUserInfo;

    private LiveUserViewModel userViewModel;
    private RelationViewModel relationViewModel;

    /**
     * Starts from the relation in liveUserInfo and flips only after a successful blacklist
     * request; the relation object itself is never updated.
     */
    private boolean isBlack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments liveUserInfo stays null, and onCreateDialog would then fail when it
        // reads it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong("liveId");
            uid = bundle.getLong("uid");
            liveUserInfo = bundle.getParcelable("data");
        }
        // ViewModelProviders.of(this) scopes both view models to this dialog fragment, not to the
        // host activity.
        userViewModel = ViewModelProviders.of(this).get(LiveUserViewModel.class);

        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.dialog_profile_setting, null);
        // Binding must come before the lines below, which read the bound views.
        unbinder = ButterKnife.bind(this, contentView);
        final FixedLeaksDialog dialog = createBottomDialog(contentView, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each control is shown only when the permission is granted. Its selected state and label
        // follow the current state, so the label offers the opposite action, e.g. a user who is
        // already forbidden sees R.string.not_forbid.
        mForbidTv.setVisibility(liveUserInfo.hasForbidPermission() ? View.VISIBLE : View.GONE);
        mForbidTv.setSelected(liveUserInfo.isForbid());
        mForbidTv.setText(getString(liveUserInfo.isForbid() ? R.string.not_forbid : R.string.forbid));

        mKickLlc.setVisibility(liveUserInfo.hasKickPermission() ? View.VISIBLE : View.GONE);

        mAdminTv.setVisibility(liveUserInfo.hasAdminPermission() ? View.VISIBLE : View.GONE);
        mAdminTv.setSelected(liveUserInfo.isAdmin());
        mAdminTv.setText(getString(liveUserInfo.isAdmin() ? R.string.cancel_admin : R.string.set_manager));

        Relation relation = liveUserInfo.getRelation();
        // A missing relation counts as not blacklisted.
        isBlack = relation != null && relation.black();

        mBlackTv.setText(getString(isBlack ? R.string.unblack : R.string.blacklist));
        mBlackTv.setSelected(isBlack);
        return dialog;
    }

    private void requestForbid() {
        // The requested state is the inverse of the current one. It is captured here so the result
        // handler stores exactly the value that was sent.
        final boolean forbid = !liveUserInfo.isForbid();
        userViewModel.forbidUser(liveId, uid, forbid).observe(this,
                baseResponse -> onForbidResult(forbid, baseResponse)
        );
    }

    private void onForbidResult(boolean forbid, BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            // On failure the dialog stays open and the server's message is shown instead.
            dismissAllowingStateLoss();
            liveUserInfo.setForbid(forbid);
            if (forbid) {
                ToastUtil.showShortToast(R.string.banned_success);
            } else {
                ToastUtil.showShortToast(R.string.unbanned_success);
            }
        } else {
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
        }
    }

    /**
     * isAdmin is the requested new state; it is sent with the request and is what the success
     * path stores and reports.
     */
    private void requestAdmin() {
        final boolean isAdmin = !liveUserInfo.isAdmin();
        userViewModel.setAdmin(liveId, uid, isAdmin).observe(this, baseResponse -> onAdminResult(isAdmin, baseResponse));
    }

    private void onAdminResult(boolean isAdmin, BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            liveUserInfo.setAdmin(isAdmin);
            if (isAdmin) {
                ToastUtil.showShortToast(R.string.set_admin_success);
            } else {
                ToastUtil.showShortToast(R.string.removed_admin_success);
            }
            dismissAllowingStateLoss();
        } else {
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
        }
    }

    private void requestKick() {
        // Kick changes no local state; only the toast and the dismissal follow a success.
        userViewModel.kickUser(liveId, uid).observe(this, baseResponse -> onKickResult(baseResponse));
    }

    private void onKickResult(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            dismissAllowingStateLoss();
            ToastUtil.showShortToast(R.string.kick_success);
        } else {
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
        }
    }

    private void toggleBlack() {
        // The request asks for !isBlack, while isBlack itself flips only in onBlackResult after a
        // success.
        relationViewModel.blackUser(!isBlack, uid).observe(this, this::onBlackResult);
    }

    private void onBlackResult(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            // Both caches are given !isBlack before the flag flips; flipping first would record
            // the opposite state.
            UserManager.getInstance().updateBlackIds(!isBlack,uid);
            relationViewModel.cacheBlackIds();
            isBlack = !isBlack;
            // If the views are already unbound, the label refresh and the BlackEvent post are
            // skipped, but the caches and isBlack have already changed.
            if (mBlackTv == null) return;
            mBlackTv.setText(getString(isBlack ? R.string.unblack : R.string.blacklist));
            mBlackTv.setSelected(isBlack);
            EventBus.getDefault().post(new BlackEvent(isBlack));
        } else {
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
        }
    }

    private void showAdminDialog() {
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2();
        String name = liveUserInfo.getUserBase().getName();
        // The user name is put into the formatted message and then coloured within it by
        // buildColorSpannable.
        confirmDialog.setMessage(SpannableStringBuilderUtil.buildColorSpannable(String.format(getString(R.string.set_admin_content), name), name, Color.parseColor("#FFA800")));
        confirmDialog.setLineSpacingMultiplier(1.0f);
        // Cancel only closes the confirmation. OK sends the admin request, which grants admin
        // because this path runs only for non-admins.
        confirmDialog.setCancelListener(view -> dismissDialog(confirmDialog, view));
        confirmDialog.setOkListener(this::onAdminConfirmed);
        confirmDialog.show(getChildFragmentManager(), "confirm_set_admin");
    }

    private static void dismissDialog(ConfirmDialog2 dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void onAdminConfirmed(View view) {
        requestAdmin();
    }

    private void showKickDialog() {
        final KickBlackDialog confirmDialog = new KickBlackDialog();
        String name = liveUserInfo.getUserBase().getName();
        confirmDialog.setContentText(SpannableStringBuilderUtil.buildColorSpannable(String.format(getString(R.string.kick_content), name), name, Color.parseColor("#FFA800")));
        // The blacklist option in the kick dialog depends on the static
        // LivePushActivity.liveStarted flag.
        confirmDialog.setShowBlack(LivePushActivity.liveStarted);
        confirmDialog.setConfirmListener(this::onBlackClicked);
        confirmDialog.showDialog(getChildFragmentManager());
    }

    // A selected confirm view means "black" was chosen instead of a plain kick
    private void onBlackClicked(View v) {
        if (v.isSelected()) {
            toggleBlack();
        } else {
            requestKick();
        }
    }

    private void showBlackDialog() {
        // Adding to the blacklist needs confirmation; removing from it sends the request at once.
        if (!isBlack) {
            BlackListDialog blackDialog = BlackListDialog.Companion.newInstance(liveUserInfo.getUserBase().getName());
            blackDialog.setListener(this::onBlackConfirmed);
            blackDialog.showDialog(getChildFragmentManager());
        }else {
            toggleBlack();
        }
    }

    private void onBlackConfirmed(View view) {
        toggleBlack();
    }

    @OnClick({R.id.profile_setting_ll_kick, R.id.profile_setting_tv_forbid, R.id.profile_setting_tv_admin, R.id.profile_setting_tv_black})
    void onClick(View view) {
        // Taps that AntiShakeUtil reports as too fast are dropped before any request or dialog is
        // started.
        if (AntiShakeUtil.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.profile_setting_ll_kick:
                showKickDialog();
                break;
            case R.id.profile_setting_tv_forbid:
                requestForbid();
                break;
            case R.id.profile_setting_tv_admin:
                // Removing admin rights is sent directly, while granting them goes through
                // showAdminDialog first.
                if (liveUserInfo.isAdmin()) {
                    requestAdmin();
                } else {
                    showAdminDialog();
                }
                break;
            case R.id.profile_setting_tv_black:
                showBlackDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check skips unbinding when onCreateDialog never ran; calling unbind twice throws.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the manager has saved its
        // state; an IllegalStateException is logged and the dialog is simply not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logDebug("ProfileSettingDialog", e.getLocalizedMessage());
        }
    }
}
