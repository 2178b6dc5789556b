/*
 * Hosts the full ranking page: a ViewPager of three SubRankFragment pages (received, sent, agency)
 * linked to a SlidingTabLayout. initData reads the requested rank type and period tag from the
 * arguments, turns the tag into a period index and configures every page through setters before
 * the pager adapter is built. initViews then binds the views, connects pager and tabs, applies the
 * title typeface and opens the page for the requested type.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.rank.RankTag;
import com.brirovio.dd.ui.rank.RankType;
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView;
import com.brirovio.dd.util.XStatusBarHelper;

import java.util.ArrayList;

/**
 * Contains three tabs: received, sent and agency rankings
 * Nested sub tab implementation is in {@link SubRankFragment}
 */
public class RankFragment extends BaseFragment {
    @BindView(R.id.rank_sl_tab)
    SlidingTabLayout mTabSl;
    @BindView(R.id.rank_vpr_pager)
    ViewPager mPagerVpr;
    @BindView(R.id.rank_tv_country)
    AppCompatTextView mCountryTv;

    /**
     * Main tab data
     */
    private String[] tabTitles;
    private RankTabAdapter tabAdapter;
    private ArrayList<SubRankFragment> subFragments;
    private String[] countries;
    private Unbinder unbinder;

    /**
     * Defaults used when the arguments are absent or hold an empty string.
     */
    private RankType rankType = RankType.RECV;
    private RankTag rankTag = RankTag.DAY;
    /**
     * Period index derived from rankTag in initData: DAY 0, WEEK 1, MONTH 2, anything else 0.
     */
    private int tabIndex;

    public static RankFragment newInstance(String rankType, String rankTag) {
        Bundle args = new Bundle();
        args.putString("rank_type", rankType);
        args.putString("rank_tag", rankTag);

        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rank;
    }

    /**
     * Nothing is loaded here; each SubRankFragment builds its own period pages in its lazyLoad.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Only non-empty strings replace the defaults.
            String rankTypeStr = args.getString("rank_type");
            if (!TextUtils.isEmpty(rankTypeStr)) {
                rankType = RankType.Companion.parseType(rankTypeStr);
            }

            String rankTagStr = args.getString("rank_tag");
            if (!TextUtils.isEmpty(rankTagStr)) {
                rankTag = RankTag.Companion.parseTag(rankTagStr);
            }
        }


        // create main tab
        tabTitles = new String[]{
                getString(R.string.tab_rank_received),
                getString(R.string.tab_rank_sent),
                getString(R.string.agency)};
        // Only one country is offered, and every page gets it.
        countries = new String[]{getString(R.string.indonesia)};

        switch (rankTag) {
            case DAY:
                tabIndex = 0;
                break;
            case WEEK:
                tabIndex = 1;
                break;
            case MONTH:
                tabIndex = 2;
                break;
            default:
                tabIndex = 0;
        }

        // create sub-tabs and add to list
        SubRankFragment tab2 = SubRankFragment.newInstance();
        SubRankFragment tab3 = SubRankFragment.newInstance();
        SubRankFragment tab4 = SubRankFragment.newInstance();

        // Only the page matching rankType gets the requested period index; the others open on day.
        // For example SEND with tag WEEK gives tab3 index 1 and tab2 and tab4 index 0. The type
        // codes 0, 1 and 2 follow the tab order.
        tab2.setCountry(countries[0]);
        tab2.setTabIndex((rankType == RankType.RECV) ? tabIndex : 0);
        tab2.setType(0);
        tab3.setCountry(countries[0]);
        tab3.setTabIndex((rankType == RankType.SEND) ? tabIndex : 0);
        tab3.setType(1);
        tab4.setCountry(countries[0]);
        tab4.setTabIndex((rankType == RankType.FAMILY) ? tabIndex : 0);
        tab4.setType(2);

        subFragments = new ArrayList<>();
        subFragments.add(tab2);
        subFragments.add(tab3);
        subFragments.add(tab4);
        // Pages are held by the child fragment manager, which ties them to this fragment.
        tabAdapter = new RankTabAdapter(getChildFragmentManager(), tabTitles, subFragments);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(RankFragment.this, view);
        XStatusBarHelper.applyStatusBarMargin(getContext(), view.findViewById(R.id.title_rl));

        mPagerVpr.setAdapter(tabAdapter);
        // A limit equal to the page count (3) keeps every page alive once created, so switching
        // tabs does not rebuild them.
        mPagerVpr.setOffscreenPageLimit(tabTitles.length);

        Typeface gilroyHeavyItalicTypeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface;
        mTabSl.setViewPager(mPagerVpr);
        // The tab titles exist once the pager is set; each takes the typeface.
        for (int i = 0; i < mTabSl.getTabCount(); i++) {
            mTabSl.getTitleView(i).setTypeface(gilroyHeavyItalicTypeface);
        }

        // jump to the page of the requested rank type
        switch (rankType) {
            case SEND:
                mPagerVpr.setCurrentItem(1);
                break;
            case RECV:
                mPagerVpr.setCurrentItem(0);
                break;
            case FAMILY:
                mPagerVpr.setCurrentItem(2);
                break;
            default:
                mPagerVpr.setCurrentItem(0);
        }
    }

    /**
     * Back closes the hosting activity; the rule icon opens the rank rule URL, with the user
     * parameters appended, in a web view.
     */
    @OnClick({R.id.rank_iv_back, R.id.rank_tv_country, R.id.iv_rule})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_iv_back:
                getActivity().finish();
                break;
            case R.id.iv_rule:
                startActivity(WebViewActivity.createIntent(getContext(),PageRouter.appendUserParams(UrlManager.getInstance().getRankRuleUrl(), "")));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Clears the bound views and the three click listeners set by the generated binding.
            unbinder.unbind();
        }

    }
}
