/*
 * Holds one ranking type (received, sent or agency) and switches between its day, week and month
 * pages with a SegmentTabLayout over a ViewPager. The host sets country, type and start index
 * through setters, and initData can overwrite country and type from arguments. initViews wires the
 * segment tabs, and lazyLoad builds the three TypeRankFragment pages from the stored values when
 * the page is first shown. Segment selection moves the pager, and page changes move the segment
 * back, so the two stay in step.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.RankCountryChangedEvent;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter;
import com.brirovio.dd.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Contains reference to nested tab: day, week, month
 */
public class SubRankFragment extends LazyFragment {
    @BindView(R.id.mPagerVpr)
    ViewPager mPagerVpr;
    @BindView(R.id.subRankTab)
    SegmentTabLayout subRankTab;

    private RankSubTabAdapter tabAdapter;
    private String[] tabNames;

    /**
     * country, type and tabIndex must be set before lazyLoad runs, because the pages copy country
     * and type when they are built there.
     */
    private String country;
    private int type;
    private int tabIndex;

    private Unbinder unbinder;

    /**
     * Builds the pages in the same order as the tab names (day, week, month), each with the same
     * country and type and its own RankPeriod.
     */
    private List<Fragment> createTypeFragments() {
        TypeRankFragment dayFragment = TypeRankFragment.newInstance();
        dayFragment.setCountry(country);
        dayFragment.setRankType(type);
        dayFragment.setRankPeriod(RankPeriod.DAILY);

        TypeRankFragment weekFragment = TypeRankFragment.newInstance();
        weekFragment.setCountry(country);
        weekFragment.setRankType(type);
        weekFragment.setRankPeriod(RankPeriod.WEEKLY);

        TypeRankFragment monthFragment = TypeRankFragment.newInstance();
        monthFragment.setCountry(country);
        monthFragment.setRankType(type);
        monthFragment.setRankPeriod(RankPeriod.MONTHLY);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(weekFragment);
        fragments.add(monthFragment);
        return fragments;
    }

    public static SubRankFragment newInstance() {
        return new SubRankFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sub_rank;
    }

    /**
     * When arguments exist they overwrite the setter values, with null and 0 for keys that are
     * missing.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            country = args.getString("country");
            type = args.getInt("type");
        }
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        tabNames = new String[]{getString(R.string.tab_rank_day),
                getString(R.string.tab_rank_week),
                getString(R.string.tab_rank_month)};

        subRankTab.setTabData(tabNames);
        subRankTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // A tapped segment moves the pager; onPageChange does the reverse for swipes.
                mPagerVpr.setCurrentItem(position);
            }
        });

    // Night mode gets no background; day mode gets the rounded white shape.
    subRankTab.setBackgroundResource(AppUtil.isNightMode() ? 0 : R.drawable.shape_round_white_32);
}

    @Override
    protected void lazyLoad() {
        // Pages are created only on first display, from the country and type stored at that
        // moment.
        tabAdapter = new RankSubTabAdapter(getChildFragmentManager(), createTypeFragments());
        mPagerVpr.setAdapter(tabAdapter);
        mPagerVpr.setOffscreenPageLimit(3);
        // Indices 1 and 2 pick week and month; 0 and any other value open the day page.
        switch (tabIndex) {
            case 1:
                mPagerVpr.setCurrentItem(1);
                break;
            case 2:
                mPagerVpr.setCurrentItem(2);
                break;
            case 0:
                mPagerVpr.setCurrentItem(0);
                break;
            default:
                mPagerVpr.setCurrentItem(0);
        }
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnPageChange
    public void onPageChange(int page) {
        // Keeps the selected segment matching the page after a swipe.
        subRankTab.setCurrentTab(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRankCountryChanged(RankCountryChangedEvent event) {
        // Stores the new country, which createTypeFragments hands to the pages it builds.
        country = event.getCountry();
    }
}
