/*
 * Full-screen photo pager. createIntent packs a list of URLs and a start index, and initData reads
 * them back. initViews builds one viewer fragment per URL, attaches them to the ViewPager and
 * creates a page indicator with the same count. Page selections reach onPageChange through the
 * generated binding, which keeps the indicator in step with the pager. Butter Knife is bound in
 * initViews and unbound in onDestroy.
 */
package com.brirovio.dd.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.widget.PageIndicator;
import com.brirovio.dd.util.BarUtils;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseActivity {
    @BindView(R.id.image_vp)
    ViewPager mVp;
    @BindView(R.id.indicator_ll)
    LinearLayout mIndicatorLl;
    private ArrayList<String> photoUrls;
    private ArrayList<PhotoViewerFragment> fragments;
    private PhotoViewerPagerAdapter pagerAdapter;
    private PageIndicator pageIndicator;
    private Unbinder unbinder;
    /**
     * Index of the photo shown first; it defaults to 0 when the intent has no "index" extra.
     */
    private int startIndex;

    public static Intent createIntent(Context context, ArrayList<String> photoUrls, int index) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("photo", photoUrls);
        intent.putExtra("index", index);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_preview;
    }

    /**
     * Overriding without calling super skips the base class status bar handling; initViews sets
     * the bar to black instead.
     */
    @Override
    protected void setStatusBar(int statusBarColor, boolean isDark) {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        photoUrls = getIntent().getStringArrayListExtra("photo");
        startIndex = getIntent().getIntExtra("index", 0);
        fragments = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        // Binding must come first so that mVp and mIndicatorLl are set before they are used below.
        unbinder = ButterKnife.bind(this);
        BarUtils.setStatusBarColor(this, Color.BLACK);
        // The intent must carry a "photo" list; with none, photoUrls is null and size() throws.
        for (int i = 0; i < photoUrls.size(); i++) {
            fragments.add(PhotoViewerFragment.Companion.newInstance(photoUrls.get(i)));
        }
        pagerAdapter = new PhotoViewerPagerAdapter(fragments, getSupportFragmentManager());
        mVp.setAdapter(pagerAdapter);
        // The indicator is created before setCurrentItem because moving to startIndex fires
        // onPageChange, which calls into pageIndicator.
        pageIndicator = new PageIndicator(this, mIndicatorLl, photoUrls.size(), startIndex);
        mVp.setCurrentItem(startIndex);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Unbinding before super removes the page listener and clears the bound view fields.
        unbinder.unbind();
        super.onDestroy();
    }

    @OnPageChange
    void onPageChange(int position) {
        // The position is zero-based, matching the startIndex given to the indicator.
        pageIndicator.setCurrentPage(position);
    }
}
