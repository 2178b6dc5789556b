/*
 * Bottom dialog that lists a live room's viewers in three swipeable tabs: audience, admins and
 * contribution ranking. onCreate reads ids, counts and the admin limit from the arguments,
 * registers with EventBus and builds the child fragments. onCreateView binds the layout and
 * attaches those fragments to the ViewPager and tab strip, and onActivityCreated then sizes the
 * window. Each AdminChangedEvent rewrites the admin tab title, and onDestroyView unregisters from
 * EventBus and releases the bindings.
 */
package com.brirovio.dd.ui.live.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.R;
import com.brirovio.dd.event.AdminChangedEvent;
import com.brirovio.dd.ui.live.adapter.AudienceTabAdapter;
import com.brirovio.dd.ui.live.fragment.AdminFragment;
import com.brirovio.dd.ui.live.fragment.AudienceFragment;
import com.brirovio.dd.ui.rank.fragment.LiveRankFragment;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceDialog extends BaseLiveDialog {

    @BindView(R.id.audience_sl_tab)
    SlidingTabLayout audienceSlTab;
    @BindView(R.id.audience_vpr_container)
    ViewPager mContainerVpr;

    private List<Fragment> fragments;
    private List<String> titles;
    private AudienceTabAdapter tabAdapter;

    private Unbinder unbinder;

    private boolean isAnchor;
    private long liveId;
    private long anchorId;
    private long audienceCount;
    private int adminLimit;

    /**
     * Absent keys fall back to Bundle defaults (false and 0); the EventBus registration made here
     * is undone in onDestroyView.
     */
    private void initArguments() {
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        isAnchor = bundle.getBoolean("is_anchor");
        liveId = bundle.getLong("live_id");
        anchorId = bundle.getLong("anchor_id");
        audienceCount = bundle.getLong("audience_count");
        adminLimit = bundle.getInt("admin_limit");
        fragments = new ArrayList<>();
        // Fragment order fixes tab positions: 0 audience, 1 admins, 2 ranking; titles must follow
        // the same order, and updateAdminCount relies on admins being index 1.
        fragments.add(AudienceFragment.newInstance(liveId));
        fragments.add(AdminFragment.newInstance(isAnchor, liveId, adminLimit));
        fragments.add(LiveRankFragment.Companion.newInstance(liveId, anchorId, false, isAnchor));
    }

    private void setupTabs() {
        titles = new ArrayList<>();
        titles.add(String.format(getString(R.string.audience_count), audienceCount));
        // The admin title starts from the arguments (0, adminLimit), e.g. (0, 5) for a limit of 5,
        // until onAdminChangedEvent supplies the real count.
        titles.add(String.format(getString(R.string.aud_admin_count), 0, adminLimit));
        titles.add(getString(R.string.contribution));
        tabAdapter = new AudienceTabAdapter(getChildFragmentManager(), fragments, titles);
        //ViewPager 设置适配器
        mContainerVpr.setAdapter(tabAdapter);
        // An offscreen limit equal to the page count (3) keeps every tab's fragment alive while
        // swiping, so none is rebuilt on return.
        mContainerVpr.setOffscreenPageLimit(fragments.size());
        //TabLayout 加载viewpager
        audienceSlTab.setViewPager(mContainerVpr);
    }

    private void updateAdminCount(int adminCount) {
        // Index 1 is the admin tab, matching its position in titles and fragments.
        TextView adminTv = audienceSlTab.getTitleView(1);
        adminTv.setText(String.format(getString(R.string.aud_admin_count), adminCount, adminLimit));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Full width, fixed 520 dp height converted to pixels, pinned to the bottom; done here
        // because the dialog and its window already exist by this callback.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(520));
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue, even when posted from the main
     * thread, so the title update runs after the poster's call returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAdminChangedEvent(AdminChangedEvent event) {
        updateAdminCount(event.getAdminCount());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has effect only before the dialog is created, which is why it runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_audience, null);
        unbinder = ButterKnife.bind(this, contentView);
        setupTabs();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initArguments so no event reaches updateAdminCount after the
        // tab views are released.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same state-loss-tolerant add as the other live dialogs; a failing transaction is only
        // logged.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("AudienceDialog", e.getLocalizedMessage());
        }
    }
}
