/*
 * Shows a bottom dialog to a host who has received a PK invitation, with the inviter's avatar and
 * name and either their audience count and country or their season rank. It reads the live id and
 * invitation from the arguments and runs a one-second countdown that refuses the invitation by
 * itself when it reaches zero. Accept and refuse requests go through PkViewModel, and a successful
 * accept hands the RTC config and PK id to EventBus as an RtcConfigEvent. The dialog registers
 * with IMMsgHandler so that a cancellation from the inviter closes it. It starts non-cancellable
 * and becomes closable only after a failed request or a cancellation; onDestroyView drops the
 * listener, the bindings, the animation and any pending ticks.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkSeason;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.dialogfix.BaseBottomDialog;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.PkViewModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 被邀请 Pk Dialog
 */
public class PkInvitedDialog extends BaseBottomDialog implements OnMsgListener {
    /**
     * Taken from getContext() in readArguments and used for avatar loading in initData.
     */
    private Context context;
    @BindView(R.id.pk_invited_pv_progress)
    SVGAImageView mSvgImage;
    @BindView(R.id.pk_invited_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.pk_invited_tv_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.pk_invited_tv_audience)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.pk_invited_tv_location)
    AppCompatTextView mLocationTv;
    @BindView(R.id.pk_invited_tv_refuse)
    AppCompatTextView mRefuseTv;
    @BindView(R.id.pk_invited_tv_accept)
    AppCompatTextView mAcceptTv;

    @BindView(R.id.pk_invited_info_container)
    LinearLayout llInvited;
    @BindView(R.id.pk_invited_info_rank)
    LinearLayout llRank;
    @BindView(R.id.pk_invited_tv_star)
    AppCompatTextView tvRankStar;

    private PkViewModel viewModel;
    private Unbinder unbinder;
    private long liveId;
    private CountdownHandler countdownHandler;
    /**
     * Seconds left, starting at the invitation's countdown and lowered by one on each tick.
     */
    private int countdown;
    private PkUser user;
    private PkSeason season;
    /**
     * Records the last value passed to setDialogCancelable.
     */
    private boolean cancelable;

    /**
     * The keys "live_id" and "pk_invitation" must match the ones readArguments reads back.
     */
    public static PkInvitedDialog newInstance(long liveId, PkInvitation pkInvitation) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putParcelable("pk_invitation", pkInvitation);
        PkInvitedDialog fragment = new PkInvitedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        liveId = arguments.getLong("live_id");
        // The invitation is dereferenced straight away, so the arguments must carry a non-null
        // one.
        PkInvitation pkInvitation = arguments.getParcelable("pk_invitation");
        countdown = pkInvitation.getCountdown();
        user = pkInvitation.getUser();
        // A null season selects the non-ranked layout in initContent.
        season = pkInvitation.getUser().getPkSeason();

        context = getContext();
        // The ViewModel is scoped to this dialog, so request results are observed with the dialog
        // as lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        // This must be created before initData, because initData schedules the first tick on it.
        countdownHandler = new CountdownHandler(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_pk_invited;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.dpToPx(360);
    }

    @Override
    protected void initData() {
        ImageLoader.loadSized(context, user.getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, mAvatarIv);
        ImageLoader.loadSvgaFromAssets("svga/pk_invited.svga", mSvgImage, null);
        // The first tick comes one second after the data loads, so a countdown of 10 shows 9 on
        // the refuse label at that point.
        countdownHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering means cancellations that arrive after the view is gone no longer reach
        // onPkCancelled.
        IMMsgHandler.getInstance().removeListener(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        releaseSvga();
        if (countdownHandler != null) {
            // A null token clears every pending tick, so tickCountdown cannot run against a
            // destroyed view.
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initContent(@NonNull View view) {
        unbinder = ButterKnife.bind(this, view);
        // Back key and outside touch cannot close the dialog while the invitation is pending, so
        // the host must accept, refuse or wait out the countdown.
        setDialogCancelable(getDialog(), false);
        IMMsgHandler.getInstance().addListener(this);

        getTvTitle().setText(getString(R.string.pk_invite_title));
        getIvBack().setVisibility(View.GONE);
        getIvRule().setImageResource(R.drawable.ic_pk_setup);
        getIvRule().setVisibility(View.VISIBLE);
        getIvRule().setOnClickListener(this::onSetupClick);

        // The username is rendered as HTML, not shown as literal text.
        mNameTv.setText(Html.fromHtml(user.getUsername()));

        // A null season shows audience and country; otherwise the rank row shows the season name
        // and level through the pk_rank_star format.
        if (season == null) {
            llInvited.setVisibility(View.VISIBLE);
            llRank.setVisibility(View.GONE);
            mAudienceTv.setText(user.getAudience() + "");
            mLocationTv.setText(user.getCountry());
        } else {
            llInvited.setVisibility(View.GONE);
            llRank.setVisibility(View.VISIBLE);
            tvRankStar.setText(String.format(getString(R.string.pk_rank_star),season.getSeasonName(),season.getLev()));
        }

    }

    @OnClick({R.id.pk_invited_tv_refuse, R.id.pk_invited_tv_accept})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pk_invited_tv_refuse:
                // Stopping the ticks first keeps a timeout from sending a second rejection while
                // this one is in flight.
                countdownHandler.removeMessages(0);
                releaseSvga();
                refuseInvitation();
                break;
            case R.id.pk_invited_tv_accept:
                countdownHandler.removeMessages(0);
                // The animation keeps playing while the accept request runs and is released only
                // on success.
                acceptInvitation();
                break;
        }
    }

    private void acceptInvitation() {
        viewModel.acceptInvitation(liveId, user.getId()).observe(this, this::handleAcceptResult);
    }

    private void handleAcceptResult(BaseResponse response) {
        if (response.isSuccess()) {
            // A successful response is assumed to carry PkData; any other data type fails this
            // cast.
            RtcConfig rtcConfig = ((PkData) response.getData()).getRtcConfig();
            long pkId = ((PkData) response.getData()).getPkId();
            // Subscribers to RtcConfigEvent receive the RTC config and PK id; the dialog is closed
            // only after posting.
            EventBus.getDefault().post(new RtcConfigEvent(true, rtcConfig, pkId));
            countdownHandler.removeMessages(0);
            releaseSvga();
            dismissAllowingStateLoss();
        } else {
            // On failure the countdown is already stopped, so the dialog stays open with no
            // auto-refuse, but back key and outside touch can now close it.
            setDialogCancelable(getDialog(), true);
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void onSetupClick(View view) {
        showSetupDialog();
    }

    @Override
    public void onPkInvitationCancelled(PayloadWrapper<PkInvitation> payload) {
        // The IM callback may arrive on another thread, so all UI work is posted to the main
        // thread.
        ThreadHelper.getInstance().runOnMainThread(this::onPkCancelled);
    }

    private void onPkCancelled() {
        // 停止倒计时并关闭
        setDialogCancelable(getDialog(), true);
        // Hiding both buttons blocks any accept or refuse between the cancellation and the
        // dismissal.
        mRefuseTv.setVisibility(View.INVISIBLE);
        mAcceptTv.setVisibility(View.INVISIBLE);
        countdownHandler.removeMessages(0);
        releaseSvga();
        dismissAllowingStateLoss();
    }

    /**
     * Being static, it holds the dialog only through the weak reference, so a queued message does
     * not keep a closed dialog alive.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<PkInvitedDialog> dialogRef;

        CountdownHandler(PkInvitedDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PkInvitedDialog dialog = dialogRef.get();
            // If the dialog has been collected, the tick is dropped.
            if (dialog != null) {
                dialog.tickCountdown();
            }
        }
    }

    /**
     * 滴答 每秒 触发一次
     */
    private void tickCountdown() {
        // The count is lowered before it is shown: from 3 the label reads 2, then 1, then 0, and
        // at 0 the dialog closes and sends a rejection.
        countdown--;
        String refuseText = String.format(getString(R.string.refused_d), countdown);
        mRefuseTv.setText(refuseText);
        if (countdown <= 0) {
            releaseSvga();
            countdownHandler.removeMessages(0);
            dismissAllowingStateLoss();
            refuseInvitation();
        } else {
            // A new tick is scheduled only while time remains, so at most one tick message is
            // pending at a time.
            countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    /**
     * 拒绝被邀请主播请求
     */
    private void refuseInvitation() {
        // Observed like the accept call; success dismisses and failure makes the dialog closable
        // and shows the error.
        viewModel.rejectInvitation(liveId, user.getId()).observe(this, this::handleRefuseResult);
    }

    private void handleRefuseResult(BaseResponse response) {
        if (response.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            setDialogCancelable(getDialog(), true);
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void releaseSvga() {
        // mSvgImage is null once the bindings are cleared, and in that case nothing is done.
        if (mSvgImage != null) {
            mSvgImage.stopAnimation();
            mSvgImage.clear();
        }
    }

    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        this.cancelable = cancelable;
        // The listener is replaced on every call and captures the current flag, so the back-key
        // rule always follows the latest setting.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> shouldBlockBackKey(cancelable, dialog1, keyCode, event));
    }

    /**
     * Returns true, consuming the key, only for the back key while the dialog may not close. For
     * example, canClose false with KEYCODE_BACK gives true, so back is swallowed; every other key
     * passes through.
     */
    private static boolean shouldBlockBackKey(boolean canClose, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return !canClose;
    }

    private void showSetupDialog() {
        // Shown through the child fragment manager, with the class name as its tag, so it belongs
        // to this dialog.
        PkSetupDialog.Companion.newInstance().show(getChildFragmentManager(), PkSetupDialog.class.getName());
    }
}
