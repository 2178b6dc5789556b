/*
 * Sets PubSendTextTipHolder.tipsTv to the AppCompatTextView with id
 * item_pub_send_text_tips_tv_tips, throwing if the layout lacks it or holds another type, and
 * clears the field in unbind.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PubSendTextTipHolder_ViewBinding implements Unbinder {
  private PubSendTextTipHolder target;

  @UiThread
  public PubSendTextTipHolder_ViewBinding(PubSendTextTipHolder target, View source) {
    this.target = target;

    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.item_pub_send_text_tips_tv_tips, "field 'tipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubSendTextTipHolder target = this.target;
    // Because target is nulled here, calling unbind twice raises IllegalStateException instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsTv = null;
  }
}
