/*
 * Confirmation dialog for paying diamonds to unlock chat with another user, built from an
 * UnlockBean passed in through newInstance's arguments. OK starts payInChat on a fragment-scoped
 * WalletViewModel and locks the dialog until onPayResult runs. On success it posts the returned
 * user info on EventBus, hides the confirm panel and plays an SVGA animation whose finish reveals
 * the success panel. On failure it unlocks the dialog and, for a balance error, opens a recharge
 * prompt that can lead to WalletActivity.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.WalletViewModel;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class ChatUnlockDialog extends BaseLiveDialog {

    @BindView(R.id.confirm_svga_anim)
    SVGAImageView mAnimSiv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mPayTv;
    @BindView(R.id.confirm_fl_dialog)
    FrameLayout mDialogFl;
    @BindView(R.id.confirm_fl_succ)
    FrameLayout mSuccessfulDialogFl;
    @BindView(R.id.confirm_tv_content)
    AppCompatTextView mContentTv;
    @BindView(R.id.confirm_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.confirm_tv_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.confirm_iv_avatar_succ)
    AppCompatImageView mAvatarIv2;
    @BindView(R.id.confirm_tv_name_succ)
    AppCompatTextView mNameTv2;
    @BindView(R.id.confirm_tv_content_succ)
    AppCompatTextView mContentTv2;

    private Unbinder unbinder;
    private UnlockBean unlockBean;
    private WalletViewModel walletViewModel;
    private DiamondInsufficientDialog insufficientDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; without them getArguments() returns null and this
        // line throws.
        unlockBean = (UnlockBean) getArguments().getSerializable("request_data");
        // Scoped to this fragment, so the model is not shared with the host activity.
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layout = View.inflate(getActivity(), R.layout.dialog_chat_unlock_confirm, null);
        unbinder = ButterKnife.bind(this, layout);
        FixedLeaksDialog dialog =
                createDialog(layout, R.style.Dialog, ScreenUtil.getWindowMaxHeight(getActivity()), Gravity.CENTER);
        // Fills the confirm panel now that the views are bound.
        bindUnlockInfo();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the SVGA player and clears its loaded animation before the views are unbound.
        if (mAnimSiv != null) {
            mAnimSiv.stopAnimation(true);
            mAnimSiv.clear();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds through its own transaction with commitAllowingStateLoss, so showing after the host
        // saved state does not throw; any IllegalStateException is logged and the dialog is not
        // shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError(ChatUnlockDialog.class.getName(), e.getLocalizedMessage());
        }
    }

    @OnClick({R.id.confirm_tv_cancel, R.id.confirm_tv_ok, R.id.confirm_tv_success})
    void onclick(View v) {
        // Cancel and the success panel's button both just close the dialog; only OK starts a
        // payment.
        switch (v.getId()) {
            case R.id.confirm_tv_cancel:
            case R.id.confirm_tv_success:
                dismissAllowingStateLoss();
                break;
            case R.id.confirm_tv_ok:
                startPayment();
                break;
        }
    }

    private void bindUnlockInfo() {
        ImageLoader.loadCircle(getContext(), unlockBean.avatarUrl, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        // Arguments go in as price then nickname and must match the placeholder order in
        // chat_unlock_tip_dialog.
        mContentTv.setText(String.format(getString(R.string.chat_unlock_tip_dialog), unlockBean.diamondPrice, unlockBean.nickname));
        mNameTv.setText(unlockBean.nickname);
    }

    private void showInsufficientDialog() {
        // Built once and reused for later failures; the isAdded check keeps the same fragment from
        // being added twice. The analytics event is tracked on every call, even when the prompt is
        // already open.
        if (insufficientDialog == null) {
            insufficientDialog = new DiamondInsufficientDialog();
            insufficientDialog.setCancelClickListener(this::onInsufficientCancel);
            insufficientDialog.setRechargeClickListener(this::onInsufficientRecharge);
        }
        if (!insufficientDialog.isAdded()) {
            insufficientDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
        Analytics.getInstance().track(Event.LIVE_PRIVATE_ROOM_NOMONEY);
    }

    private void onPayResult(BaseResponse<SimpleUserInfo> response) {
        // The returned user info is posted on EventBus for any subscribers; the dialog becomes
        // cancellable again while the animation plays.
        if (response.isSuccess()) {
            EventBus.getDefault().post(response.getData());
            mDialogFl.setVisibility(View.INVISIBLE);
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
            playUnlockAnimation();
        } else {
            // Undoes what startPayment locked: re-enables both buttons, restores the OK label and
            // allows cancelling again.
            mCancelTv.setEnabled(true);
            mPayTv.setEnabled(true);
            mPayTv.setText(getString(R.string.sure));
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
            // An F_BALANCE code opens the recharge prompt; any other code shows the response's
            // message as a toast.
            if (ResponseCode.F_BALANCE == response.getCode()) {
                showInsufficientDialog();
            } else {
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        }
    }

    private void onInsufficientCancel(View view) {
        insufficientDialog.dismissAllowingStateLoss();
    }

    private void onInsufficientRecharge(View view) {
        insufficientDialog.dismissAllowingStateLoss();
        startActivity(new Intent(getContext(), WalletActivity.class));
    }

    public static ChatUnlockDialog newInstance(UnlockBean unlockBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_data", unlockBean);
        ChatUnlockDialog dialog = new ChatUnlockDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void startPayment() {
        // Both buttons and every way to cancel are disabled while the request is pending, so the
        // user cannot pay twice or close mid-payment; onPayResult undoes this.
        mCancelTv.setEnabled(false);
        mPayTv.setEnabled(false);
        mPayTv.setText(getString(R.string.loading));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Each tap on OK starts a new request and a new observation tied to this fragment's
        // lifecycle.
        walletViewModel.payInChat(unlockBean.targetUserId).observe(this, this::onPayResult);
    }

    private void playUnlockAnimation() {
        // The success panel opens only when the animation finishes, not when payment succeeds.
        mAnimSiv.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                showSuccessDialog();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int current, double percentage) {

            }
        });
        // The callback is set before loading starts, so the finish event is not missed.
        ImageLoader.loadSvgaFromAssets("svga/chat_unlock.svga", mAnimSiv, null);
    }

    private void showSuccessDialog() {
        // The animation can finish after the dialog was removed; the panel is then skipped, since
        // context and views are gone.
        if (!isAdded() || isDetached()) {
            return;
        }
        mSuccessfulDialogFl.setVisibility(View.VISIBLE);
        ImageLoader.loadCircle(getContext(), unlockBean.avatarUrl, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv2);
        mContentTv2.setText(String.format(getString(R.string.chat_unlock_pay_successful), unlockBean.nickname));
        mNameTv2.setText(unlockBean.nickname);
    }

    /**
     * Serializable so it can travel in the arguments Bundle and be restored when the fragment is
     * recreated.
     */
    public static class UnlockBean implements Serializable {

        public long targetUserId;
        public String avatarUrl;
        public String nickname;
        /**
         * Diamond cost shown in the confirm text; the amount actually charged is decided by
         * payInChat, which only receives targetUserId.
         */
        public int diamondPrice;

        public UnlockBean(long targetUserId, String avatarUrl, String nickname, int diamondPrice) {
            this.targetUserId = targetUserId;
            this.avatarUrl = avatarUrl;
            this.nickname = nickname;
            this.diamondPrice = diamondPrice;
        }
    }
}
