/*
 * Fills the four view fields of a ChatImgOthersViewHolder from a row view and clears them on
 * unbind. Each lookup casts the found view to the field's type. Because unbind also drops the
 * holder reference, each instance can unbind only once.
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

public class ChatImgOthersViewHolder_ViewBinding implements Unbinder {
  private ChatImgOthersViewHolder target;

  @UiThread
  public ChatImgOthersViewHolder_ViewBinding(ChatImgOthersViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only to build the error message when the lookup fails.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_img_others_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_others_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_others_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_others_iv_img, "field 'imgIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImgOthersViewHolder target = this.target;
    // target is already null after a first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.avatarIv = null;
    target.imgIv = null;
  }
}
