/*
 * Wires the gift dialog's views from an inflated layout into the fields of a GiftDialog2 and
 * routes their events back to it. Page selection on the gift ViewPager goes to pageChange, and
 * taps on the noble, VIP, package, root layout and recharge views all go to the single onClick
 * method, which must tell them apart by the view passed in. The constructor looks up every view
 * and installs the listeners. unbind then clears the dialog's fields and detaches each listener,
 * using the views kept in this object's own fields, since the recharge view has no field on the
 * dialog.
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.live.pathgift.PathGiftDrawContainer;

public class GiftDialog2_ViewBinding implements Unbinder {

    /**
     * Dialog being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private GiftDialog2 target;

    /**
     * Views that received listeners are kept here so unbind can detach them; pagerView and
     * pageChangeListener are paired so that the exact listener instance can be removed later.
     */
    private View pagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View nobleView;
    private View vipView;
    private View packageView;
    private View llcRootView;
    private View rechargeView;

    @UiThread
    public GiftDialog2_ViewBinding(GiftDialog2 target, View source) {
        this.target = target;

        // findRequiredView and its typed variant throw if the id is absent from source, so the
        // layout must contain every id used here; the quoted strings only name the field or method
        // in that error message.
        target.mDiamondTv = Utils.findRequiredViewAsType(source, R.id.gift_tv_diamond,
                "field 'mDiamondTv'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.gift_vp, "field 'mVp' and method 'pageChange'");
        target.mVp = Utils.castView(view, R.id.gift_vp, "field 'mVp'", ViewPager.class);
        pagerView = view;
        // Only onPageSelected is forwarded; scroll progress and scroll state changes are ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.pageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        view = Utils.findRequiredView(source, R.id.gift_iv_noble, "field 'mNobleIv' and method 'onClick'");
        target.mNobleIv = Utils.castView(view, R.id.gift_iv_noble, "field 'mNobleIv'", AppCompatImageView.class);
        nobleView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSlidingBar = Utils.findRequiredViewAsType(source, R.id.gift_sl_tab, "field 'mSlidingBar'", SlidingTabLayout.class);
        view = Utils.findRequiredView(source, R.id.gift_iv_vip_type, "field 'mVipIv' and method 'onClick'");
        target.mVipIv = Utils.castView(view, R.id.gift_iv_vip_type, "field 'mVipIv'", AppCompatImageView.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gift_iv_package, "field 'mPackageIv' and method 'onClick'");
        target.mPackageIv = Utils.castView(view, R.id.gift_iv_package, "field 'mPackageIv'", AppCompatImageView.class);
        packageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPathGiftDrawContainer = Utils.findRequiredViewAsType(source, R.id.gift_draw_container,
                "field 'mPathGiftDrawContainer'", PathGiftDrawContainer.class);
        view = Utils.findRequiredView(source, R.id.gift_llc_root, "field 'mLlcRoot' and method 'onClick'");
        target.mLlcRoot = Utils.castView(view, R.id.gift_llc_root, "field 'mLlcRoot'", LinearLayoutCompat.class);
        llcRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        // The recharge view is looked up only for its click handler; no dialog field receives it.
        view = Utils.findRequiredView(source, R.id.gift_tv_recharge, "method 'onClick'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftDialog2 target = this.target;
        // A second unbind throws instead of passing silently, because the first one already
        // cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mDiamondTv = null;
            target.mVp = null;
            target.mNobleIv = null;
            target.mSlidingBar = null;
            target.mVipIv = null;
            target.mPackageIv = null;
            target.mPathGiftDrawContainer = null;
            target.mLlcRoot = null;
            target.mRootView = null;
            ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
            pagerView = null;
            nobleView.setOnClickListener((View.OnClickListener) null);
            nobleView = null;
            vipView.setOnClickListener((View.OnClickListener) null);
            vipView = null;
            packageView.setOnClickListener((View.OnClickListener) null);
            packageView = null;
            llcRootView.setOnClickListener((View.OnClickListener) null);
            llcRootView = null;
            rechargeView.setOnClickListener((View.OnClickListener) null);
            rechargeView = null;
        }
    }
}
