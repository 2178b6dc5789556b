/*
 * Bottom-anchored input dialog for a live room or call. It sends either a plain chat message,
 * published over IM, or a bullet-screen message sent through LiveViewModel, which may use a card
 * or diamonds. onCreate reads the arguments written by newInstanceFull. onCreateView then binds
 * views, applies the VIP and noble locks and restores the last input mode through applySendMode,
 * which runs selectMode and enableBulletMode to switch hint, emoji strip, card counter and length
 * limit. A KeyboardWatcher decides whether a hidden keyboard dismisses the dialog or reveals the
 * emoji panel. updateDialogHeight and updateHeightWithEmojiPanel report the occupied height to an
 * optional listener, which receives 0 when the view is destroyed.
 */
package com.brirovio.dd.ui.live.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.payload.live.LiveSendBody;
import com.brirovio.dd.data.im.topic.call.CallPubSendTopic;
import com.brirovio.dd.data.im.topic.live.LivePubSendTopic;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.BulletCard;
import com.brirovio.dd.data.model.CopyText;
import com.brirovio.dd.data.model.Emoji;
import com.brirovio.dd.data.model.LiveQuickMsg2;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.ui.live.adapter.BulletScreenEmojiAdapter;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.widget.AtEditText;
import com.brirovio.dd.ui.widget.emojiview.EmojiView;
import com.brirovio.dd.ui.widget.live.QuickMsgView;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.BarUtils;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.KeyboardWatcher;
import com.brirovio.dd.util.LanguageUtil;
import com.brirovio.dd.util.SoftInputUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveViewModel;

import java.util.ArrayList;
import java.util.List;

public class LiveInputDialog extends AppCompatDialogFragment {

    /**
     * Chooses CallPubSendTopic instead of LivePubSendTopic when sendChatMessage publishes.
     */
    private boolean isCall;
    /**
     * Read from M_IS_FORBID; while true, send shows a toast and sends nothing in either mode.
     */
    private boolean forbidden;
    @BindView(R.id.live_view_line)
    View mLiveViewLine;
    @BindView(R.id.live_bullet_screen_ll)
    LinearLayoutCompat mLiveBulletScreenLl;
    @BindView(R.id.live_bullet_screen_vip_lock_iv)
    AppCompatImageView mLiveBulletScreenVipLockIv;
    @BindView(R.id.live_bullet_screen_noble_lock_iv)
    AppCompatImageView mLiveBulletScreenNobleLockIv;
    @BindView(R.id.live_bullet_screen_iv)
    AppCompatImageView mLiveBulletScreenIv;
    @BindView(R.id.live_bullet_screen_vip_iv)
    AppCompatImageView mLiveBulletScreenVipIv;
    @BindView(R.id.live_bs_tv)
    AppCompatTextView mLiveBsTv;
    @BindView(R.id.live_send_bullet_screen_ll)
    LinearLayoutCompat mLiveBsLl;
    @BindView(R.id.live_bs_vip_tv)
    AppCompatTextView mLiveBsVipTv;
    @BindView(R.id.live_send_bullet_screen_vip_rl)
    RelativeLayout mLiveBsVipLl;
    @BindView(R.id.live_bs_noble_tv)
    AppCompatTextView mLiveBsNobleTv;
    @BindView(R.id.live_send_bullet_screen_noble_rl)
    RelativeLayout mLiveBsNobleLl;
    @BindView(R.id.live_msg_tv)
    AppCompatTextView mLiveMsgTv;
    @BindView(R.id.live_send_msg_ll)
    LinearLayoutCompat mLiveMsgLl;
    @BindView(R.id.emoji_view)
    EmojiView mEmojiView;
    @BindView(R.id.live_send_iv_emoji)
    AppCompatImageView mLiveSendIvEmoji;
    @BindView(R.id.live_send_et_input)
    AtEditText mInputEdt;
    @BindView(R.id.live_emoji_rv)
    RecyclerView mLiveEmojiRv;
    @BindView(R.id.live_send_iv_send_bullet_screen)
    AppCompatImageView mLiveSendBulletScreen;
    @BindView(R.id.live_send_tv_send)
    AppCompatTextView mSendTv;
    @BindView(R.id.quickMsgView)
    QuickMsgView mQuickMsgView;
    @BindView(R.id.tv_card)
    TextView mTvCard;
    /**
     * Built once in onCreate and handed to the bullet-screen emoji strip, so a list index equals
     * the adapter position that onEmojiItemClick receives.
     */
    private List<Emoji> emojis;
    private BulletScreenEmojiAdapter emojiAdapter;
    /**
     * Argument bundle keys; newInstanceFull writes them and onCreate reads them back, so both
     * sides must use the same constants.
     */
    private final static String M_ANCHOR_UID = "anchor_uid";
    private final static String M_LIVING_ID = "living_id";
    private final static String M_IS_ANCHOR = "id_anchor";
    private final static String M_USER = "user";
    private final static String M_IS_CALL = "is_call";
    private final static String M_IS_FORBID = "is_forbid"; //被禁言
    private long livingId;
    private long anchorUid;
    private boolean isAnchor;
    private AtUser atUser;
    /**
     * Mention prefix built from atUser in onCreate and appended in onCreateView; selectMode resets
     * it to "" when the input switches between chat and a bullet type.
     */
    private CharSequence atText = "";
    /**
     * Mode code: the switch in onCreateView maps 0 to chat, 1 to plain bullet, 2 to VIP bullet and
     * 3 to noble bullet, while selectMode parses it from the clicked view's tag. Non-anchors
     * persist it through LiveInputRepo in onDestroyView.
     */
    private int inputType;
    private Unbinder unbinder;
    private LiveViewModel viewModel;
    private Vip.Level vipLevel;
    private Noble.Level nobleLevel;
    private LiveInputRepo inputRepo;
    private boolean bulletMode;
    /**
     * Intent flag set before the keyboard is hidden, so onKeyboardHidden shows the emoji panel
     * instead of dismissing the dialog.
     */
    private boolean emojiPanelOpen;
    private boolean keyboardShown;
    /**
     * Stays -1 until the first onKeyboardShown, so an earlier updateDialogHeight reports one pixel
     * less than the bar heights alone; for example, with bars summing to 300 it reports 299.
     */
    private int keyboardHeight = -1;
    private KeyboardWatcher keyboardWatcher;
    /**
     * Category passed to both fetchQuickMsg and statisticsQuickMsg.
     */
    private final String COPY_CHAT = "chat";
    private String selectedEmojiSuffix = ""; // 存储选择的emoji作为后缀

    /**
     * Shows the cursor, focuses the field and requests the soft keyboard, then retries once after
     * 300 ms through showKeyboardIfHidden if no keyboard has been reported by then.
     */
    private void showKeyboard() {
        mInputEdt.setCursorVisible(true);
        mInputEdt.requestFocus();
        SoftInputUtil.showSoftInput(getContext(), mInputEdt);
        ThreadHelper.getInstance().postDelayed(this::showKeyboardIfHidden, 300L);
    }

    /**
     * Dispatches on bulletMode, which enableBulletMode and selectMode set; the forbidden check
     * runs first for both modes.
     */
    private void send() {
        if (forbidden) {
            ToastUtil.showShortToast(R.string.you_have_been_forbidden);
            return;
        }
        if (bulletMode) {
            sendBulletScreen();
        } else {
            sendChatMessage();
        }
    }

    /**
     * Switches the highlighted mode button, the label widths and the input chrome for the clicked
     * mode view.
     */
    private void selectMode(View v) {
        final long anti = 500L;
        // The 500 ms interval is keyed on the shared bullet-screen container rather than on v, so
        // rapid taps on different mode buttons are also filtered.
        if (AntiShakeUtil.isWithinInterval(mLiveBulletScreenLl, anti)) {
            return;
        }
        if (v == null) {
            return;
        }
        int id = v.getId();
        int newInputType = 0;
        // A missing or non-numeric tag leaves newInputType at 0, the chat code.
        try {
            Object tag = v.getTag();
            newInputType = Integer.parseInt(tag.toString());
        } catch (Exception ex) {
        }
        // Text is cleared only when crossing between chat and any bullet type: 1→2 keeps the typed
        // text, while 0→3 or 2→0 clears it along with the mention.
        if ((inputType == 0 && newInputType != 0) || (inputType != 0 && newInputType == 0)) {
            mInputEdt.setText("");
            atUser = null;
            atText = "";
        }
        inputType = newInputType;
        // The selected button's label expands and every other label collapses.
        animateTextWidth(mLiveMsgTv, id == R.id.live_send_msg_ll);
        animateTextWidth(mLiveBsTv, id == R.id.live_send_bullet_screen_ll);
        animateTextWidth(mLiveBsVipTv, id == R.id.live_send_bullet_screen_vip_rl);
        animateTextWidth(mLiveBsNobleTv, id == R.id.live_send_bullet_screen_noble_rl);
        mLiveMsgLl.setSelected(false);
        mLiveBsLl.setSelected(false);
        mLiveBsVipLl.setSelected(false);
        mLiveBsNobleLl.setSelected(false);
        // Bullet cases go through enableBulletMode, which returns early when already in bullet
        // mode, so moving between bullet types does not refetch the card data.
        switch (id) {
            case R.id.live_send_bullet_screen_ll:
                mLiveBsLl.setSelected(true);
                enableBulletMode();
                break;
            case R.id.live_send_bullet_screen_vip_rl:
                mLiveBsVipLl.setSelected(true);
                enableBulletMode();
                break;
            case R.id.live_send_bullet_screen_noble_rl:
                mLiveBsNobleLl.setSelected(true);
                enableBulletMode();
                break;
            case R.id.live_send_msg_ll:
                mLiveMsgLl.setSelected(true);
                bulletMode = false;
                mLiveViewLine.setVisibility(View.GONE);
                mLiveEmojiRv.setVisibility(View.GONE);
                mLiveSendIvEmoji.setVisibility(View.VISIBLE);
                mTvCard.setVisibility(View.GONE);
                mInputEdt.setHint(getResources().getString(R.string.say_something));
                break;
        }
    }

    /**
     * Sends the trimmed text plus any chosen strip emoji, for example "hi " with a chosen emoji
     * becomes "hi" followed by that emoji.
     */
    private void sendBulletScreen() {
        // The send button stays unclickable until onBulletSendResult re-enables it, which blocks
        // duplicate sends while the request is in flight.
        mSendTv.setClickable(false);
        // 在文本后面追加选择的emoji
        String messageWithEmoji = mInputEdt.getText().toString().trim() + selectedEmojiSuffix;
        // The VIP and noble flags come from which mode button selectMode left selected.
        viewModel.sendBulletScreen(livingId, anchorUid, mLiveBsVipLl.isSelected(),
                mLiveBsNobleLl.isSelected(), messageWithEmoji).observe(this, this::onBulletSendResult);
    }

    /**
     * Publishes the trimmed text together with the user's selected language as an encrypted IM
     * payload, then dismisses without waiting for any delivery result.
     */
    private void sendChatMessage() {
        String content = mInputEdt.getText().toString().trim();
        String language = LanguageUtil.getSelectedLocale(MainApplication.getInstance()).getLanguage();
        LiveSendBody payload = new LiveSendBody(content, language);
        long myUid = UserManager.getInstance().getUser().getUid();
        IMClient.publishEncrypted(isCall ? new CallPubSendTopic(myUid, anchorUid) : new LivePubSendTopic(myUid, anchorUid),
                payload.toString());
        dismissAllowingStateLoss();
        mInputEdt.getText().clear();
    }

    /**
     * Only proceeds from GONE, so a panel that is already VISIBLE or INVISIBLE is left untouched.
     */
    private void showEmojiPanel() {
        if (mEmojiView == null || mEmojiView.getVisibility() != View.GONE) {
            return;
        }
        mEmojiView.setVisibility(View.VISIBLE);
        // The pager is set up again on every opening, in addition to the setup in onViewCreated.
        mEmojiView.setupPager(getChildFragmentManager());
        Analytics.getInstance().logFirebaseEvent(Event.LIVE_EMOJI_CLICK);
        if (heightChangeListener != null) {
            // The height report is posted so the panel has been laid out and getHeight returns its
            // measured value rather than 0.
            mEmojiView.post(this::updateHeightWithEmojiPanel);
        }
    }

    /**
     * Reports that the quick message with this id was used; the response is observed only to be
     * discarded.
     */
    private void reportQuickMsg(long id) {
        viewModel.statisticsQuickMsg(anchorUid, COPY_CHAT, id).observe(this, LiveInputDialog::ignoreResponse);
    }

    /**
     * Shown in the parent fragment's child manager, so nothing is shown when this dialog has no
     * parent fragment. Cancel only closes it, while recharge closes it and opens the wallet.
     */
    private void showDiamondDialog() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) return;
        final DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
        dialog.setCancelClickListener(v -> dismissDiamondDialog(dialog, v));
        dialog.setRechargeClickListener(v ->
                openWalletFromDiamondDialog(dialog, parentFragment, v)
        );
        if (!dialog.isAdded()) {
            dialog.show(parentFragment.getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    private void observeBulletCard() {
        viewModel.fetchBulletCard().observe(this, this::onBulletCardLoaded);
    }

    /**
     * Enables send only when the trimmed text is non-empty, so "   " disables it.
     */
    private TextWatcher createSendTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against text changes arriving after ButterKnife has unbound the views and
                // set them to null.
                if (mSendTv != null) {
                    mSendTv.setEnabled(s.toString().trim().length() > 0);
                }
            }
        };
    }

    /**
     * Animates a label between width 0 and its text width plus horizontal padding over 300 ms,
     * fading in while growing and fading out while shrinking.
     */
    private void animateTextWidth(final AppCompatTextView target, final boolean selected) {
        ViewGroup.MarginLayoutParams lp;
        // Each branch yields a MarginLayoutParams, and that object is mutated in place by the
        // update callbacks.
        if (target.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
        } else if (target.getLayoutParams() instanceof LinearLayoutCompat.LayoutParams) {
            lp = (LinearLayoutCompat.LayoutParams) target.getLayoutParams();
        } else {
            lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        }
        // For example, text measuring 60 px with 8 px start and end padding gives 76 px, so a show
        // animation runs 0→76.
        float textLength = target.getPaint().measureText(target.getText().toString());
        final float realTextWidth = textLength + target.getPaddingStart() + target.getPaddingEnd();
        final ViewGroup.MarginLayoutParams finalLp = lp;

        if (selected) {
            // An already visible label is not re-animated; likewise, at the hide branch, a
            // collapsed label is left alone.
            if (target.getWidth() > 0) return;
            ValueAnimator va = ValueAnimator.ofFloat(0, realTextWidth);
            va.addUpdateListener(animation -> updateShowAnimation(target, finalLp, animation));
            va.setDuration(300);
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Removing the listeners at the end leaves no callbacks attached to the
                    // finished animator.
                    animation.removeAllListeners();
                }
            });
            va.start();
        } else {
            if (target.getWidth() == 0) return;
            ValueAnimator va = ValueAnimator.ofFloat(realTextWidth, 0);
            va.addUpdateListener(animation -> updateHideAnimation(target, finalLp, animation));
            va.setDuration(300);
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                }
            });
            va.start();
        }
    }

    /**
     * After hiding the panel, the dialog height falls back to the keyboard-based formula.
     */
    private void hideEmojiPanel() {
        mEmojiView.setVisibility(View.GONE);
        updateDialogHeight();
    }

    /**
     * Optional; set through setHeightChangeListener. onDestroyView sends it 0 and then clears it.
     */
    private LiveInputDialog.OnDialogHeightChangeListener heightChangeListener;

    private void setupEmojiView() {
        mEmojiView.setDarkModel(true);
        mEmojiView.setOnEmojiListener(new EmojiView.OnEmojiListener() {
            @Override
            public void onDeleteClick() {
                // A synthetic DEL key-down lets the edit text apply its own backspace handling.
                mInputEdt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void onEmojiClick(Emoji emoji) {
                // Emoji from the big panel are appended at the end of the text, not at the cursor.
                mInputEdt.append(emoji.getUnicode());
            }
        });
    }

    /**
     * Shows the remaining card count as "X<count> " and picks the hint by priority: free sends,
     * then a card, then the diamond price. For example, free 2 with count 5 shows the free hint.
     */
    private void onBulletCardLoaded(BaseResponse response) {
        if (response.isSuccess()) {
            BulletCard data = (BulletCard) response.getData();
            int count = data.getCount();
            mTvCard.setText("X" + count + " ");
            int freeCount = data.getFreeCount();
            if (freeCount > 0) {
                mInputEdt.setHint(String.format(getResources().getString(R.string.free_barrage), freeCount));
            } else if (count > 0) {
                mInputEdt.setHint(getResources().getString(R.string.bullet_screed_use_one_card));
            } else {
                mInputEdt.setHint(String.format(getResources().getString(R.string.bullet_screed_use_diamond), data.getPrice()));
            }
        } else {
            // On failure, the chat hint and a zero card count are shown.
            mInputEdt.setHint(getResources().getString(R.string.say_something));
            mTvCard.setText("X0 ");
        }
    }

    /**
     * Width follows the animated value, truncated to int, and alpha follows the elapsed fraction
     * from 0 to 1.
     */
    private static void updateShowAnimation(final AppCompatTextView target,
                                            final ViewGroup.MarginLayoutParams lp,
                                            final ValueAnimator animation) {
        final float animatedValue = (float) animation.getAnimatedValue();
        final float alpha = animation.getAnimatedFraction();
        if (target != null) {
            target.setAlpha(alpha);
            lp.width = (int) animatedValue;
            target.setLayoutParams(lp);
        }
    }

    /**
     * Alpha runs from 1 to 0 while the width shrinks toward 0.
     */
    private static void updateHideAnimation(final AppCompatTextView target,
                                            final ViewGroup.MarginLayoutParams lp,
                                            final ValueAnimator animation) {
        final float animatedValue = (float) animation.getAnimatedValue();
        final float alpha = 1 - animation.getAnimatedFraction();
        if (target != null) {
            target.setAlpha(alpha);
            lp.width = (int) animatedValue;
            target.setLayoutParams(lp);
        }
    }

    private static void dismissDiamondDialog(DiamondInsufficientDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
    }

    private static void openWalletFromDiamondDialog(DiamondInsufficientDialog dialog, Fragment parentFragment, View v) {
        dialog.dismissAllowingStateLoss();
        WalletDialog.Companion.newInstance(false).showDialog(parentFragment.getChildFragmentManager());
    }

    /**
     * Observer that consumes the result without acting on it.
     */
    private static void ignoreResponse(BaseResponse response) {
        response.isSuccess();
    }

    /**
     * Shows quick messages only when the list is present and non-empty; otherwise the view is left
     * unchanged.
     */
    private void onQuickMsgLoaded(BaseResponse response) {
        if (response.isSuccess()) {
            LiveQuickMsg2 quickMsg = (LiveQuickMsg2) response.getData();
            List<CopyText> copyTexts = quickMsg.getCopyTexts();
            if (copyTexts != null && !copyTexts.isEmpty()) {
                mQuickMsgView.showMessages(copyTexts, false);
            }
        }
    }

    /**
     * Returning true consumes the IME send action or the Enter key, so no newline or further
     * editor handling follows.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            send();
            return true;
        }
        return false;
    }

    /**
     * Replaces the input with the chosen text and sends it at once in the current mode; in bullet
     * mode, the selected emoji suffix is appended too.
     */
    private void onQuickMsgSelected(long id, String copyText) {
        mInputEdt.setText(copyText);
        send();
        reportQuickMsg(id);
    }

    /**
     * Target of the delayed retry; the null check covers a view destroyed within the 300 ms delay.
     */
    private void showKeyboardIfHidden() {
        if (mInputEdt != null && !keyboardShown) {
            SoftInputUtil.showSoftInput(getContext(), mInputEdt);
        }
    }

    /**
     * On success, resets the emoji choice, clears the text and closes the dialog. An F_BALANCE
     * code offers recharge; any other failure shows the server message. In every case the send
     * button becomes clickable again.
     */
    private void onBulletSendResult(BaseResponse response) {
        if (response.isSuccess()) {
            // 重置emoji选择
            selectedEmojiSuffix = "";
            emojiAdapter.clearSelection();
            mInputEdt.getText().clear();
            dismissAllowingStateLoss();
        } else if (response.getCode() == ResponseCode.F_BALANCE) {
            showDiamondDialog();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
        mSendTv.setClickable(true);
    }

    /**
     * Posted by show; skipped if the view has not been created or is already unbound.
     */
    private void refocusInput() {
        if (mInputEdt != null) {
            showKeyboard();
        }
    }

    /**
     * Same sum as updateDialogHeight but uses the emoji panel's height in place of the keyboard's.
     * For example, a 600 px panel, 132 px input bar (44 dp at 3x), 72 px status bar and 120 px
     * message bar give 924.
     */
    private void updateHeightWithEmojiPanel() {
        if (mEmojiView != null) {
            int emojiHeight = mEmojiView.getHeight();
            // Anchors have no bullet bar, so no input-bar height is added for them.
            int inputBarHeight = isAnchor ? 0 : DensityUtil.dpToPx(44);
            int statusBarHeight = (BarUtils.isStatusBarVisible()) ? BarUtils.getStatusBarHeight() : 0;
            int msgBarHeight = mQuickMsgView.getViewHeight();
            int finalHeight = emojiHeight + inputBarHeight + statusBarHeight + msgBarHeight;
            heightChangeListener.onHeightChanged(finalHeight);
        }
    }

    /**
     * Same as newInstanceFull with the forbidden flag false.
     */
    public static LiveInputDialog newInstance(long livingId, long anchorUid, boolean isAnchor, AtUser atUser, boolean isCall) {
        return newInstanceFull(livingId, anchorUid, isAnchor, atUser, isCall, false);
    }

    public static LiveInputDialog newInstanceFull(long livingId, long anchorUid, boolean isAnchor, AtUser atUser, boolean isCall, boolean forbidcall) {
        Bundle args = new Bundle();
        args.putLong(M_ANCHOR_UID, anchorUid);
        args.putLong(M_LIVING_ID, livingId);
        args.putBoolean(M_IS_ANCHOR, isAnchor);
        args.putParcelable(M_USER, atUser);
        args.putBoolean(M_IS_CALL, isCall);
        args.putBoolean(M_IS_FORBID, forbidcall);
        LiveInputDialog dialog = new LiveInputDialog();
        // Style is set before the dialog is shown, so it applies to the created dialog.
        dialog.setStyle(STYLE_NORMAL, R.style.BottomTransparentDialog);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Idempotent; the first entry into bullet mode shows the emoji strip and card counter and
     * loads the card data that drives the hint.
     */
    private void enableBulletMode() {
        if (bulletMode) return;
        bulletMode = true;
        mLiveViewLine.setVisibility(View.VISIBLE);
        mLiveEmojiRv.setVisibility(View.VISIBLE);
        mLiveSendIvEmoji.setVisibility(View.GONE);
        mTvCard.setVisibility(View.VISIBLE);
        observeBulletCard();
    }

    /**
     * selectMode must run first, because the length limit reads the selection it sets: 200
     * characters for chat, 38 for any bullet type.
     */
    private void applySendMode(View v) {
        selectMode(v);
        int lenLimit = mLiveMsgLl.isSelected() ? 200 : 38;
        mInputEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lenLimit)});
        if (mEmojiView.isShown()) {
            hideEmojiPanel();
        }
        showKeyboard();
        updateDialogHeight();
    }

    /**
     * Only the emoji from the most recent toggle is kept as the suffix; deselecting that item
     * clears the suffix.
     */
    private void onEmojiItemClick(BaseQuickAdapter adapter, View view, int position) {
        emojiAdapter.toggleSelection(position);
        if (emojiAdapter.isItemSelected(position)) {
            // 获取emoji的unicode字符
            selectedEmojiSuffix = emojis.get(position).getUnicode();
        } else {
            selectedEmojiSuffix = "";
        }
    }

    /**
     * Opening does not show the panel here; it sets emojiPanelOpen and hides the keyboard, and
     * onKeyboardHidden then calls showEmojiPanel. Closing hides the panel and brings the keyboard
     * back.
     */
    private void toggleEmojiPanel() {
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            emojiPanelOpen = false;
            mInputEdt.setCursorVisible(true);
            hideEmojiPanel();
            showKeyboard();
        } else {
            emojiPanelOpen = true;
            mInputEdt.setCursorVisible(false);
            SoftInputUtil.hideSoftInput(getContext(), mInputEdt);
        }
        mLiveSendIvEmoji.setSelected(emojiPanelOpen);
    }

    /**
     * Reports keyboard height plus input bar (0 for anchors), visible status bar and quick-message
     * bar. For example, 800 + 132 + 72 + 120 = 1124.
     */
    private void updateDialogHeight() {
        if (heightChangeListener == null) return;
        int inputBarHeight = isAnchor ? 0 : DensityUtil.dpToPx(44);
        int statusBarHeight = (BarUtils.isStatusBarVisible()) ? BarUtils.getStatusBarHeight() : 0;
        int msgBarHeight = mQuickMsgView.getViewHeight();
        int finalHeight = keyboardHeight + inputBarHeight + statusBarHeight + msgBarHeight;
        heightChangeListener.onHeightChanged(finalHeight);
    }

    /**
     * Tapping the content area closes an open emoji panel and returns to the keyboard.
     */
    private void onTouchDismissEmoji() {
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
            emojiPanelOpen = false;
        }
        showKeyboard();
    }

    public void setHeightChangeListener(LiveInputDialog.OnDialogHeightChangeListener listener) {
        heightChangeListener = listener;
    }

    /**
     * The window spans full width, wraps its content and sits at the bottom. Quick messages are
     * loaded only for viewers, matching the bullet bar that onCreateView hides for anchors.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        if (!isAnchor) {
            viewModel.fetchQuickMsg(anchorUid, COPY_CHAT, AppUtil.getSystemLanguage())
                    .observe(this, this::onQuickMsgLoaded);
        }
    }

    @OnClick({R.id.live_send_iv_emoji,
            R.id.live_send_tv_send,
            R.id.live_send_bullet_screen_ll,
            R.id.live_send_bullet_screen_vip_rl,
            R.id.live_send_bullet_screen_noble_rl,
            R.id.live_send_msg_ll,
            R.id.live_bullet_screen_vip_lock_iv,
            R.id.live_bullet_screen_noble_lock_iv})
    void onClick(View v) {
        // Taps that AntiShakeUtil reports as too fast are dropped before any action.
        if (AntiShakeUtil.isFastClick(v))
            return;
        switch (v.getId()) {
            case R.id.live_send_tv_send:
                send();
                Analytics.getInstance().logFirebaseEvent(Event.LIVE_MSG_SEND);
                break;
            case R.id.live_send_bullet_screen_ll:
            case R.id.live_send_bullet_screen_vip_rl:
            case R.id.live_send_bullet_screen_noble_rl:
            case R.id.live_send_msg_ll:
                applySendMode(v);
                break;
            // The lock icons only explain why the VIP or noble mode is unavailable; onCreateView
            // disables those mode buttons when the user lacks the level.
            case R.id.live_bullet_screen_vip_lock_iv:
                ToastUtil.showShortToast(R.string.vip_not_been_unlocked);
                break;
            case R.id.live_send_iv_emoji:
                toggleEmojiPanel();
                break;
            case R.id.live_bullet_screen_noble_lock_iv:
                ToastUtil.showShortToast(R.string.no_noble);
                break;
        }
    }

    /**
     * Reads the arguments, creates the view model and keyboard watcher, and builds the emoji list
     * before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            livingId = bundle.getLong(M_LIVING_ID);
            anchorUid = bundle.getLong(M_ANCHOR_UID);
            isAnchor = bundle.getBoolean(M_IS_ANCHOR);
            atUser = bundle.getParcelable(M_USER);
            isCall = bundle.getBoolean(M_IS_CALL);
            forbidden = bundle.getBoolean(M_IS_FORBID);
            if (atUser != null) {
                // The name goes through Html.fromHtml, so markup in it is interpreted rather than
                // shown literally.
                atText = Html.fromHtml("@" + atUser.name + " ");
                inputType = 0;
            }
        }
        inputRepo = new LiveInputRepo();
        // Assigned after the arguments are read, so the stored mode from LiveInputRepo is what
        // onCreateView restores.
        inputType = inputRepo.getInputType();
        viewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        keyboardWatcher = new KeyboardWatcher();
        keyboardWatcher.watch(getActivity(), new KeyboardWatcher.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardHidden() {
                keyboardShown = false;
                if (!emojiPanelOpen) {
                    dismissAllowingStateLoss();
                } else {
                    showEmojiPanel();
                }
            }

            @Override
            public void onKeyboardShown(int kbHeight) {
                keyboardShown = true;
                // A panel left visible without the open intent is hidden once the keyboard
                // reappears.
                if (mEmojiView.getVisibility() == View.VISIBLE && !emojiPanelOpen) {
                    hideEmojiPanel();
                }
                // Height is re-reported only when the keyboard height changes.
                if (keyboardHeight != kbHeight) {
                    keyboardHeight = kbHeight;
                    updateDialogHeight();
                }
            }
        });
        if (emojis == null) {
            emojis = new ArrayList<>();
            int emojiUnicode = 0x1F600;
            // The loop bound is inclusive, so it yields 0x4F + 1 = 80 consecutive values.
            for (int i = emojiUnicode; i <= emojiUnicode + 0x4f; i++) {
                emojis.add(new Emoji("", i));
            }
        }
        emojiAdapter = new BulletScreenEmojiAdapter();
    }

    /**
     * Binds views, wires listeners and the emoji strip, and applies locks and the initial mode
     * before returning the inflated view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_live_input, null);
        unbinder = ButterKnife.bind(this, view);
        setupEmojiView();
        mInputEdt.addTextChangedListener(createSendTextWatcher());
        mInputEdt.setOnEditorActionListener(this::onEditorAction);
        mLiveEmojiRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        emojiAdapter.bindToRecyclerView(mLiveEmojiRv);
        emojiAdapter.setNewData(emojis);
        emojiAdapter.setOnItemClickListener(this::onEmojiItemClick);
        mLiveBulletScreenLl.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
        User user = UserManager.getInstance().getUser();
        vipLevel = user.getVipLevelEnum();
        // VIP bullet mode stays locked while the VIP level is null or none.
        if (vipLevel == null || vipLevel == Vip.Level.none) {
            mLiveBulletScreenVipLockIv.setVisibility(View.VISIBLE);
            mLiveBsVipLl.setEnabled(false);
        } else {
            mLiveBulletScreenVipLockIv.setVisibility(View.GONE);
            mLiveBsVipLl.setEnabled(true);
        }
        nobleLevel = user.getNobleLevelEnum();
        // Noble bullet mode stays locked while the noble level is null or its code is below 3.
        if (nobleLevel == null || nobleLevel.code < 3) {
            mLiveBulletScreenNobleLockIv.setVisibility(View.VISIBLE);
            mLiveBsNobleLl.setEnabled(false);
        } else {
            mLiveBulletScreenNobleLockIv.setVisibility(View.GONE);
            mLiveBsNobleLl.setEnabled(true);
        }
        // Anchors always start in chat mode; for viewers, an inputType outside 0–3 leaves every
        // mode unapplied.
        if (isAnchor) {
            applySendMode(mLiveMsgLl);
        } else {
            switch (inputType) {
                case 0:
                    applySendMode(mLiveMsgLl);
                    break;
                case 1:
                    applySendMode(mLiveBsLl);
                    break;
                case 2:
                    applySendMode(mLiveBsVipLl);
                    break;
                case 3:
                    applySendMode(mLiveBsNobleLl);
                    break;
            }
        }
        if (!TextUtils.isEmpty(atText)) {
            mInputEdt.appendText(atText.toString(), -1L);
        }
        mQuickMsgView.setListener(this::onQuickMsgSelected);
        return view;
    }

    /**
     * Persists the mode only for viewers, stops keyboard tracking and reports height 0 so the host
     * can collapse its reserved space, then unbinds views after super.
     */
    @Override
    public void onDestroyView() {
        if (!isAnchor) {
            inputRepo.putInputType(inputType);
        }
        keyboardWatcher.stop();
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged(0);
            heightChangeListener = null;
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnTouch(R.id.tf_content)
    boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchDismissEmoji();
        }
        return false;
    }

    /**
     * Sets up the emoji pager once the view hierarchy exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmojiView.setupPager(getChildFragmentManager());
    }

    /**
     * Adds the dialog through a state-loss-tolerant commit so showing after state save does not
     * throw; any IllegalStateException is printed instead. The keyboard is requested 300 ms later.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            ThreadHelper.getInstance().postDelayed(this::refocusInput, 300L);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the total occupied height in pixels, or 0 when the dialog's view is destroyed.
     */
    public interface OnDialogHeightChangeListener {
        void onHeightChanged(int height);
    }
}
