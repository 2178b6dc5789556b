/*
 * Connects the annotated view fields and click handler of LiveDataFragment to the views under
 * source, and undoes it in unbind. The constructor finds each required view and casts it into its
 * field. The two income rows, the date selector and the video-chat container all send clicks to
 * onViewClicked through debouncing listeners. The four clickable views are kept here so unbind can
 * detach their listeners after clearing the fragment's fields. unbind may run only once; a second
 * call throws.
 */
package com.brirovio.dd.ui.me.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class LiveDataFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private LiveDataFragment target;

  private View mLlIncomeView;

  private View llActivityIncomeView;

  /**
   * ll_select and video_chat_container have no field in the fragment, so these references are the
   * only way to reach them when detaching their listeners.
   */
  private View llSelectView;

  private View videoChatContainerView;

  @UiThread
  public LiveDataFragment_ViewBinding(final LiveDataFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not a TextView; the quoted text names
    // the field in that error.
    target.tvSelectType = Utils.findRequiredViewAsType(source, R.id.tv_select_type, "field 'tvSelectType'", TextView.class);
    // Lookup and cast are split because this view gets both the mLlIncome field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_income, "field 'mLlIncome' and method 'onViewClicked'");
    target.mLlIncome = Utils.castView(view, R.id.ll_income, "field 'mLlIncome'", LinearLayoutCompat.class);
    mLlIncomeView = view;
    // Ignores clicks that arrive before its pending re-enable runs on the main thread, so rapid
    // repeat taps produce a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSelectResult = Utils.findRequiredViewAsType(source, R.id.tv_select_result, "field 'tvSelectResult'", TextView.class);
    target.tvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_timeunit, "field 'tvTimeUnit'", TextView.class);
    target.revenueTv = Utils.findRequiredViewAsType(source, R.id.revenue_tv, "field 'revenueTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.validDateTv = Utils.findRequiredViewAsType(source, R.id.valid_date_tv, "field 'validDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_activity_income, "field 'llActivityIncome' and method 'onViewClicked'");
    target.llActivityIncome = Utils.castView(view, R.id.ll_activity_income, "field 'llActivityIncome'", LinearLayout.class);
    llActivityIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.eventIncomeTv = Utils.findRequiredViewAsType(source, R.id.event_income_tv, "field 'eventIncomeTv'", TextView.class);
    target.giftIncomeTv = Utils.findRequiredViewAsType(source, R.id.chat_gift_income_tv, "field 'giftIncomeTv'", TextView.class);
    target.mVideoChatGiftIncomeTv = Utils.findRequiredViewAsType(source, R.id.video_chat_gift_income_tv, "field 'mVideoChatGiftIncomeTv'", AppCompatTextView.class);
    target.mVideoChatPriceTv = Utils.findRequiredViewAsType(source, R.id.video_chat_price_tv, "field 'mVideoChatPriceTv'", AppCompatTextView.class);
    target.mVideoChatTicketIncomeTv = Utils.findRequiredViewAsType(source, R.id.video_chat_ticket_income_tv, "field 'mVideoChatTicketIncomeTv'", AppCompatTextView.class);
    // Only the click handler is wired here, as the description string says.
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'onViewClicked'");
    llSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_chat_container, "method 'onViewClicked'");
    videoChatContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDataFragment target = this.target;
    // Guards against a second unbind, because the views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to views from its destroyed view
    // hierarchy.
    target.tvSelectType = null;
    target.mLlIncome = null;
    target.tvSelectResult = null;
    target.tvTimeUnit = null;
    target.revenueTv = null;
    target.timeTv = null;
    target.validDateTv = null;
    target.llActivityIncome = null;
    target.eventIncomeTv = null;
    target.giftIncomeTv = null;
    target.mVideoChatGiftIncomeTv = null;
    target.mVideoChatPriceTv = null;
    target.mVideoChatTicketIncomeTv = null;

    // Clearing each click listener drops the view's reference to an anonymous class that captures
    // target.
    mLlIncomeView.setOnClickListener(null);
    mLlIncomeView = null;
    llActivityIncomeView.setOnClickListener(null);
    llActivityIncomeView = null;
    llSelectView.setOnClickListener(null);
    llSelectView = null;
    videoChatContainerView.setOnClickListener(null);
    videoChatContainerView = null;
  }
}
