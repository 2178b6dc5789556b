/*
 * Bottom dialog that lets the signed-in user ask to join a guest live session in audio or video
 * mode, cancel that request, or hang up once connected. onCreate registers with EventBus and gets
 * the view model, and onCreateDialog binds views, subscribes to IM messages and loads the guest
 * list. The loaded list is passed to updateGuestList, which picks one of three UI states depending
 * on whether the user's uid appears among connected users, waiting users, or neither. Join, cancel
 * and hangup each show the progress bar, make the dialog non-cancelable and disable the pressed
 * button until the LiveData response arrives; join and cancel always restore these afterwards,
 * hangup only on failure. IM callbacks hop to the main thread and may close the dialog, and
 * onDestroyView releases the listeners, animation and bindings.
 */
package com.brirovio.dd.ui.live.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;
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
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.GuestLiveJoinEvent;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GuestLiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestLiveUserDialog extends BaseLiveDialog implements OnMsgListener {

    /**
     * Captured in initViewModel during onCreate, which runs before onCreateDialog inflates the
     * layout and before images are loaded with it.
     */
    private Context context;

    private GuestLiveViewModel viewModel;
    /**
     * Passed to every view model request; it is not kept in the arguments bundle, so it must be
     * supplied through setGuestId, otherwise requests use 0.
     */
    private long guestId;

    /**
     * isJoined decides whether the action button joins or cancels; it turns true after a
     * successful join or when the server lists the user as waiting. isVideoMode picks which side
     * the join row slides toward.
     */
    private boolean isJoined, isVideoMode;

    @BindView(R.id.guestlive_rl_action)
    RelativeLayout mActionRl;
    @BindView(R.id.guestlive_llc_join_actions)
    LinearLayoutCompat mJoinActionsLlc;
    @BindView(R.id.guestlive_llc_join_audio)
    LinearLayoutCompat mAudioLlc;
    @BindView(R.id.guestlive_llc_join_video)
    LinearLayoutCompat mVideoLlc;
    @BindView(R.id.guestlive_action_space)
    Space mActionSpace;
    @BindView(R.id.guestlive_tv_action)
    TextView mActionTv;
    @BindView(R.id.guestlive_tv_hangup)
    AppCompatTextView mHangupTv;
    @BindView(R.id.guestlive_rl_connected)
    RelativeLayout mConnectedRl;
    @BindView(R.id.guestlive_iv_connected_avatar)
    ImageView mConnectedAvatarIv;
    @BindView(R.id.guestlive_tv_connected_name)
    TextView mConnectedNameTv;
    @BindView(R.id.guestlive_iv_connected_type)
    ImageView mConnectedTypeIv;
    @BindView(R.id.guestlive_siv_connecting)
    SVGAImageView mConnectingSiv;
    @BindView(R.id.guestlive_pbr_loading)
    ProgressBar mLoadingPbr;
    @BindView(R.id.guestlive_view_audio)
    View mAudioBgView;
    @BindView(R.id.guestlive_selected_audio)
    View mAudioSelectedView;
    @BindView(R.id.guestlive_view_video)
    View mVideoBgView;
    @BindView(R.id.guestlive_selected_video)
    View mVideoSelectedView;

    private Unbinder unbinder;
    /**
     * Kept so a new mode selection can cancel a selection animation that is still running.
     */
    private AnimatorSet selectAnimator;

    /**
     * The arguments bundle stays empty; callers configure the instance afterwards with setGuestId.
     */
    public static GuestLiveUserDialog newInstance() {
        Bundle args = new Bundle();
        GuestLiveUserDialog fragment = new GuestLiveUserDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Fragment oldFragment = manager.findFragmentByTag(tag);
            if (oldFragment == null) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Binding must come before createDialog and startGuestListLoad, because both touch bound
        // views such as the progress bar.
        View dialogView = View.inflate(context, R.layout.dialog_guestlive_user, null);
        unbinder = ButterKnife.bind(this, dialogView);

        // A 286 dp tall dialog anchored to the bottom of the screen, cancelable at first.
        FixedLeaksDialog dialog = this.createDialog(dialogView, R.style.BottomDialog, DensityUtil.dpToPx(286), Gravity.BOTTOM);
        setDialogCancelable(dialog, true);
        // Registered here and removed in onDestroyView so IM callbacks stop once the view is gone.
        registerImListener();
        startGuestListLoad();
        return dialog;
    }

    @Override
    public void onGuestLiveAccepted(PayloadWrapper<GuestLiveHello> pw) {
        ThreadHelper.getInstance().runOnMainThread(this::dismissIfAttached);
    }

    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> pw) {
        ThreadHelper.getInstance().runOnMainThread(() -> dismissIfNoUsers(pw));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMMsgHandler.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        stopConnectingAnim();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent event){
        if(event.getEnabled()){
            dismissAllowingStateLoss();
        }
    }

    public void setGuestId(long guestId) {
        this.guestId = guestId;
    }

    @OnClick({R.id.guestlive_llc_join_audio
            , R.id.guestlive_llc_join_video
            , R.id.guestlive_tv_action
            , R.id.guestlive_tv_hangup})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.guestlive_llc_join_audio:
                selectJoinMode(false);
                break;
            case R.id.guestlive_llc_join_video:
                selectJoinMode(true);
                break;
            case R.id.guestlive_tv_action:
                if (isJoined) {
                    leaveGuestLive();
                } else {
                    requestJoin(isVideoMode);
                }
                break;
            case R.id.guestlive_tv_hangup:
                showHangupConfirm();
                break;
        }
    }

    private void initViewModel() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        context = getContext();
        viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
    }

    /**
     * Consumes the back key only when the dialog is not cancelable: with cancelable false and
     * KEYCODE_BACK it returns true and the dialog stays open; any other key returns false and is
     * handled normally.
     */
    private static boolean onBackKey(boolean cancelable, DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return !cancelable; // consume the back key while the dialog is not cancelable
        }
        return false;
    }

    private void startGuestListLoad() {
        mLoadingPbr.setVisibility(View.VISIBLE);
        requestGuestList();
    }

    /**
     * Reverses animateJoinSlide: restores the confirm button, re-shows the chosen option's ring
     * and neutral background, and slides the join row from its offset back to 0 over 300 ms. The
     * hidden option only becomes visible after the slide ends so it does not appear mid-motion.
     */
    private void animateLeaveUi() {
        stopConnectingAnim();
        mActionTv.setBackgroundResource(R.drawable.shape_action_24);
        mActionTv.setText(R.string.confirm);

        LinearLayoutCompat child;
        int translationX;
        if (isVideoMode) {
            child = mAudioLlc;
            mVideoSelectedView.setAlpha(1.0f);
            mVideoBgView.setBackgroundResource(R.drawable.shape_2c2b2e_oval);
            // Offset is half the spacer plus half the chosen option's width, negative for video;
            // with a 40 px spacer and a 100 px video option it is -(20 + 50) = -70.
            translationX = -((mActionSpace.getWidth() >> 1) + (mVideoLlc.getWidth() >> 1));
        } else {
            child = mVideoLlc;
            mAudioSelectedView.setAlpha(1.0f);
            mAudioBgView.setBackgroundResource(R.drawable.shape_2c2b2e_oval);
            translationX = (mActionSpace.getWidth() >> 1) + (mAudioLlc.getWidth() >> 1);
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mJoinActionsLlc, "translationX"
                , translationX, 0.0f);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                child.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }

    /**
     * Hides the unchosen option, turns off the chosen option's ring, swaps in its active
     * background and slides the row from 0 to the offset; the connecting SVGA only starts once the
     * 300 ms slide ends.
     */
    private void animateJoinSlide() {
        LinearLayoutCompat child;
        int translationX;
        if (isVideoMode) {
            child = mAudioLlc;
            child.setVisibility(View.INVISIBLE);
            mVideoSelectedView.setAlpha(0.0f);
            mVideoBgView.setBackgroundResource(R.drawable.bg_guest_video);
            translationX = -((mActionSpace.getWidth() >> 1) + (mVideoLlc.getWidth() >> 1));
        } else {
            child = mVideoLlc;
            child.setVisibility(View.INVISIBLE);
            mAudioSelectedView.setAlpha(0.0f);
            mAudioBgView.setBackgroundResource(R.drawable.bg_guest_audio);
            // Audio slides the other way: with a 40 px spacer and a 100 px audio option the row
            // moves +70.
            translationX = (mActionSpace.getWidth() >> 1) + (mAudioLlc.getWidth() >> 1);
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mJoinActionsLlc, "translationX", 0.0f
                , translationX);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                GuestLiveUserDialog.this.loadConnectingSvga();
            }
        });
        objectAnimator.start();
    }

    private void loadConnectingSvga() {
        ImageLoader.loadSvgaFromAssets("svga/guest_connecting.svga", mConnectingSiv, null);
    }

    /**
     * Stops the SVGA and clears its frames; called when leaving, when the user is connected, when
     * resetting the list state and on view teardown.
     */
    private void stopConnectingAnim() {
        mConnectingSiv.stopAnimation(true);
        mConnectingSiv.clear();
    }

    private void showConnectedUser(UserBase connectedUser) {
        // The placeholder is used both while loading and on error; the type icon follows the
        // user's video flag.
        ImageLoader.loadCircle(context, connectedUser.getAvatar(), R.drawable.ic_placeholder_avatar
                , R.drawable.ic_placeholder_avatar, mConnectedAvatarIv);
        mConnectedNameTv.setText(connectedUser.getName());
        mConnectedTypeIv.setImageResource(connectedUser.isVideo()
                ? R.drawable.ic_guest_video : R.drawable.ic_guest_audio);
    }

    private void dismissIfAttached() {
        // Runs later from a posted task, so a detached fragment skips the dismiss.
        if (isDetached()) {
            return;
        }
        dismissAllowingStateLoss();
    }

    private void dismissIfNoUsers(PayloadWrapper pw) {
        if (isDetached()) {
            return;
        }
        // The raw wrapper is cast to a board; a null or empty user list closes the dialog, any
        // remaining user keeps it open.
        GuestLiveBoard gb = (GuestLiveBoard) pw.getPayload();
        List<GuestLiveUser> users = gb.getUsers();
        if (users == null || users.isEmpty()) {
            dismissAllowingStateLoss();
        }
    }

    private void registerImListener() {
        IMMsgHandler.getInstance().addListener(this);
    }

    private void selectJoinMode(boolean isVideoMode) {
        // Mode cannot change after joining, because the server request already carries the chosen
        // mode.
        if(isJoined){
            return;
        }
        // Cancelling first stops two selection animations from fighting over the same views.
        if (selectAnimator != null) {
            selectAnimator.cancel();
        }
        this.isVideoMode = isVideoMode;
        //initial alpha
        if (isVideoMode) {
            // The other option's ring is hidden at once, then the chosen ring scales from 0.85 to
            // 1 and fades in over 300 ms.
            mAudioSelectedView.setAlpha(0.0f);
        } else {
            mVideoSelectedView.setAlpha(0.0f);
        }

        //scale and fade in animation
        View aim = isVideoMode ? mVideoSelectedView : mAudioSelectedView;
        ObjectAnimator scaleXOA = ObjectAnimator.ofFloat(aim, "scaleX", 0.85f, 1.0f);
        ObjectAnimator scaleYOA = ObjectAnimator.ofFloat(aim, "scaleY", 0.85f, 1.0f);
        ObjectAnimator alphaOA = ObjectAnimator.ofFloat(aim, "alpha", 0.0f, 1.0f);

        selectAnimator = new AnimatorSet();
        selectAnimator.setDuration(300);
        selectAnimator.playTogether(scaleXOA, scaleYOA, alphaOA);
        selectAnimator.start();
    }

    private void requestGuestList() {
        // Observation is tied to this fragment's lifecycle, so a response arriving after
        // destruction is not delivered.
        viewModel.fetchGuests(guestId)
                .observe(this, response -> onGuestListResponse(response));
    }

    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        // getDialog can return null, so a missing dialog is ignored.
        if(dialog == null){
            return;
        }

        //set cancel and outside cancel
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        //back key
        dialog.setOnKeyListener((dialog1, keyCode, event) -> onBackKey(cancelable, dialog1, keyCode, event));
    }

    private void requestJoin(boolean isVideo) {
        // Locks the dialog and the action button for the duration of the request; onJoinResponse
        // unlocks them.
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        mActionTv.setEnabled(false);
        viewModel.joinLive(guestId, isVideo).observe(this, response -> onJoinResponse(response));
    }

    private void requestHangup() {
        // Only the hangup button is disabled; on success the dialog closes, so onHangupResponse
        // restores state only on failure.
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        mHangupTv.setEnabled(false);
        viewModel.guestHangup(guestId).observe(this, response -> onHangupResponse(response));
    }

    private UserBase findConnectedUser(List<UserBase> connectedUsers) {
        // Connected means the signed-in user's uid appears in the connected list, using the same
        // search as for waiting users.
        return findSelfUser(connectedUsers);
    }

    private UserBase findSelfUser(List<UserBase> waitingUsers) {
        // Null or empty lists yield null; otherwise the first user whose uid equals the signed-in
        // uid is returned.
        if (waitingUsers == null || waitingUsers.isEmpty()) {
            return null;
        }
        long myUid = UserManager.getInstance().getUser().getUid();
        for (UserBase user : waitingUsers) {
            if (user.getUid() == myUid) {
                return user;
            }
        }
        return null;
    }

    /**
     * Connected takes priority over waiting; each branch also sets isJoined and isVideoMode except
     * the connected one, which hides the join controls entirely.
     */
    private void updateGuestList(List<UserBase> connectedUsers, List<UserBase> waitingUsers) {
        UserBase connectedUser = findConnectedUser(connectedUsers);
        if (connectedUser != null) {
            // connected user is me.
            mActionRl.setVisibility(View.GONE);
            stopConnectingAnim();

            mConnectedRl.setVisibility(View.VISIBLE);
            showConnectedUser(connectedUser);
        } else {
            UserBase selfUser = findSelfUser(waitingUsers);
            if (selfUser != null) {
                // I am waiting.
                isJoined = true;
                isVideoMode = selfUser.isVideo();

                mActionRl.setVisibility(View.VISIBLE);
                showCancelState();
            } else {
                // I am neither connected nor waiting.
                isJoined = false;
                isVideoMode = false;

                mActionRl.setVisibility(View.VISIBLE);
                mActionTv.setBackgroundResource(R.drawable.shape_action_24);
                mActionTv.setText(R.string.confirm);
                mJoinActionsLlc.setTranslationX(0.0f);
                mAudioLlc.setVisibility(View.VISIBLE);
                mVideoLlc.setVisibility(View.VISIBLE);
                mActionSpace.setVisibility(View.VISIBLE);

                mVideoSelectedView.setAlpha(0.0f);
                mVideoBgView.setBackgroundResource(R.drawable.shape_2c2b2e_oval);
                mAudioSelectedView.setAlpha(1.0f);
                mAudioBgView.setBackgroundResource(R.drawable.shape_2c2b2e_oval);

                stopConnectingAnim();
            }
        }
    }

    /**
     * Posting defers animateJoinSlide until layout finishes, because the slide offset depends on
     * view widths that are 0 before layout.
     */
    private void showCancelState() {
        mActionTv.setBackgroundResource(R.drawable.shape_round_white_32);
        mActionTv.setText(R.string.cancel_uc);
        mJoinActionsLlc.post(this::animateJoinSlide);     // after layout over.
    }

    private void showHangupConfirm() {
        // Shown through the child fragment manager; cancel only closes the confirmation, OK closes
        // it and starts the hangup request.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getString(R.string.hangup_guestlive_confirm));
        confirmDialog.setCancelListener((View v) -> onHangupCancel(confirmDialog, v));
        confirmDialog.setOkListener((View v) -> onHangupConfirm(confirmDialog, v));
        confirmDialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    private static void onHangupCancel(ConfirmDialog confirmDialog, View v) {
        confirmDialog.dismissAllowingStateLoss();
    }

    private void onHangupConfirm(ConfirmDialog confirmDialog, View v) {
        confirmDialog.dismissAllowingStateLoss();
        requestHangup();
    }

    private void onGuestListResponse(BaseResponse<GuestList> response) {
        // Success passes both lists to updateGuestList; failure shows the server message and
        // closes the dialog, since no state can be shown.
        mLoadingPbr.setVisibility(View.INVISIBLE);
        if (response.isSuccess()) {
            GuestList guestList = response.getData();
            updateGuestList(guestList.getConnectedUsers(), guestList.getWaitingUsers());
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
            dismissAllowingStateLoss();
        }
    }

    private void onJoinResponse(BaseResponse response) {
        // The dialog and button are unlocked for both outcomes; a failure keeps the previous state
        // and only shows the message.
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        mActionTv.setEnabled(true);
        if (response.isSuccess()) {
            isJoined = true;
            showCancelState();
            // Tells other screens that this user is now queued.
            EventBus.getDefault().post(new GuestLiveJoinEvent(true));
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void onLeaveResponse(BaseResponse response) {
        // Mirrors onJoinResponse: on success the user is no longer queued, the UI slides back and
        // GuestLiveJoinEvent(false) is sent.
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        mActionTv.setEnabled(true);
        if (response.isSuccess()) {
            isJoined = false;
            animateLeaveUi();
            EventBus.getDefault().post(new GuestLiveJoinEvent(false));
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void onHangupResponse(BaseResponse response) {
        mLoadingPbr.setVisibility(View.GONE);
        if (response.isSuccess()) {
            // HangupEvent is posted before dismissing so listeners learn of the hangup even though
            // this dialog goes away.
            EventBus.getDefault().post(new HangupEvent());
            dismissAllowingStateLoss();
        } else {
            mHangupTv.setEnabled(true);
            setDialogCancelable(getDialog(), true);
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void leaveGuestLive() {
        // When not joined it reloads the guest list instead of sending a cancel; otherwise it
        // locks the dialog and asks the server to cancel, with onLeaveResponse unlocking it.
        if (!isJoined) {
            startGuestListLoad();
        } else {
            mLoadingPbr.setVisibility(View.VISIBLE);
            setDialogCancelable(getDialog(), false);
            mActionTv.setEnabled(false);
            viewModel.cancelGuest(guestId).observe(this
                    , response -> onLeaveResponse(response));
        }
    }
}
