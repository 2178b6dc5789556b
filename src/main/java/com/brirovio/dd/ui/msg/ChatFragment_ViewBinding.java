/*
 * Looks up the chat screen's views under a root view, stores them in ChatFragment fields, and
 * connects their events to the fragment. Taps on many views go to the fragment's single onClick,
 * which tells them apart by the View it receives. The input field also sends text changes to
 * onInputTextChanged and raw touches to onInputEditTouch. For every view that has a listener, a
 * private reference is kept so that unbind can remove that listener after the fragment's fields
 * are nulled. unbind may run only once.
 */
package com.brirovio.dd.ui.msg;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.emojiview.EmojiView;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null both releases the fragment and makes a repeated unbind throw.
   */
  private ChatFragment target;

  /**
   * Holds the input field, which carries three listeners (click, text watcher, touch) that unbind
   * must all remove.
   */
  private View inputView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance; addTextChangedListener
   * adds to a list, so a watcher that is never removed stays attached.
   */
  private TextWatcher inputTextWatcher;

  private View sendView;

  private View moreView;

  private View bodyView;

  private View captureView;

  private View emojiIconView;

  private View photoView;

  private View callView;

  private View tipView;

  private View openVipView;

  private View backView;

  private View giftView;

  /**
   * The touch listener set on the input is why the accessibility lint check is suppressed here;
   * every id must exist under source, or the lookup fails naming the quoted members.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.chat_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mChatRv = Utils.findRequiredViewAsType(source, R.id.chat_rv_chat, "field 'mChatRv'", RecyclerView.class);
    // One lookup feeds the field and three handlers, so the description lists all four for the
    // error message.
    view = Utils.findRequiredView(source, R.id.chat_operate_edt_input, "field 'mInputEdt', method 'onClick', method 'onInputTextChanged', and method 'onInputEditTouch'");
    target.mInputEdt = Utils.castView(view, R.id.chat_operate_edt_input, "field 'mInputEdt'", AppCompatEditText.class);
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only onTextChanged is forwarded, with its start, before and count values passed unchanged;
    // the before and after callbacks are left empty.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInputTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    // The fragment's return value is returned as is: true consumes the touch, which can keep the
    // click listener above from firing for that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onInputEditTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_tv_send, "field 'mSendTv' and method 'onClick'");
    target.mSendTv = Utils.castView(view, R.id.chat_operate_tv_send, "field 'mSendTv'", AppCompatTextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the field is filled; this emoji panel has no listener, unlike the emoji icon bound
    // below.
    target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.chat_operate_ev_emoji, "field 'mEmojiView'", EmojiView.class);
    target.mReconnectLl = Utils.findRequiredViewAsType(source, R.id.chat_ll_reconnect, "field 'mReconnectLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_iv_more, "field 'mChatMoreIv' and method 'onClick'");
    target.mChatMoreIv = Utils.castView(view, R.id.chat_iv_more, "field 'mChatMoreIv'", AppCompatImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_capture, "field 'mCaptureIv' and method 'onClick'");
    target.mCaptureIv = Utils.castView(view, R.id.chat_operate_iv_capture, "field 'mCaptureIv'", AppCompatImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mRootLl is stored for the fragment's use and gets no listener.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLl'", LinearLayoutCompat.class);
    // Its saved reference is emojiIconView, which is a separate view from the mEmojiView panel
    // bound above.
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_emoji, "field 'mEmojiIv' and method 'onClick'");
    target.mEmojiIv = Utils.castView(view, R.id.chat_operate_iv_emoji, "field 'mEmojiIv'", AppCompatImageView.class);
    emojiIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_photo, "field 'mPhotoIv' and method 'onClick'");
    target.mPhotoIv = Utils.castView(view, R.id.chat_operate_iv_photo, "field 'mPhotoIv'", AppCompatImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_call, "field 'mCallIv' and method 'onClick'");
    target.mCallIv = Utils.castView(view, R.id.chat_operate_iv_call, "field 'mCallIv'", AppCompatImageView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lock icon is bound without a handler, so taps on it never reach onClick.
    target.mLockIv = Utils.findRequiredViewAsType(source, R.id.chat_operate_iv_lock, "field 'mLockIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_operate_tv_tip, "field 'mTipTv' and method 'onClick'");
    target.mTipTv = Utils.castView(view, R.id.chat_operate_tv_tip, "field 'mTipTv'", AppCompatTextView.class);
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_ll_open_vip, "field 'mOpenVipLl' and method 'onClick'");
    target.mOpenVipLl = Utils.castView(view, R.id.chat_ll_open_vip, "field 'mOpenVipLl'", LinearLayoutCompat.class);
    openVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The empty view is a custom widget stored as a field only.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    // Back, body and gift are bound only for clicks and have no fragment field, so their saved
    // references are the only handles unbind has.
    view = Utils.findRequiredView(source, R.id.chat_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The body container also routes taps to onClick; the fragment receives its view to tell the
    // tap apart.
    view = Utils.findRequiredView(source, R.id.chat_fl_body, "method 'onClick'");
    bodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_gift, "method 'onClick'");
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls all sixteen fragment fields, then detaches every listener through the saved references.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // Throws on a second call, before any of the saved references, already null by then, could be
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameTv = null;
    target.mChatRv = null;
    target.mInputEdt = null;
    target.mSendTv = null;
    target.mEmojiView = null;
    target.mReconnectLl = null;
    target.mChatMoreIv = null;
    target.mCaptureIv = null;
    target.mRootLl = null;
    target.mEmojiIv = null;
    target.mPhotoIv = null;
    target.mCallIv = null;
    target.mLockIv = null;
    target.mTipTv = null;
    target.mOpenVipLl = null;
    target.mEmptyView = null;

    // The input gets three separate removals, one for each listener type attached in the
    // constructor; only then is the view reference dropped.
    inputView.setOnClickListener(null);
    ((TextView) inputView).removeTextChangedListener(inputTextWatcher);
    inputTextWatcher = null;
    inputView.setOnTouchListener(null);
    inputView = null;
    // The remaining views each had only a click listener, so one setOnClickListener(null) for each
    // is enough.
    sendView.setOnClickListener(null);
    sendView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    emojiIconView.setOnClickListener(null);
    emojiIconView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    callView.setOnClickListener(null);
    callView = null;
    tipView.setOnClickListener(null);
    tipView = null;
    openVipView.setOnClickListener(null);
    openVipView = null;
    backView.setOnClickListener(null);
    backView = null;
    bodyView.setOnClickListener(null);
    bodyView = null;
    // The gift view is cleared last, matching the order in which the constructor bound it.
    giftView.setOnClickListener(null);
    giftView = null;
  }
}
