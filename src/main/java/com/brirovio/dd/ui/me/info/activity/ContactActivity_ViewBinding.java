/*
 * Connects ContactActivity's view fields and handlers to views found under source, and releases
 * them again in unbind. The constructor finds each view by id, stores it on the activity and
 * attaches listeners. Page selection calls onPageChange, and clicks on the lock and back views
 * call onViewClicked. The views and the page listener are kept here so unbind can detach exactly
 * what was attached.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.brirovio.dd.R;

public class ContactActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, which is how a second unbind call is detected.
     */
    private ContactActivity target;

    private View viewPagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View lockView;
    private View backView;

    @UiThread
    public ContactActivity_ViewBinding(final ContactActivity target, View source) {
        this.target = target;

        target.contactSlTab = Utils.findRequiredViewAsType(source, R.id.contact_sl_tab, "field 'contactSlTab'", SegmentTabLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onPageChange'");
        target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        viewPagerView = view;
        // Only page selection is forwarded. Scroll progress and scroll-state changes never reach
        // the activity.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        view = Utils.findRequiredView(source, R.id.iv_lock, "field 'mIvLock' and method 'onViewClicked'");
        target.mIvLock = Utils.castView(view, R.id.iv_lock, "field 'mIvLock'", AppCompatImageView.class);
        this.lockView = view;
        // The debouncing listener drops rapid repeat clicks, which also keeps a fast double tap
        // from opening the lock dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactActivity target = this.target;
        // A second call fails here instead of working on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contactSlTab = null;
        target.viewPager = null;
        target.mIvLock = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
        lockView.setOnClickListener(null);
        lockView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
