/*
 * Generated ButterKnife binder for DiscoverFragment3. The constructor looks up each required view
 * by id, checks its type, and stores it in the matching field. It also routes rank icon clicks
 * through a debouncing listener to target.click. unbind nulls those fields and removes the click
 * listener; the target is cleared first, so a second unbind throws instead of running again.
 */
package com.brirovio.dd.ui.discover.tt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;

public class DiscoverFragment3_ViewBinding implements Unbinder {
  private DiscoverFragment3 target;

  private View rankView;

  @UiThread
  public DiscoverFragment3_ViewBinding(DiscoverFragment3 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rvCountryTag = Utils.findRequiredViewAsType(source, R.id.rv_country_tag, "field 'rvCountryTag'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.dislikeView = Utils.findRequiredView(source, R.id.v_dislike, "field 'dislikeView'");
    target.likeView = Utils.findRequiredView(source, R.id.v_like, "field 'likeView'");
    target.likeRedIv = Utils.findRequiredViewAsType(source, R.id.iv_like_r, "field 'likeRedIv'", ImageView.class);
    target.likeWhiteIv = Utils.findRequiredViewAsType(source, R.id.iv_like_w, "field 'likeWhiteIv'", ImageView.class);
    target.btnLlc = Utils.findRequiredViewAsType(source, R.id.llc_btn, "field 'btnLlc'", LinearLayoutCompat.class);
    target.mNetErrorView = Utils.findRequiredViewAsType(source, R.id.net_error_view, "field 'mNetErrorView'", NetErrorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mDislikeFl = Utils.findRequiredViewAsType(source, R.id.fl_dislike, "field 'mDislikeFl'", FrameLayout.class);
    target.mLikeFl = Utils.findRequiredViewAsType(source, R.id.fl_like, "field 'mLikeFl'", FrameLayout.class);
    // The rank view is kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_rank, "method 'click'");
    rankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment3 target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCountryTag = null;
    target.rvList = null;
    target.dislikeView = null;
    target.likeView = null;
    target.likeRedIv = null;
    target.likeWhiteIv = null;
    target.btnLlc = null;
    target.mNetErrorView = null;
    target.mEmptyView = null;
    target.mDislikeFl = null;
    target.mLikeFl = null;

    rankView.setOnClickListener(null);
    rankView = null;
  }
}
