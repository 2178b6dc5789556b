/*
 * Sets PubTextViewHolder.textTv to the PubTextView with id item_pub_text_tv_text, throwing if the
 * layout lacks it or holds another type, and clears the field in unbind.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class PubTextViewHolder_ViewBinding implements Unbinder {
  private PubTextViewHolder target;

  @UiThread
  public PubTextViewHolder_ViewBinding(PubTextViewHolder target, View source) {
    this.target = target;

    target.textTv = Utils.findRequiredViewAsType(source, R.id.item_pub_text_tv_text, "field 'textTv'", PubTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubTextViewHolder target = this.target;
    // Because target is nulled here, calling unbind twice raises IllegalStateException instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;
  }
}
