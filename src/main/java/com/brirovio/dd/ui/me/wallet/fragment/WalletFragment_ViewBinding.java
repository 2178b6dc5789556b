/*
 * Looks up the wallet screen's views under a root view, stores them in fields of a WalletFragment,
 * and sends taps on the country and feedback views to that fragment's onClick. The constructor
 * does all the lookups and listener setup at once. unbind reverses this: it clears every field and
 * both click listeners so the fragment no longer holds these views. unbind may be called only once
 * for each instance.
 */
package com.brirovio.dd.ui.me.wallet.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.youth.banner.Banner;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, and that null is also how a second
   * unbind is detected.
   */
  private WalletFragment target;

  /**
   * Kept apart from mCountryTv because unbind nulls that field first but still needs this view to
   * remove its listener.
   */
  private View countryView;

  private View feedbackView;

  /**
   * Every id must exist under source, or the lookup fails and its error quotes the field and
   * method string given here.
   */
  @UiThread
  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    View view;
    target.mWalletAmountTv = Utils.findRequiredViewAsType(source, R.id.balance_amount_tv, "field 'mWalletAmountTv'", AppCompatTextView.class);
    target.mDialogWalletAmountTv = Utils.findRequiredViewAsType(source, R.id.dialog_balance_amount_tv, "field 'mDialogWalletAmountTv'", AppCompatTextView.class);
    target.mDialogWalletAmountFl = Utils.findRequiredViewAsType(source, R.id.dialog_balance_amount_fl, "field 'mDialogWalletAmountFl'", FrameLayout.class);
    target.mChannelRl = Utils.findRequiredViewAsType(source, R.id.charge_channel_rl, "field 'mChannelRl'", RelativeLayout.class);
    // A single lookup serves both the field and the click handler, so its description names both.
    view = Utils.findRequiredView(source, R.id.country_tv, "field 'mCountryTv' and method 'onClick'");
    target.mCountryTv = Utils.castView(view, R.id.country_tv, "field 'mCountryTv'", AppCompatTextView.class);
    countryView = view;
    // The debouncing listener lets one click through and ignores the next ones until it resets, so
    // a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChargeMethodLv = Utils.findRequiredViewAsType(source, R.id.charge_method_lv, "field 'mChargeMethodLv'", ExpandableListView.class);
    target.mBillingRv = Utils.findRequiredViewAsType(source, R.id.billing_rv, "field 'mBillingRv'", RecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", AppCompatTextView.class);
    target.mLlMyDiamonds = Utils.findRequiredViewAsType(source, R.id.rl_my_diamonds, "field 'mLlMyDiamonds'", RelativeLayout.class);
    target.mLlFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayoutCompat.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", CardView.class);
    // feedback_tv has no field on the fragment, so this private reference is the only way unbind
    // can reach it.
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFragment target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWalletAmountTv = null;
    target.mDialogWalletAmountTv = null;
    target.mDialogWalletAmountFl = null;
    target.mChannelRl = null;
    target.mCountryTv = null;
    target.mChargeMethodLv = null;
    target.mBillingRv = null;
    target.mEmptyTv = null;
    target.mLlMyDiamonds = null;
    target.mLlFeedback = null;
    target.mBanner = null;
    target.mBannerContainer = null;

    // Listeners are removed through the saved view references; clearing only the fragment fields
    // would leave them attached to the views.
    countryView.setOnClickListener(null);
    countryView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
