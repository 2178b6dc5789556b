/*
 * Fills AudienceDialog's ViewPager and SlidingTabLayout fields from its layout, throwing if either
 * id is missing or holds another type, and nulls both in unbind, which throws on a second call.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.R;

public class AudienceDialog_ViewBinding implements Unbinder {
  private AudienceDialog target;

  @UiThread
  public AudienceDialog_ViewBinding(AudienceDialog target, View source) {
    this.target = target;

    // Both fields must be set before setupTabs runs, since it uses them directly.
    target.mContainerVpr = Utils.findRequiredViewAsType(source, R.id.audience_vpr_container, "field 'mContainerVpr'", ViewPager.class);
    target.audienceSlTab = Utils.findRequiredViewAsType(source, R.id.audience_sl_tab, "field 'audienceSlTab'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudienceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerVpr = null;
    target.audienceSlTab = null;
  }
}
