/*
 * Binds the tag container, tag strip and filter icon of CountryLiveFragment by id, after the base
 * class has bound its own views, and clears them again on unbind. A missing view, or one of the
 * wrong type, makes findRequiredViewAsType throw with the field named in its message.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class CountryLiveFragment_ViewBinding extends BaseLiveFragment_ViewBinding {
  private CountryLiveFragment target;

  @UiThread
  public CountryLiveFragment_ViewBinding(CountryLiveFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLlTagContainer = Utils.findRequiredViewAsType(source, R.id.ll_tag_container, "field 'mLlTagContainer'", LinearLayoutCompat.class);
    target.mTagRv = Utils.findRequiredViewAsType(source, R.id.live_rv_country_tag, "field 'mTagRv'", RecyclerView.class);
    target.mIvFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'mIvFilter'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Clears this class's fields, then lets the base class clear its own.
    CountryLiveFragment target = this.target;
    // A second unbind is an error; clearing target first makes the check hold from here on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTagContainer = null;
    target.mTagRv = null;
    target.mIvFilter = null;

    super.unbind();
  }
}
