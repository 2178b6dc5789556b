/*
 * Fills the view fields of a ChatGiftSelfViewHolder from a row view and later clears them. The
 * constructor looks up each id in source and casts the result to the field's type. unbind sets
 * every field to null and drops its own reference to the holder, so each instance can unbind only
 * once.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ChatGiftSelfViewHolder_ViewBinding implements Unbinder {
  private ChatGiftSelfViewHolder target;

  @UiThread
  public ChatGiftSelfViewHolder_ViewBinding(ChatGiftSelfViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears only in the error message raised when the id is absent or the
    // view has another type.
    target.rootCl = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_cl_root, "field 'rootCl'", ConstraintLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_tv_content, "field 'contentTv'", AppCompatTextView.class);
    target.giftIv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_iv_gift, "field 'giftIv'", AppCompatImageView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGiftSelfViewHolder target = this.target;
    // target is cleared by the first unbind, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootCl = null;
    target.timeTv = null;
    target.contentTv = null;
    target.giftIv = null;
    target.avatarIv = null;
  }
}
