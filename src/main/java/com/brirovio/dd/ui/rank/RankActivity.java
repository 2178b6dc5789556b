/*
 * Hosts a single RankFragment for a rank type and tag passed through the launching intent. start
 * packs both strings, initData reads them back, and initViews puts a fragment built from them into
 * the fragment_rank container. The status bar uses light mode unless the app is in night mode.
 */
package com.brirovio.dd.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.rank.fragment.RankFragment;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.XStatusBarHelper;

public class RankActivity extends BaseActivity {
    /**
     * These defaults are overwritten in initData; if the intent lacks the extras, getStringExtra
     * returns null and null is passed to the fragment.
     */
    private String rankType = RankType.RECV.name();
    private String rankTag = RankTag.DAY.name();

    public static void start(Context context, String rankType, String rankTag) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("rank_type", rankType);
        intent.putExtra("rank_tag", rankTag);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void setStatusBar(int statusBarColor, boolean isDark) {
        super.setStatusBar(statusBarColor, isDark);
        // Light status bar mode, with dark icons, in day mode, and the dark mode in night mode.
        XStatusBarHelper.setStatusBarLightMode(this, !AppUtil.isNightMode());
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        rankType = intent.getStringExtra("rank_type");
        rankTag = intent.getStringExtra("rank_tag");
    }

    @Override
    protected void initViews() {
        RankFragment fragment = RankFragment.newInstance(rankType, rankTag);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container, so running this again leaves one
        // fragment rather than stacking two.
        ft.replace(R.id.fragment_rank, fragment);
        ft.commit();
    }

    @Override
    protected void loadData() {

    }
}
