/*
 * Bottom dialog with a two-page pager, mode page first and invite page second, plus buttons that
 * open the record, rule and setup dialogs. onCreate reads the room id from the "lid" argument
 * written by newInstance. onCreateView binds the views and builds the pages, and onActivityCreated
 * sizes the window. The rule and setup buttons close this dialog and reopen their own dialog on
 * the parent LiveFragment, while the record dialog is stacked on this one. lockPager and
 * unlockPager let outside code freeze the pager and hide the title area.
 */
package com.brirovio.dd.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.event.HideKeyboardEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.WebToDialogType;
import com.brirovio.dd.ui.live.adapter.CommonTabAdapter;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.live.fragment.PkInviteFragment;
import com.brirovio.dd.ui.live.fragment.PkModeFragment;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.ScrollableViewPager;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * pk的弹窗，有模式和发起pk两个tab
 */
public class PkDialog extends BaseLiveDialog {


    @BindView(R.id.pk_sl_tab)
    SlidingScaleTabLayout mPkSlTab;
    @BindView(R.id.pk_iv_rule)
    AppCompatImageView mPkIvRule;
    @BindView(R.id.pk_pager)
    ScrollableViewPager mPkPager;
    @BindView(R.id.pk_iv_setup)
    AppCompatImageView mPkIvSetup;
    @BindView(R.id.title_container)
    View mTitleContainer;

    private List<String> tabTitles;
    private ArrayList<Fragment> fragments;
    private CommonTabAdapter tabAdapter;

    private Context context;
    private Unbinder unbinder;

    private long liveId;//直播id

    private void initViews() {
        //准备pk两个tab
        tabTitles = Arrays.asList(getString(R.string.pk_mode), getString(R.string.pk_invite));
        fragments = new ArrayList<>();
        fragments.add(PkModeFragment.Companion.newInstance(liveId));
        fragments.add(PkInviteFragment.newInstance(liveId));

        tabAdapter = new CommonTabAdapter(getChildFragmentManager(), fragments, tabTitles);
        mPkPager.setAdapter(tabAdapter);
        // The offscreen limit equals the page count, so neither page fragment is destroyed when
        // switching tabs.
        mPkPager.setOffscreenPageLimit(tabTitles.size());
        //默认显示模式
        mPkPager.setCurrentItem(0);
        mPkPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //离开发起pk页时收起键盘
                if (position != 1) {
                    // Page 1 is the invite fragment, added second above, so selecting any other
                    // page posts the event.
                    EventBus.getDefault().post(new HideKeyboardEvent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Linked last because the tab layout's setViewPager needs the pager to already have its
        // adapter.
        mPkSlTab.setViewPager(mPkPager);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // No-title style with the bottom dialog theme; cancelable lets the back key close it.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        setCancelable(true);
        Bundle arguments = getArguments();
        // Arguments must be present, and "lid" must match the key newInstance writes.
        liveId = arguments.getLong("lid");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and bound before initViews, because initViews uses the bound
        // pager and tab strip.
        View dialogView = View.inflate(getContext(), R.layout.pk_dialog_layout, null);
        unbinder = ButterKnife.bind(this, dialogView);
        initViews();
        return dialogView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        //宽度铺满，高度560dp，底部显示
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(560));
        win.setGravity(Gravity.BOTTOM);
    }

    //显示pk战绩
    private void showRecordDialog(){
        // Unlike the rule and setup dialogs, this one does not dismiss the PK dialog and is added
        // to its child fragment manager, so it stacks on top.
        PkRecordDialog.newInstance(0L).show(getChildFragmentManager(), "pk_record");
    }

    //显示pk规则
    private void showRuleDialog(){
        // Closes first, then opens the rule page in a web dialog on the parent fragment, passing
        // PkDialog's type name and the "rule=true" parameter. If the parent is not a LiveFragment,
        // nothing opens but this dialog is still dismissed.
        dismissAllowingStateLoss();
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof LiveFragment) {
            String pkUrl = PageRouter.appendUserParams(UrlManager.getInstance().getPkRankUrl(),"rule=true");
            WebViewDialog dialog = WebViewDialog.newInstance(pkUrl, WebToDialogType.PkDialog.name());
            dialog.show(parentFragment.getChildFragmentManager(), "PkRuleDialog");
        }
    }

    //显示pk设置
    private void showSetupDialog(){
        // Same pattern as the rule dialog: the setup dialog gets PkDialog's type name as its back
        // dialog and is shown from the parent LiveFragment; with any other parent only the dismiss
        // happens.
        dismissAllowingStateLoss();
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof LiveFragment) {
            PkSetupDialog dialog = PkSetupDialog.Companion.newInstanceWithBackDialog(WebToDialogType.PkDialog.name());
            dialog.show(parentFragment.getChildFragmentManager(), "pk_setup");
        }
    }

    /**
     * All three buttons share this handler and are told apart by view id; any other id falls
     * through with no action.
     */
    @OnClick({R.id.pk_iv_history, R.id.pk_iv_rule, R.id.pk_iv_setup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pk_iv_history:
                showRecordDialog();
                break;
            case R.id.pk_iv_rule:
                showRuleDialog();
                break;
            case R.id.pk_iv_setup:
                showSetupDialog();
                break;
        }
    }


    /**
     * Stops swiping between pages and hides the title container. The null checks make it a no-op
     * when the views are not bound yet or were cleared by onDestroyView.
     */
    public void lockPager() {
        if (mPkPager != null) {
            mPkPager.setScrollable(false);
        }
        if(mTitleContainer != null){
            mTitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses lockPager: swiping is turned back on and the title container is shown again, with
     * the same null checks.
     */
    public void unlockPager() {
        if (mPkPager != null) {
            mPkPager.setScrollable(true);
        }
        if(mTitleContainer != null){
            mTitleContainer.setVisibility(View.VISIBLE);
        }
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
     * Stores the room id under "lid", the key onCreate reads back.
     */
    public static PkDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("lid", liveId);
        PkDialog pkDialog = new PkDialog();
        pkDialog.setArguments(args);
        return pkDialog;
    }

    /**
     * Same approach as the choose dialog: adding with commitAllowingStateLoss keeps a late show
     * from throwing, and any IllegalStateException is only logged.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException error) {
            LogUtil.logError("PkDialog", error.getLocalizedMessage());
        }
    }
}
