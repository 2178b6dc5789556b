/*
 * ButterKnife view binding for TestAct. The constructor finds three views in source by id and
 * assigns them to the activity's fields. It fails if a view is missing or has the wrong type.
 * unbind clears those fields and the target.
 */
package com.brirovio.dd;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.ui.widget.comboview.ComboView2;
import com.brirovio.dd.ui.widget.live.LiveWishView;

public class TestAct_ViewBinding implements Unbinder {
  private TestAct target;

  @UiThread
  public TestAct_ViewBinding(TestAct target, View source) {
    this.target = target;

    target.mLiveWishView = Utils.findRequiredViewAsType(source, R.id.livewishview, "field 'mLiveWishView'", LiveWishView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mcbv = Utils.findRequiredViewAsType(source, R.id.combo_view, "field 'mcbv'", ComboView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAct target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveWishView = null;
    target.mRv = null;
    target.mcbv = null;
  }
}
