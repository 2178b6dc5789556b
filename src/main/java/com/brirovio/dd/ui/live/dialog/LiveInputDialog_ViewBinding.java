/*
 * Binds the live message input layout to LiveInputDialog. It fills twenty-two view fields, sends
 * touches on the text box to the dialog's onTouch, and sends clicks on ten views to its onClick.
 * Each view with a listener is kept in a field of its own so unbind can detach it; unbind then
 * clears every dialog field and every stored view. Views with a listener are found once and cast
 * into the field from that same reference, while plain fields are found and cast in one call.
 * Binding must come before unbind, and unbind works only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.AtEditText;
import com.brirovio.dd.ui.widget.emojiview.EmojiView;
import com.brirovio.dd.ui.widget.live.QuickMsgView;

public class LiveInputDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being filled in; unbind nulls it, and a null here means the bindings were already
     * cleared.
     */
    private LiveInputDialog target;

    /**
     * One stored view per listener, eleven in all, kept only so unbind can detach them: the first
     * carries a touch listener and the rest click listeners.
     */
    private View inputEdtView;
    private View sendTvView;
    private View bulletScreenIvView;
    private View bulletScreenVipIvView;
    private View bulletScreenVipLockIvView;
    private View sendEmojiIvView;
    private View msgLlView;
    private View bsLlView;
    private View bsVipRlView;
    private View bsNobleRlView;
    private View bulletScreenNobleLockIvView;

    /**
     * The lint suppression covers setting a touch listener that does not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public LiveInputDialog_ViewBinding(final LiveInputDialog target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing view's error says it
        // is needed for both; castView then checks that same view against AtEditText.
        view = Utils.findRequiredView(source, R.id.live_send_edt_input, "field 'mInputEdt' and method 'onTouch'");
        target.mInputEdt = Utils.castView(view, R.id.live_send_edt_input, "field 'mInputEdt'", AtEditText.class);
        inputEdtView = view;
        // The dialog's onTouch result is returned unchanged, so the edit box only gets its own
        // touch handling, such as focus and cursor placement, when that method returns false.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return target.onTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_send_tv_send, "field 'mSendTv' and method 'onClick'");
        target.mSendTv = Utils.castView(view, R.id.live_send_tv_send, "field 'mSendTv'", AppCompatTextView.class);
        sendTvView = view;
        // A second tap that arrives while the first is still being debounced is dropped, so one
        // quick double tap on send reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        // Plain fields with no listener are found and cast in one call and need no stored view.
        target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.pub_send_ev_emoji, "field 'mEmojiView'", EmojiView.class);
        view = Utils.findRequiredView(source, R.id.live_bullet_screen_iv, "field 'mLiveBulletScreenIv' and method 'onClick'");
        target.mLiveBulletScreenIv = Utils.castView(view, R.id.live_bullet_screen_iv, "field 'mLiveBulletScreenIv'", AppCompatImageView.class);
        bulletScreenIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_bullet_screen_vip_iv, "field 'mLiveBulletScreenVipIv' and method 'onClick'");
        target.mLiveBulletScreenVipIv = Utils.castView(view, R.id.live_bullet_screen_vip_iv, "field 'mLiveBulletScreenVipIv'", AppCompatImageView.class);
        bulletScreenVipIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_bullet_screen_vip_lock_iv, "field 'mLiveBulletScreenVipLockIv' and method 'onClick'");
        target.mLiveBulletScreenVipLockIv = Utils.castView(view, R.id.live_bullet_screen_vip_lock_iv, "field 'mLiveBulletScreenVipLockIv'", AppCompatImageView.class);
        bulletScreenVipLockIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mLiveEmojiRv = Utils.findRequiredViewAsType(source, R.id.live_emoji_rv, "field 'mLiveEmojiRv'", RecyclerView.class);
        target.mLiveBulletScreenLl = Utils.findRequiredViewAsType(source, R.id.live_bullet_screen_ll, "field 'mLiveBulletScreenLl'", LinearLayoutCompat.class);
        target.mLiveSendBulletScreen = Utils.findRequiredViewAsType(source, R.id.live_send_bullet_screen, "field 'mLiveSendBulletScreen'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.live_send_iv_emoji, "field 'mLiveSendIvEmoji' and method 'onClick'");
        target.mLiveSendIvEmoji = Utils.castView(view, R.id.live_send_iv_emoji, "field 'mLiveSendIvEmoji'", AppCompatImageView.class);
        sendEmojiIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mTvCard = Utils.findRequiredViewAsType(source, R.id.live_send_bullet_screen_card, "field 'mTvCard'", TextView.class);
        // This field is taken as a plain View, so no class check is made on it.
        target.mLiveViewLine = Utils.findRequiredView(source, R.id.live_view_line, "field 'mLiveViewLine'");
        view = Utils.findRequiredView(source, R.id.live_send_msg_ll, "field 'mLiveMsgLl' and method 'onClick'");
        target.mLiveMsgLl = Utils.castView(view, R.id.live_send_msg_ll, "field 'mLiveMsgLl'", LinearLayoutCompat.class);
        msgLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mLiveMsgTv = Utils.findRequiredViewAsType(source, R.id.live_send_msg_tv, "field 'mLiveMsgTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.live_send_bullet_screen_ll, "field 'mLiveBsLl' and method 'onClick'");
        target.mLiveBsLl = Utils.castView(view, R.id.live_send_bullet_screen_ll, "field 'mLiveBsLl'", LinearLayoutCompat.class);
        bsLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mLiveBsTv = Utils.findRequiredViewAsType(source, R.id.live_send_bs_tv, "field 'mLiveBsTv'", AppCompatTextView.class);
        // This view and the noble one below are cast to RelativeLayout, so their fields must be
        // declared as RelativeLayout or a supertype.
        view = Utils.findRequiredView(source, R.id.live_send_bullet_screen_vip_rl, "field 'mLiveBsVipLl' and method 'onClick'");
        target.mLiveBsVipLl = Utils.castView(view, R.id.live_send_bullet_screen_vip_rl, "field 'mLiveBsVipLl'", RelativeLayout.class);
        bsVipRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mLiveBsVipTv = Utils.findRequiredViewAsType(source, R.id.live_send_bs_vip_tv, "field 'mLiveBsVipTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.live_send_bullet_screen_noble_rl, "field 'mLiveBsNobleLl' and method 'onClick'");
        target.mLiveBsNobleLl = Utils.castView(view, R.id.live_send_bullet_screen_noble_rl, "field 'mLiveBsNobleLl'", RelativeLayout.class);
        bsNobleRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mLiveBsNobleTv = Utils.findRequiredViewAsType(source, R.id.live_send_bs_noble_tv, "field 'mLiveBsNobleTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.live_bullet_screen_noble_lock_iv, "field 'mLiveBulletScreenNobleLockIv' and method 'onClick'");
        target.mLiveBulletScreenNobleLockIv = Utils.castView(view, R.id.live_bullet_screen_noble_lock_iv, "field 'mLiveBulletScreenNobleLockIv'", AppCompatImageView.class);
        bulletScreenNobleLockIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mQuickMsgView = Utils.findRequiredViewAsType(source, R.id.live_qm, "field 'mQuickMsgView'", QuickMsgView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveInputDialog target = this.target;
        // Throws on a second call, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the dialog from holding views after its view is gone; code
        // that reads these fields after unbind sees null.
        target.mInputEdt = null;
        target.mSendTv = null;
        target.mEmojiView = null;
        target.mLiveBulletScreenIv = null;
        target.mLiveBulletScreenVipIv = null;
        target.mLiveBulletScreenVipLockIv = null;
        target.mLiveEmojiRv = null;
        target.mLiveBulletScreenLl = null;
        target.mLiveSendBulletScreen = null;
        target.mLiveSendIvEmoji = null;
        target.mTvCard = null;
        target.mLiveViewLine = null;
        target.mLiveMsgLl = null;
        target.mLiveMsgTv = null;
        target.mLiveBsLl = null;
        target.mLiveBsTv = null;
        target.mLiveBsVipLl = null;
        target.mLiveBsVipTv = null;
        target.mLiveBsNobleLl = null;
        target.mLiveBsNobleTv = null;
        target.mLiveBulletScreenNobleLockIv = null;
        target.mQuickMsgView = null;

        // The edit box carries a touch listener, not a click listener, so it is the one view
        // cleared with setOnTouchListener.
        inputEdtView.setOnTouchListener(null);
        inputEdtView = null;
        // Each remaining stored view drops its click listener before its own reference is cleared,
        // ending the link from that view back to the dialog.
        sendTvView.setOnClickListener(null);
        sendTvView = null;
        bulletScreenIvView.setOnClickListener(null);
        bulletScreenIvView = null;
        bulletScreenVipIvView.setOnClickListener(null);
        bulletScreenVipIvView = null;
        bulletScreenVipLockIvView.setOnClickListener(null);
        bulletScreenVipLockIvView = null;
        sendEmojiIvView.setOnClickListener(null);
        sendEmojiIvView = null;
        msgLlView.setOnClickListener(null);
        msgLlView = null;
        bsLlView.setOnClickListener(null);
        bsLlView = null;
        bsVipRlView.setOnClickListener(null);
        bsVipRlView = null;
        bsNobleRlView.setOnClickListener(null);
        bsNobleRlView = null;
        bulletScreenNobleLockIvView.setOnClickListener(null);
        bulletScreenNobleLockIvView = null;
    }
}
