/*
 * Bottom sheet dialog that pages between daily, weekly and monthly rank lists for one tid.
 * onCreate reads the arguments and builds the titles and the three page fragments into a
 * RankTabAdapter. onCreateView then binds the views and runs setupViews, which needs that adapter
 * and those titles, so this order must be kept. The tab bar and the pager follow each other:
 * selecting a tab moves the pager, and a page change, delivered through the generated binding,
 * selects the tab.
 */
package com.brirovio.dd.ui.rank.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter;
import com.brirovio.dd.ui.rank.fragment.DialogRankFragment;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RankDialog extends AppCompatDialogFragment {
    private RankTabAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Passed unchanged to every page fragment, together with contribution.
     */
    private long tid;
    private boolean contribution;
    private Unbinder unbinder;
    @BindView(R.id.rank_sl_tab)
    SegmentTabLayout mTabSl;
    @BindView(R.id.rank_vpr_pager)
    ViewPager mPagerVpr;

    /**
     * The pages must stay in the same order as tabTitles (day, week, month), because the pager
     * adapter pairs them by index.
     */
    private List<Fragment> createFragments() {
        DialogRankFragment tab1 = DialogRankFragment.newInstanceByTid(tid, contribution, RankPeriod.DAILY);
        DialogRankFragment tab2 = DialogRankFragment.newInstanceByTid(tid, contribution, RankPeriod.WEEKLY);
        DialogRankFragment tab3 = DialogRankFragment.newInstanceByTid(tid, contribution, RankPeriod.MONTHLY);
        List<Fragment> tabs = new ArrayList<>();
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        return tabs;
    }

    private void initAdapter() {
        tabTitles = new String[]{
                getString(R.string.tab_rank_day),
                getString(R.string.tab_rank_week),
                getString(R.string.tab_rank_month)
        };
        pagerAdapter = new RankTabAdapter(getChildFragmentManager(), tabTitles, createFragments());
    }

    private void readArguments() {
        // Assumes arguments were set; without them this call throws. Missing keys fall back to
        // Bundle defaults, 0 and false.
        Bundle args = getArguments();
        tid = args.getLong("tid");
        contribution = args.getBoolean("rank_contribution");
        initAdapter();
    }

    private void setupViews() {
        mPagerVpr.setAdapter(pagerAdapter);
        // A limit equal to the tab count (3) keeps every page alive, so switching tabs does not
        // rebuild a page or reload its list.
        mPagerVpr.setOffscreenPageLimit(tabTitles.length);
        mTabSl.setTabData(tabTitles);
        mTabSl.setCurrentTab(0);
        mTabSl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                mPagerVpr.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's window exists by this point; it is stretched to full width, 520 dp tall,
        // and pinned to the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(520));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which is why this happens in
        // onCreate rather than in a later callback.
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_rank, null);
        unbinder = ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if the view was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Called from the binding's onPageSelected, so swiping the pager also moves the tab highlight.
     */
    @OnPageChange(R.id.rank_vpr_pager)
    public void onPageChange(int index) {
        mTabSl.setCurrentTab(index);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog with commitAllowingStateLoss, so showing it after the host has saved its
        // state does not throw. An IllegalStateException from the transaction is logged, and the
        // dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("RankDialog", e.getLocalizedMessage());
        }
    }
}
