/*
 * Shows a dialog while a PK invitation to another user is pending in the live room identified by
 * liveId, with a countdown ring, the invitee's avatar and one button that either cancels or
 * resends the invite. Arguments from newInstance or newInstanceWithRestart are read in
 * readArguments. initContent then registers the dialog with IMMsgHandler and binds the views, and
 * loadData shows the inviting state and, when the restart argument is true, sends the invite
 * through PkViewModel. Server responses and the IM messages for rejection, acceptance and PK begin
 * move the dialog between inviting, rejected or failed, and accepted states, while restartNeeded
 * decides what the button does next. Results reach the rest of the app as EventBus events, and
 * every other IM callback is forwarded unchanged to MsgDispatcher.
 */
package com.brirovio.dd.ui.live.dialog;

import app.msg.MsgDispatcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.event.CancelPkEvent;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.dialogfix.BaseBottomDialog;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;

public class PkInviteDialog extends BaseBottomDialog implements OnMsgListener {
    /**
     * Read from the "restart" argument, which defaults to true; when false, the dialog opens in
     * the inviting state without sending an invite request.
     */
    private boolean restart = true;
    /**
     * Set by onPkInvitationAccepted once the invitee accepts.
     */
    private boolean inviteAccepted;
    /**
     * When true, the cancel button sends a fresh invite instead of cancelling. It is set after a
     * timeout, a rejection, a failed invite request or a successful cancel, and cleared only when
     * an invite request succeeds.
     */
    private boolean restartNeeded;
    /**
     * Captured in readArguments and used for colors and image loading, so it is null before that
     * call.
     */
    private Context context;
    private Unbinder unbinder;
    /**
     * Room and invitee taken from the arguments; both go into every invite request, and pkUser
     * also supplies the avatar and is attached to the WAIT state event.
     */
    private long liveId;
    private PkUser pkUser;
    /**
     * These views are filled in by PkInviteDialog_ViewBinding when initContent binds, and set back
     * to null by unbind in onDestroyView, so they may only be touched between those two points.
     */
    @BindView(R.id.pk_invite_pv_progress)
    PkInviteProgressView mProgressPv;
    @BindView(R.id.pk_invite_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.pk_invite_tv_time)
    AppCompatTextView mTimesTv;
    @BindView(R.id.pk_invite_tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.pk_invite_tv_cancel)
    AppCompatTextView mCancelTv;
    private PkViewModel viewModel;

    @Override
    protected int getWidth() {
        // A fixed width of 360 dp, converted to pixels for the current screen density.
        return DensityUtil.dpToPx(360);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_pk_invite;
    }

    @Override
    protected void readArguments(@Nullable Bundle arguments) {
        context = getContext();
        // Reads getArguments() rather than the parameter, so the dialog must be built through one
        // of the factories below; without arguments the bundle is null and the first getLong
        // throws.
        Bundle bundle = getArguments();
        liveId = bundle.getLong("live_id");
        pkUser = bundle.getParcelable("pk_user");
        restart = bundle.getBoolean("restart", true);
        // The view model is scoped to this dialog, so the LiveData from invitePk and
        // cancelInvitation stops delivering once the dialog is destroyed.
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
    }

    @Override
    protected void initContent(@NonNull View view) {
        // Registered here and removed in onDestroyView, so IM messages reach this dialog only
        // while its view exists.
        IMMsgHandler.getInstance().addListener(this);
        unbinder = ButterKnife.bind(this, view);
        // The dialog starts out cancelable by the back key and by an outside touch, and every
        // later configureDialog call in this class also passes true.
        configureDialog(getDialog(), true);
        getTvTitle().setText(getString(R.string.pk_invite_title));
        // The back icon dismisses without sending a cancel request, so a pending invite is not
        // withdrawn on the server.
        getIvBack().setOnClickListener(view1 -> onCloseClick(view1));
        mProgressPv.setProgressListener(new PkInviteProgressView.OnProgressListener() {
            @Override
            public void onProgressTick(long times) {
                // A tick can arrive when no dialog is attached, and the views may already be
                // unbound by then, so the update is skipped.
                if (getDialog() == null) {
                    return;
                }
                mTimesTv.setText(DateUtil.format(times, "mm:ss"));
            }

            @Override
            public void onProgressFinished() {
                Dialog dialog = getDialog();
                if (dialog == null) {
                    return;
                }
                restartNeeded = true;
                configureDialog(dialog, true);
                showInviteRejected();
            }
        });
    }

    @Override
    protected void loadData() {
        // Both calls take the same flag. With true, the ring starts and the invite is sent; with
        // false, only the views are set, and startProgress receives false.
        showInvitingState(restart);
        requestInvite(restart);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.pk_invite_tv_cancel})
    public void onClick(View view) {
        // One button with two meanings: while restartNeeded is true it sends a fresh invite,
        // otherwise it asks the server to cancel the pending one.
        switch (view.getId()) {
            case R.id.pk_invite_tv_cancel:
                if (restartNeeded) {
                    restartInvite();
                } else {
                    cancelInvite();
                }
                break;
        }
    }

    private void cancelInvite() {
        viewModel.cancelInvitation(liveId)
                .observe(this, response -> {
                    handleCancelResponse(response);
                });
    }

    private void handleCancelResponse(BaseResponse response) {
        // On success the ring is stopped, CancelPkEvent is posted for other listeners, and the
        // dialog is closed with state loss allowed, so the dismissal works even after the host has
        // saved its state.
        if (response.isSuccess()) {
            restartNeeded = true;
            mProgressPv.cancel();
            EventBus.getDefault().post(new CancelPkEvent());
            dismissAllowingStateLoss();
        } else {
            configureDialog(getDialog(), true);
            showInviteFailed(response.getLocalizedMessage());
        }
    }

    private void restartInvite() {
        // The views are reset and the ring is started before the request is sent, so the countdown
        // runs while the server answers.
        showInvitingState(true);
        requestInvite(true);
    }

    private void requestInvite(boolean start) {
        // With start false nothing is sent; this is the path for newInstanceWithRestart with
        // restart false.
        if (start) {
            viewModel.invitePk(liveId, pkUser.getId()).observe(this, response -> {
                handleInviteResponse(response);
            });
        }
    }

    private void handleInviteResponse(BaseResponse<PkData> response) {
        // On success restartNeeded is cleared so the button cancels again, and both avatars are
        // preloaded. Then RtcConfigEvent with false and the returned RTC config is posted,
        // followed by a PkStateEvent in WAIT state for pkUser. The dialog stays open until an IM
        // reply arrives or the countdown ends.
        if (response.isSuccess()) {
            restartNeeded = false;
            PkData data = response.getData();
            preloadAvatars(data);
            RtcConfig rtcConfig = data.getRtcConfig();
            EventBus.getDefault().post(new RtcConfigEvent(false, rtcConfig));
            EventBus.getDefault().post(new PkStateEvent(PkData.State.WAIT, pkUser));
        } else {
            // On failure the next tap resends the invite, and the tips show the server's message.
            restartNeeded = true;
            configureDialog(getDialog(), true);
            showInviteFailed(response.getLocalizedMessage());
        }
    }

    private void preloadAvatars(PkData data) {
        // Both grades and their users must be non-null, or these calls throw a
        // NullPointerException before anything is preloaded.
        PkGrade selfGrade = data.getSelfGrade();
        PkGrade opponentGrade = data.getOpponentGrade();
        String selfAvatar = selfGrade.getUser().getAvatar();
        String opponentAvatar = opponentGrade.getUser().getAvatar();
        ImageLoader.preload(context, selfAvatar);
        ImageLoader.preload(context, opponentAvatar);
    }

    private void showInviteRejected() {
        // In the rejected state the timer is hidden, the rejection tip is shown, and the button is
        // selected and relabelled as a re-invite. The ring is made invisible and stopped;
        // INVISIBLE rather than GONE keeps its space, so the layout does not shift.
        mTimesTv.setVisibility(View.GONE);
        mTipsTv.setText(R.string.invitation_rejected);
        mTipsTv.setTextColor(context.getResources().getColor(R.color.t_FF4E83));
        mTipsTv.setVisibility(View.VISIBLE);
        mCancelTv.setSelected(true);
        mCancelTv.setText(R.string.invite_again);
        mProgressPv.setVisibility(View.INVISIBLE);
        mProgressPv.cancel();
    }

    private void showInviteFailed(String errorMessage) {
        // Unlike the rejected state, the ring stays visible here but is recolored and stopped, and
        // the tips carry the server's text instead of a fixed string.
        mTipsTv.setText(errorMessage);
        mTipsTv.setTextColor(Color.parseColor("#FF7F06"));
        mTipsTv.setVisibility(View.VISIBLE);
        mTimesTv.setVisibility(View.GONE);
        mCancelTv.setSelected(true);
        mCancelTv.setText(R.string.invite_again);
        mProgressPv.setProgressColor(Color.parseColor("#FFFF3B52"));
        mProgressPv.cancel();
    }

    private void showInvitingState(boolean start) {
        // The views go back to inviting: the button is unselected and labelled as cancel, the ring
        // and timer are shown, the repeat count is set to 0 before startProgress, and the tip text
        // and color are restored. The invitee avatar is reloaded as a circle, with the placeholder
        // used while loading and on error.
        mCancelTv.setSelected(false);
        mCancelTv.setText(R.string.pk_invite_cancel);
        mProgressPv.setVisibility(View.VISIBLE);
        mProgressPv.setRepeatCount(0);
        mProgressPv.startProgress(start);
        mTimesTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(R.string.pk_inviting_tip);
        mTipsTv.setTextColor(context.getResources().getColor(R.color.t_8F8A99));
        ImageLoader.loadCircle(context, pkUser.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
    }

    private void showAcceptedState() {
        // In the accepted state the button is removed entirely and the ring and timer are stopped
        // or hidden. The tips keep their current text and only change color.
        mCancelTv.setVisibility(View.GONE);
        mProgressPv.cancel();
        mTimesTv.setVisibility(View.GONE);
        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setTextColor(Color.parseColor("#29E694"));
    }

    private void configureDialog(Dialog dialog, boolean cancelable) {
        // getDialog() can be null before the dialog is created or after it is gone, so a null
        // dialog is ignored.
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The key listener consumes a back press only when cancelable is false, which blocks
        // dismissal by back; with true it returns false, and normal handling closes the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !cancelable;
            }
            return false;
        });
    }

    public static PkInviteDialog newInstance(long liveId, PkUser pkUser) {
        // Same as restart true, so the invite is sent as soon as data loads.
        return newInstanceWithRestart(liveId, pkUser, true);
    }

    public static PkInviteDialog newInstanceWithRestart(long liveId, PkUser pkUser, boolean restart) {
        // The values travel as fragment arguments, so they survive recreation; the keys must match
        // those read in readArguments.
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putParcelable("pk_user", pkUser);
        bundle.putBoolean("restart", restart);
        PkInviteDialog dialog = new PkInviteDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener in initContent, so a destroyed view no longer receives IM
        // messages.
        IMMsgHandler.getInstance().removeListener(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mProgressPv != null) {
            mProgressPv.setProgressListener(null);
            mProgressPv.release();
        }
    }

    @Override
    public void onGenericPayload(PayloadWrapper payload) {
        // Each callback that is not about PK invitation state is handed to MsgDispatcher, with
        // this dialog passed as the listener.
        MsgDispatcher.onGenericPayload(this, payload);
    }

    @Override
    public void onCallBalance(PayloadWrapper payload) {
        MsgDispatcher.onCallBalance(this, payload);
    }

    @Override
    public void onRpRain(PayloadWrapper payload) {
        MsgDispatcher.onRpRain(this, payload);
    }

    @Override
    public void onPkBegin(PayloadWrapper<PkBoard> payload) {
        // A PK starting settles the invite, so the dialog closes on the main thread. The detached
        // and DESTROYED checks keep it from dismissing a fragment that is already gone.
        ThreadHelper.getInstance().runOnMainThread(() -> {
            if (!isDetached() && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onChatOffical(PayloadWrapper payload) {
        MsgDispatcher.onChatOffical(this, payload);
    }

    @Override
    public void onLiveGift(PayloadWrapper payload) {
        MsgDispatcher.onLiveGift(this, payload);
    }

    @Override
    public void onRingRejected(PayloadWrapper payload) {
        MsgDispatcher.onRingRejected(this, payload);
    }

    @Override
    public void onLiveEntry(PayloadWrapper payload) {
        MsgDispatcher.onLiveEntry(this, payload);
    }

    @Override
    public void onRedPointCount(PayloadWrapper payload) {
        MsgDispatcher.onRedPointCount(this, payload);
    }

    @Override
    public void onCallValue(PayloadWrapper payload) {
        MsgDispatcher.onCallValue(this, payload);
    }

    @Override
    public void onPkInvitationRejected(PayloadWrapper<PkInvitation> payloadWrapper) {
        // Handled like an expired countdown: on the main thread, and only while the fragment is
        // alive, restartNeeded is set and the rejected state is shown.
        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    restartNeeded = true;
                    configureDialog(getDialog(), true);
                    showInviteRejected();
                }
            }
        });
    }

    @Override
    public void onGuestLiveAccepted(PayloadWrapper payload) {
        MsgDispatcher.onGuestLiveAccepted(this, payload);
    }

    @Override
    public void onGuestLiveBoard(PayloadWrapper payload) {
        MsgDispatcher.onGuestLiveBoard(this, payload);
    }

    @Override
    public void onCrazyZoo(PayloadWrapper payload) {
        MsgDispatcher.onCrazyZoo(this, payload);
    }

    @Override
    public void onLiveStatistics(PayloadWrapper payload) {
        MsgDispatcher.onLiveStatistics(this, payload);
    }

    @Override
    public void onLiveNobleUpgrade(PayloadWrapper payload) {
        MsgDispatcher.onLiveNobleUpgrade(this, payload);
    }

    @Override
    public void onUseFreeGift(PayloadWrapper payload) {
        MsgDispatcher.onUseFreeGift(this, payload);
    }

    @Override
    public void onLiveKick(PayloadWrapper payload) {
        MsgDispatcher.onLiveKick(this, payload);
    }

    @Override
    public void onLiveComplete(PayloadWrapper payload) {
        MsgDispatcher.onLiveComplete(this, payload);
    }

    @Override
    public void onLiveHappyTimeGlobal(PayloadWrapper payload) {
        MsgDispatcher.onLiveHappyTimeGlobal(this, payload);
    }

    @Override
    public void onCallEvent(PayloadWrapper payload) {
        MsgDispatcher.onCallEvent(this, payload);
    }

    @Override
    public void onLiveRedPackNotify(PayloadWrapper payload) {
        MsgDispatcher.onLiveRedPackNotify(this, payload);
    }

    @Override
    public void onBarePayload(PayloadWrapper payload) {
        MsgDispatcher.onBarePayload(this, payload);
    }

    @Override
    public void onChatOfficalBrocasting(PayloadWrapper payload) {
        MsgDispatcher.onChatOfficalBrocasting(this, payload);
    }

    @Override
    public void onChatImg(PayloadWrapper payload) {
        MsgDispatcher.onChatImg(this, payload);
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper payload) {
        MsgDispatcher.onFreeGiftMsg(this, payload);
    }

    @Override
    public void onLiveHappyTimeNotify(PayloadWrapper payload) {
        MsgDispatcher.onLiveHappyTimeNotify(this, payload);
    }

    @Override
    public void onChatText(PayloadWrapper payload) {
        MsgDispatcher.onChatText(this, payload);
    }

    @Override
    public void onChatVideo(PayloadWrapper payload) {
        MsgDispatcher.onChatVideo(this, payload);
    }

    @Override
    public void onCallValueChanged(PayloadWrapper payload) {
        MsgDispatcher.onCallValueChanged(this, payload);
    }

    @Override
    public void onLiveWish(PayloadWrapper payload) {
        MsgDispatcher.onLiveWish(this, payload);
    }

    @Override
    public void onLiveAction(PayloadWrapper payload) {
        MsgDispatcher.onLiveAction(this, payload);
    }

    @Override
    public void onLiveAlert(PayloadWrapper payload) {
        MsgDispatcher.onLiveAlert(this, payload);
    }

    @Override
    public void onLiveTreasureChest(PayloadWrapper payload) {
        MsgDispatcher.onLiveTreasureChest(this, payload);
    }

    @Override
    public void onGuestLiveCount(PayloadWrapper payload) {
        MsgDispatcher.onGuestLiveCount(this, payload);
    }

    @Override
    public void onLiveFollow(PayloadWrapper payload) {
        MsgDispatcher.onLiveFollow(this, payload);
    }

    @Override
    public void onLiveRecord(PayloadWrapper payload) {
        MsgDispatcher.onLiveRecord(this, payload);
    }

    @Override
    public void onLiveGiftBroadcast(PayloadWrapper payload) {
        MsgDispatcher.onLiveGiftBroadcast(this, payload);
    }

    @Override
    public void onChatUserLevelUp(PayloadWrapper payload) {
        MsgDispatcher.onChatUserLevelUp(this, payload);
    }

    @Override
    public void onLiveAudience(PayloadWrapper payload) {
        MsgDispatcher.onLiveAudience(this, payload);
    }

    @Override
    public void onPkResult(PayloadWrapper payload) {
        MsgDispatcher.onPkResult(this, payload);
    }

    @Override
    public void onChatAudio(PayloadWrapper payload) {
        MsgDispatcher.onChatAudio(this, payload);
    }

    @Override
    public void onPkInvitationReceived(PayloadWrapper payload) {
        MsgDispatcher.onPkInvitationReceived(this, payload);
    }

    @Override
    public void onLiveSuperLuck(PayloadWrapper payload) {
        MsgDispatcher.onLiveSuperLuck(this, payload);
    }

    @Override
    public void onBulletScreen(PayloadWrapper payload) {
        MsgDispatcher.onBulletScreen(this, payload);
    }

    @Override
    public void onMedalGain(PayloadWrapper payload) {
        MsgDispatcher.onMedalGain(this, payload);
    }

    @Override
    public void onLiveSuperLuckResult(PayloadWrapper payload) {
        MsgDispatcher.onLiveSuperLuckResult(this, payload);
    }

    @Override
    public void onPkBoardUpdate(PayloadWrapper payload) {
        MsgDispatcher.onPkBoardUpdate(this, payload);
    }

    @Override
    public boolean acceptPayload(PayloadWrapper payload) {
        // Whether this listener takes a payload at all is decided entirely by
        // MsgDispatcher.canDispatch.
        return MsgDispatcher.canDispatch(this,payload);
    }

    @Override
    public void onRingTimeout(PayloadWrapper payload) {
        MsgDispatcher.onRingTimeout(this,payload);
    }

    @Override
    public void onLiveH5Banner(PayloadWrapper payload) {
        MsgDispatcher.onLiveH5Banner(this,payload);
    }

    @Override
    public void onRingAccepted(PayloadWrapper payload) {
        MsgDispatcher.onRingAccepted(this,payload);
    }

    @Override
    public void onRingCancelled(PayloadWrapper payload) {
        MsgDispatcher.onRingCancelled(this,payload);
    }

    @Override
    public void onLiveText(PayloadWrapper payload) {
        MsgDispatcher.onLiveText(this,payload);
    }

    @Override
    public void onLiveRouletteOnoff(PayloadWrapper payload) {
        MsgDispatcher.onLiveRouletteOnoff(this,payload);
    }

    @Override
    public void onGuestLiveHello(PayloadWrapper payload) {
        MsgDispatcher.onGuestLiveHello(this,payload);
    }

    @Override
    public void onLiveLuckGift(PayloadWrapper payload) {
        MsgDispatcher.onLiveLuckGift(this,payload);
    }

    @Override
    public void onPathGift(PayloadWrapper payload) {
        MsgDispatcher.onPathGift(this,payload);
    }

    @Override
    public void onLiveTrumpet(PayloadWrapper payload) {
        MsgDispatcher.onLiveTrumpet(this,payload);
    }

    @Override
    public void onLiveGiftPavilion(PayloadWrapper payload) {
        MsgDispatcher.onLiveGiftPavilion(this,payload);
    }

    @Override
    public void onPkEnd(PayloadWrapper payload) {
        // Unlike onPkBegin, the end of a PK has no local handling here and is only forwarded.
        MsgDispatcher.onPkEnd(this,payload);
    }

    @Override
    public void onCrazyZooMsg(PayloadWrapper payload) {
        MsgDispatcher.onCrazyZooMsg(this,payload);
    }

    @Override
    public void onRingIncoming(PayloadWrapper payload) {
        MsgDispatcher.onRingIncoming(this,payload);
    }

    @Override
    public void onRedPackList(PayloadWrapper payload) {
        MsgDispatcher.onRedPackList(this,payload);
    }

    @Override
    public void onLiveFloatingScreen(PayloadWrapper payload) {
        MsgDispatcher.onLiveFloatingScreen(this,payload);
    }

    @Override
    public void onLivePopPage(PayloadWrapper payload) {
        MsgDispatcher.onLivePopPage(this,payload);
    }

    @Override
    public void onLiveRecommendCard(PayloadWrapper payload) {
        MsgDispatcher.onLiveRecommendCard(this,payload);
    }

    @Override
    public void onLiveChat(PayloadWrapper payload) {
        MsgDispatcher.onLiveChat(this,payload);
    }

    @Override
    public void onLiveHappyTime(PayloadWrapper payload) {
        MsgDispatcher.onLiveHappyTime(this,payload);
    }

    @Override
    public void onCommRedDot(PayloadWrapper payload) {
        MsgDispatcher.onCommRedDot(this,payload);
    }

    @Override
    public void onOtherOpenPage(PayloadWrapper payload) {
        MsgDispatcher.onOtherOpenPage(this,payload);
    }

    @Override
    public void onLiveAdmin(PayloadWrapper payload) {
        MsgDispatcher.onLiveAdmin(this,payload);
    }

    @Override
    public void onChatGift(PayloadWrapper payload) {
        MsgDispatcher.onChatGift(this,payload);
    }

    @Override
    public void onPkRush(PayloadWrapper payload) {
        MsgDispatcher.onPkRush(this,payload);
    }

    @Override
    public void onPkInvitationCancelled(PayloadWrapper payload) {
        // A cancellation arriving over IM is only forwarded; this dialog closes after a cancel
        // only through handleCancelResponse.
        MsgDispatcher.onPkInvitationCancelled(this,payload);
    }

    @Override
    public void onLiveTextBanner(PayloadWrapper payload) {
        MsgDispatcher.onLiveTextBanner(this,payload);
    }

    @Override
    public void onLiveForbid(PayloadWrapper payload) {
        MsgDispatcher.onLiveForbid(this,payload);
    }

    @Override
    public void onLiveStar(PayloadWrapper payload) {
        MsgDispatcher.onLiveStar(this,payload);
    }

    @Override
    public void onLiveRoulette(PayloadWrapper payload) {
        MsgDispatcher.onLiveRoulette(this,payload);
    }

    @Override
    public void onLiveNotification(PayloadWrapper payload) {
        MsgDispatcher.onLiveNotification(this,payload);
    }

    @Override
    public void onGuestLiveHangUp(PayloadWrapper payload) {
        MsgDispatcher.onGuestLiveHangUp(this,payload);
    }

    @Override
    public void onLiveActionSent(PayloadWrapper payload) {
        MsgDispatcher.onLiveActionSent(this,payload);
    }

    @Override
    public void onPlainPayload(PayloadWrapper payload) {
        MsgDispatcher.onPlainPayload(this,payload);
    }

    @Override
    public void onNobleUpgrade(PayloadWrapper payload) {
        MsgDispatcher.onNobleUpgrade(this,payload);
    }

    @Override
    public void onLiveTransSecretLive(PayloadWrapper payload) {
        MsgDispatcher.onLiveTransSecretLive(this,payload);
    }

    @Override
    public void onLiveTransform(PayloadWrapper payload) {
        MsgDispatcher.onLiveTransform(this,payload);
    }

    @Override
    public void onLiveFirstCharge(PayloadWrapper payload) {
        MsgDispatcher.onLiveFirstCharge(this,payload);
    }

    @Override
    public void onLiveSuperLuckUpdate(PayloadWrapper payload) {
        MsgDispatcher.onLiveSuperLuckUpdate(this,payload);
    }

    @Override
    public void onLiveTextScroll(PayloadWrapper payload) {
        MsgDispatcher.onLiveTextScroll(this,payload);
    }

    @Override
    public void onEffectBundle(PayloadWrapper payload) {
        MsgDispatcher.onEffectBundle(this,payload);
    }

    @Override
    public void onLiveEntryNotice(PayloadWrapper payload) {
        MsgDispatcher.onLiveEntryNotice(this,payload);
    }

    @Override
    public void onLiveHostLeftBg(PayloadWrapper payload) {
        MsgDispatcher.onLiveHostLeftBg(this,payload);
    }

    @Override
    public void onLiveTextPopup(PayloadWrapper payload) {
        MsgDispatcher.onLiveTextPopup(this,payload);
    }

    @Override
    public void onPkInvitationAccepted(PayloadWrapper<PkInvitation> payloadWrapper) {
        // Dispatch to UI thread
        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The accepted state is shown, but the dialog stays open until onPkBegin dismisses
                // it or the user closes it.
                if (!isDetached() && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    configureDialog(getDialog(), true);
                    inviteAccepted = true;
                    showAcceptedState();
                }
            }
        });
    }

    @Override
    public void onCrazyZooMsgUpdate(PayloadWrapper payload) {
        MsgDispatcher.onCrazyZooMsgUpdate(this,payload);
    }

    @Override
    public void onGuestLiveRejected(PayloadWrapper payload) {
        MsgDispatcher.onGuestLiveRejected(this,payload);
    }
}
