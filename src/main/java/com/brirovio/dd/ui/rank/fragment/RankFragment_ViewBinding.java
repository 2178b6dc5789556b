/*
 * Binds RankFragment's tab layout, pager and country label by id and routes clicks on the country
 * label, back icon and rule icon to its onClick. The three clickable views are kept so unbind can
 * detach their listeners after clearing the fields. unbind throws if it is called a second time.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.R;

public class RankFragment_ViewBinding implements Unbinder {

    private RankFragment target;
    private View countryView;
    private View backView;
    private View ruleView;

    @UiThread
    public RankFragment_ViewBinding(
            final RankFragment target, View source) {
        this.target = target;
        target.mTabSl = Utils.findRequiredViewAsType(source, R.id.rank_sl_tab, "field 'mTabSl'",
                SlidingTabLayout.class);
        target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.rank_vpr_pager, "field 'mPagerVpr'",
                ViewPager.class);
        // The country label is both a bound field and a click source, so it is found once and then
        // cast to its field type.
        View view = Utils.findRequiredView(source, R.id.rank_tv_country, "field 'mCountryTv' and method " +
                "'onClick'");
        target.mCountryTv = Utils.castView(view, R.id.rank_tv_country, "field " +
                "'mCountryTv'", AppCompatTextView.class);
        countryView = view;
        // Each DebouncingOnClickListener drops rapid repeat clicks before forwarding to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        // The back and rule icons are only click sources, not fields, so they are found without a
        // cast.
        view = Utils.findRequiredView(source, R.id.rank_iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rule, "method 'onClick'");
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RankFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabSl = null;
        target.mPagerVpr = null;
        target.mCountryTv = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listeners, which capture target.
        countryView.setOnClickListener(null);
        countryView = null;
        backView.setOnClickListener(null);
        backView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
    }
}
