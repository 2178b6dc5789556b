/*
 * Fills a PhotoPreviewActivity's ViewPager and indicator layout fields from a source view. It also
 * adds a page-change listener that forwards each selected position to onPageChange. The unbind
 * method clears the fields and removes that same listener, and it throws if called a second time.
 */
package com.brirovio.dd.ui.photo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
    private PhotoPreviewActivity target;

    private View pageView;
    /**
     * The pager and the listener are both kept so unbind can remove this exact listener instance
     * from the same pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @UiThread
    public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.image_vp, "field 'mVp' and method 'onPageChange'");
        // castView fails with the field name in its message if the found view is not a ViewPager.
        target.mVp = Utils.castView(view, R.id.image_vp, "field 'mVp'", ViewPager.class);
        pageView = view;
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p0, float p1, int p2) {

            }

            @Override
            public void onPageSelected(int p0) {
                // Only page selections are forwarded; scroll progress and scroll state changes are
                // ignored.
                target.onPageChange(p0);
            }

            @Override
            public void onPageScrollStateChanged(int p0) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        target.mIndicatorLl = Utils.findRequiredViewAsType(source, R.id.indicator_ll, "field 'mIndicatorLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first means a second unbind throws at the check above.
        this.target = null;

        target.mVp = null;
        target.mIndicatorLl = null;

        ((ViewPager) pageView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        pageView = null;
    }
}
