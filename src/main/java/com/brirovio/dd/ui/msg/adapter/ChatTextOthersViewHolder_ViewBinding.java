/*
 * Fills the view fields of a ChatTextOthersViewHolder from a row view, and clears them again on
 * unbind so the holder no longer keeps those views.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

/**
 * Binder that fills and clears the four fields ChatTextOthersViewHolder declares.
 */
public class ChatTextOthersViewHolder_ViewBinding implements Unbinder {
  private ChatTextOthersViewHolder target;

  /**
   * findRequiredViewAsType throws when an id is missing or its view has another type, naming the
   * field in the message.
   */
  @UiThread
  public ChatTextOthersViewHolder_ViewBinding(ChatTextOthersViewHolder target, View source) {
    this.target = target;

    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_text_others_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_others_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_others_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_others_tv_tip, "field 'tipTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTextOthersViewHolder target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled first so that any later
    // call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.avatarIv = null;
    target.tipTv = null;
  }
}
