/*
 * Fills the seven @BindView fields of a ChatOfficialViewHolder from a row view and clears them on
 * unbind. The constructor looks up each id in source and casts it to the field's type. The
 * inherited fields set by the holder's own constructor are touched by neither method, so after
 * unbind they still point at their views.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ChatOfficialViewHolder_ViewBinding implements Unbinder {
  private ChatOfficialViewHolder target;

  @UiThread
  public ChatOfficialViewHolder_ViewBinding(ChatOfficialViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the id is absent or has another
    // view type.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_official_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_iv_img, "field 'imgIv'", AppCompatImageView.class);
    target.mixCv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_cv_mix, "field 'mixCv'", CardView.class);
    target.mixImgIv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_iv_mix_img, "field 'mixImgIv'", AppCompatImageView.class);
    target.mixTextTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_tv_mix_text, "field 'mixTextTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatOfficialViewHolder target = this.target;
    // target is cleared by the first unbind, so a repeated call throws here rather than nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.avatarIv = null;
    target.imgIv = null;
    target.mixCv = null;
    target.mixImgIv = null;
    target.mixTextTv = null;
  }
}
