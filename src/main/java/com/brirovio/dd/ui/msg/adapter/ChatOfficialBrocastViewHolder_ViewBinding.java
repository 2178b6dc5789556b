/*
 * Fills the four view fields of a ChatOfficialBrocastViewHolder from a row view and clears them on
 * unbind. Each lookup casts the found view to the field's type. unbind also drops the holder
 * reference, so each instance can unbind only once.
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

public class ChatOfficialBrocastViewHolder_ViewBinding implements Unbinder {
  private ChatOfficialBrocastViewHolder target;

  @UiThread
  public ChatOfficialBrocastViewHolder_ViewBinding(ChatOfficialBrocastViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only to build the error message if the id is missing or has
    // another type.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_official_brocast_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_brocast_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.anchorAvatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_brocast_iv_anchor_avatar, "field 'anchorAvatarIv'", AppCompatImageView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_brocast_tv_text, "field 'textTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatOfficialBrocastViewHolder target = this.target;
    // target is null after a first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.anchorAvatarIv = null;
    target.textTv = null;
  }
}
