/*
 * Runs the PK matchmaking screen as a bottom dialog. The screen moves from starting a match, to
 * showing matched avatars with a timer, to either a retry state or dismissal. initData registers
 * on EventBus and reads the arguments, initContent binds the views and sets up a horizontal avatar
 * carousel, and loadData posts a StartMatchEvent unless a match is already running. A
 * MatchSuccessEvent fills the carousel and starts the progress view plus two self-repeating
 * CountdownHandler chains, one for the timer and one for the auto-scroll. A MatchFailedEvent stops
 * them and shows the retry state, and the bottom button either cancels through PkViewModel or
 * starts matching again.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.event.CancelPkEvent;
import com.brirovio.dd.event.MatchFailedEvent;
import com.brirovio.dd.event.MatchSuccessEvent;
import com.brirovio.dd.event.StartMatchEvent;
import com.brirovio.dd.ui.dialogfix.BaseBottomDialog;
import com.brirovio.dd.ui.home.CenterLayoutManager;
import com.brirovio.dd.ui.live.adapter.PkMatchAdapter;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.PkViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkMatchDialog extends BaseBottomDialog {

    @BindView(R.id.pk_match_rv)
    RecyclerView mMatchRv;
    @BindView(R.id.pk_match_progress)
    PkInviteProgressView mProgressView;
    @BindView(R.id.pk_match_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.pk_match_tv_time)
    AppCompatTextView mTimeTv;
    @BindView(R.id.pk_match_tv_tip)
    AppCompatTextView mTipTv;
    @BindView(R.id.pk_match_tv_cancel)
    AppCompatTextView mCancelTv;
    @BindView(R.id.pk_match_tv_empty)
    AppCompatTextView mEmptyTv;
    @BindView(R.id.v)
    View mView;

    private PkViewModel viewModel;
    private Unbinder unbinder;
    private CenterLayoutManager layoutManager;

    private PkMatchAdapter adapter;
    private CountdownHandler countdownHandler;
    private Context context;
    /**
     * Bounds for both the scale and the alpha of carousel items: an item touching or past a screen
     * edge gets 0.7, and an item centred on the screen gets 1.
     */
    float minScale = 0.7f;
    float maxScale = 1f;
    private int screenWidth;

    private long liveId;
    /**
     * Match options copied from the arguments into every StartMatchEvent; isRank also picks the
     * title text.
     */
    private boolean isHeart = false;
    private boolean isRank = false;
    private boolean isCancelable;

    /**
     * Seconds shown in the timer; reset to 0 on each successful match and raised by one per tick.
     */
    private int elapsedSeconds = 0;
    /**
     * Adapter position targeted by the next auto-scroll step; set to 2 on success, then raised by
     * one per step.
     */
    private int scrollPosition = 0;

    /**
     * True while a match is running; it decides whether the bottom button cancels or retries, and
     * stops loadData from posting a second start.
     */
    private boolean isMatching = false;

    /**
     * Stores the options under the keys initData reads back; passing isMatch true marks a match as
     * already running, so loadData starts nothing.
     */
    static public PkMatchDialog newInstance(long liveId, boolean isMatch, boolean isHeart, boolean isRank) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putBoolean("is_match", isMatch);
        bundle.putBoolean("heart", isHeart);
        bundle.putBoolean("rank", isRank);
        PkMatchDialog pkDialog = new PkMatchDialog();
        pkDialog.setArguments(bundle);
        return pkDialog;
    }

    /**
     * Applies the same flag to back-press and outside-touch cancelling, and installs a key
     * listener so the back key is blocked exactly when the dialog is not cancelable.
     */
    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        isCancelable = cancelable;
        dialog.setOnKeyListener((di, keyCode, event) -> handleBackKey(cancelable, di, keyCode, event));
    }

    /**
     * Returning true consumes the event, so only a back key on a non-cancelable dialog is
     * swallowed; with cancelable true, back falls through to normal dismissal.
     */
    private static boolean handleBackKey(boolean cancelable, DialogInterface di, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && !cancelable;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.dpToPx(360);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; the @Subscribe methods below receive events
        // only while registered.
        EventBus.getDefault().register(this);
        context = getContext();
        Bundle bundle = getArguments();
        liveId = bundle.getLong("live_id");
        isMatching = bundle.getBoolean("is_match");
        isHeart = bundle.getBoolean("heart");
        isRank = bundle.getBoolean("rank");
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        // The handler is created on the thread running initData, and that thread's looper later
        // delivers the timer and scroll ticks.
        countdownHandler = new CountdownHandler(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_pk_match;
    }

    @Override
    protected void initContent(@NonNull View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        //屏幕点击吸收处理
        mView.setOnTouchListener((v, event) -> consumeTouchEvent(v, event));

        //初始化
        layoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mMatchRv.setLayoutManager(layoutManager);
        mMatchRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each visible child is scaled and faded by how evenly it sits between the screen
                // edges.
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);

                    float left = child.getLeft();
                    float right = screenWidth - child.getRight();
                    // For example, with screenWidth 1080 and a child spanning 390–690, both gaps
                    // are 390, so percent is 1 and scale is 1; a child spanning 100–400 has gaps
                    // of 100 and 680, giving percent ≈0.147 and scale ≈0.744; a negative gap gives
                    // 0.7.
                    float percent = left < 0 || right < 0 ? 0 : Math.min(left, right) * 1.0f / Math.max(left, right);
                    float scale = minScale + Math.abs(percent) * (maxScale - minScale);

                    child.setScaleX(scale);
                    child.setScaleY(scale);

                    child.setAlpha(scale);
                }
            }
        });

        adapter = new PkMatchAdapter();
        adapter.bindToRecyclerView(mMatchRv);

        mProgressView.setProgressListener(new PkMatchProgressListener(this));
        mProgressView.setRepeatCount(-1);
        getTvTitle().setText(getString(isRank ? R.string.pk_rank_match : R.string.pk_matching));
        getIvBack().setOnClickListener(v -> onDismissClicked(v));
    }

    @Override
    protected void loadData() {
        // The is_match argument lets the dialog reopen onto a running match without posting a
        // duplicate start.
        if (!isMatching) {
            EventBus.getDefault().post(new StartMatchEvent(isHeart, isRank));
            isMatching = true;
        }
    }

    @OnClick({R.id.pk_match_tv_cancel})
    public void onClick(View view) {
        // The same button reads "cancel" while matching and "retry" after a failure, so isMatching
        // alone chooses the action.
        if (view.getId() == R.id.pk_match_tv_cancel) {
            if (isMatching) {
                observeMatchResult();
            } else {
                EventBus.getDefault().post(new StartMatchEvent(isHeart, isRank));
                isMatching = true;
            }
        }
    }

    /**
     * Always returns true so touches on this view are absorbed and never reach what lies beneath
     * it.
     */
    private static boolean consumeTouchEvent(View v, MotionEvent event) {
        return true;
    }

    private void observeMatchResult() {
        countdownHandler.removeMessages(0);
        // The response is observed with this dialog as the lifecycle owner, so handleMatchResponse
        // runs only while the dialog is alive.
        viewModel.cancelInvitation(liveId).observe(this, this::handleMatchResponse);
    }

    private void onDismissClicked(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Builds the carousel data, replacing a null list with a new one; a non-null list passed in is
     * grown in place.
     */
    private void showAvatars(List<Object> avatars) {
        if (avatars == null) {
            avatars = new ArrayList<>();
        }
        // A placeholder keeps the list non-empty; an empty list would never grow, and the doubling
        // loop below would never end.
        if (avatars.isEmpty()) {
            avatars.add(R.drawable.ic_placeholder_avatar);
        }

        // 复制列表直到超过80项
        while (avatars.size() <= 80) {
            avatars.addAll(avatars);
        }

        adapter.setNewData(avatars);
    }

    /**
     * Static access to the private startProgress; the dialog must be non-null and its views bound.
     */
    public static void startProgressOf(PkMatchDialog dialog) {
        dialog.startProgress();
    }

    private void startProgress() {
        mProgressView.start();
    }

    /**
     * Shows elapsedSeconds as milliseconds with the mm:ss pattern (75 becomes 75000 ms), then
     * schedules the next tick in 1 s; the chain runs until the handler's messages are cleared.
     */
    private void updateElapsedTime() {
        mTimeTv.setText(DateUtil.format(elapsedSeconds * 1000L, "mm:ss"));
        elapsedSeconds++;
        countdownHandler.sendEmptyMessageDelayed(ACTION_COUNTDOWN, 1000);
    }

    /**
     * Scrolls to the current position and advances it, then schedules itself again in 1 s, so
     * after a success the carousel visits positions 2, 3, 4… once per second.
     */
    private void scrollToNextItem() {
        layoutManager.smoothScrollToPosition(mMatchRv, new RecyclerView.State(), scrollPosition++);
        countdownHandler.sendEmptyMessageDelayed(ACTION_SCROLL, 1000);
    }

    /**
     * A successful cancel notifies other screens through CancelPkEvent and closes the dialog; a
     * failure makes the dialog cancelable and shows the server message.
     */
    private void handleMatchResponse(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            EventBus.getDefault().post(new CancelPkEvent());
            dismissAllowingStateLoss();
            return;
        }
        setDialogCancelable(getDialog(), true);
        showMessage(baseResponse.getLocalizedMessage());
    }

    private void showMessage(String msg) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * Teardown order matters: the progress view is released before unbind nulls its field, and
     * pending handler messages are removed so no later tick touches unbound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mProgressView != null) {
            mProgressView.release();
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * The first scroll happens right away and the next after 2 s, after which scrollToNextItem
     * keeps a 1 s pace; the timer tick is sent at once, so it shows 00:00 first.
     */
    private void startMatchCountdown(long matchId) {
        scrollPosition = 2;
        layoutManager.smoothScrollToPosition(mMatchRv, new RecyclerView.State(), scrollPosition++);
        countdownHandler.sendEmptyMessageDelayed(ACTION_SCROLL, 2000);
        //更新pk时间
        long duration = matchId <= 0 ? 15 * 1000L : matchId * 1000L;
        mProgressView.setInterval(duration);
        mProgressView.start();
        mProgressView.setVisibility(View.VISIBLE);
        mMatchRv.setVisibility(View.VISIBLE);
        mTimeTv.setVisibility(View.VISIBLE);
        elapsedSeconds = 0;
        countdownHandler.sendEmptyMessage(ACTION_COUNTDOWN);
        mTipTv.setVisibility(View.VISIBLE);
        mCancelTv.setText(R.string.pk_cancel_match);
        mCancelTv.setSelected(false);
        mEmptyTv.setVisibility(View.GONE);
    }

    /**
     * Clearing every handler message ends both the timer and the scroll chains, and resetting
     * isMatching turns the button into a retry.
     */
    private void showMatchFailed() {
        //匹配失败
        isMatching = false;
        countdownHandler.removeCallbacksAndMessages(null);
        mEmptyTv.setVisibility(View.VISIBLE);
        mMatchRv.setVisibility(View.GONE);
        mTimeTv.setVisibility(View.GONE);
        mTipTv.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mProgressView.release();

        mCancelTv.setText(R.string.pk_retry_match);
        mCancelTv.setSelected(true);
    }

    private static final int ACTION_COUNTDOWN = 1;
    private static final int ACTION_SCROLL = 2;

    /**
     * Holds the dialog weakly, so pending delayed messages do not keep a closed dialog in memory.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<PkMatchDialog> dialogRef;

        CountdownHandler(PkMatchDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PkMatchDialog dialog = dialogRef.get();
            // The dialog may have been collected while a message waited; the tick is then dropped
            // and its chain stops.
            if (dialog == null) { // Check if dialog still exists
                return;
            }
            switch (msg.what) {
                case ACTION_COUNTDOWN:
                    dialog.updateElapsedTime();
                    break;
                case ACTION_SCROLL:
                    dialog.scrollToNextItem();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * MAIN thread mode delivers these events on the UI thread, so the handlers may update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchFailed(MatchFailedEvent event) {
        showMatchFailed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchSuccess(MatchSuccessEvent event) {
        // The matched users fill the carousel before the countdown starts scrolling through it.
        showAvatars(event.getMatchedUsers()); //展示头像
        startMatchCountdown(event.getMatchId()); //开始倒计时
    }
}
