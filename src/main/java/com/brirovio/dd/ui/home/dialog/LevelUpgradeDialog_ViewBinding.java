/*
 * Fills LevelUpgradeDialog's SVGA view field from the inflated layout and clears it again on
 * unbind. Creating it throws if the layout lacks that view id.
 */
package com.brirovio.dd.ui.home.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;

public class LevelUpgradeDialog_ViewBinding implements Unbinder {
    private LevelUpgradeDialog target;

    @UiThread
    public LevelUpgradeDialog_ViewBinding(LevelUpgradeDialog target, View source) {
        this.target = target;

        target.mLevelUpgradeSiv = Utils.findRequiredViewAsType(source, R.id.level_upgrade_siv_level_upgrade, "field 'mLevelUpgradeSiv'", SVGAImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LevelUpgradeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLevelUpgradeSiv = null;
    }
}
