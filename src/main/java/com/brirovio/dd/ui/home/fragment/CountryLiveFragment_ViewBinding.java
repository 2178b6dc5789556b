package com.brirovio.dd.ui.home.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brirovio.dd.R;

/**
 * Binds the three views this fragment adds on top of the bindings in its base class.
 */
public class CountryLiveFragment_ViewBinding extends BaseLiveFragment_ViewBinding {
  private CountryLiveFragment target3;

  @UiThread
  public CountryLiveFragment_ViewBinding(CountryLiveFragment target, View source) {
    super(target, source);

    this.target3 = target;

    // Views are looked up in the inflated source by id; the quoted field name is used in the error
    // message when a view is missing.
    target.mLlTagContainer = Utils.findRequiredViewAsType(source, R.id.ll_tag_container, "field 'mLlTagContainer'", LinearLayoutCompat.class);
    target.mTagRv = Utils.findRequiredViewAsType(source, R.id.live_rv_country_tag, "field 'mTagRv'", RecyclerView.class);
    target.mIvFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'mIvFilter'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    CountryLiveFragment target3 = this.target3;
    // A second unbind is an error; clearing target3 first makes the check hold from here on.
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target3.mLlTagContainer = null;
    target3.mTagRv = null;
    target3.mIvFilter = null;

    // Subclass fields are cleared before the base class unbinds its own.
    super.unbind();
  }
}
