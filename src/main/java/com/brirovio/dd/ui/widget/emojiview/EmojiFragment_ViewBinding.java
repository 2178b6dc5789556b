/*
 * Binds EmojiFragment's RecyclerView field. ButterKnife.bind in EmojiFragment.initViews creates
 * this binding with the fragment's root view, and unbind clears both the field and the target.
 */
package com.brirovio.dd.ui.widget.emojiview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class EmojiFragment_ViewBinding implements Unbinder {
  private EmojiFragment target;

  @UiThread
  public EmojiFragment_ViewBinding(EmojiFragment target, View source) {
    this.target = target;

    target.mEmojiRv = Utils.findRequiredViewAsType(source, R.id.emoji_rv_emoji, "field 'mEmojiRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiFragment target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmojiRv = null;
  }
}
