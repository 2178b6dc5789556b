/*
 * Fills the six view fields of a ChatImgSelfViewHolder from a row view and clears them on unbind.
 * Each lookup casts the found view to the field's type, including the ProgressBar. unbind drops
 * the holder reference as well, so each instance can unbind only once.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ChatImgSelfViewHolder_ViewBinding implements Unbinder {
  private ChatImgSelfViewHolder target;

  @UiThread
  public ChatImgSelfViewHolder_ViewBinding(ChatImgSelfViewHolder target, View source) {
    this.target = target;

    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_iv_img, "field 'imgIv'", AppCompatImageView.class);
    // The uploading id is bound as a ProgressBar, so the layout must declare that id as a
    // ProgressBar even though the name reads like an image.
    target.uploadingPbr = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_iv_uploading, "field 'uploadingPbr'", ProgressBar.class);
    target.uploadErrorIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_iv_upload_error, "field 'uploadErrorIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImgSelfViewHolder target = this.target;
    // target is already null after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.avatarIv = null;
    target.imgIv = null;
    target.uploadingPbr = null;
    target.uploadErrorIv = null;
  }
}
