/*
 * Configures a dialog, through BaseDialog's override hooks, to show the turntable rule layout at
 * the bottom of the screen, using the BottomDialog theme and BaseDialog's default animation.
 */
package com.brirovio.dd.ui.live.dialog.turntable

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseDialog

class TurntableRuleDialog : BaseDialog() {

    companion object {

    }

    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    /**
     * Gravity.BOTTOM anchors the dialog window to the bottom edge, which matches the BottomDialog
     * theme returned above.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getAnimationStyle(): Int {
        return BaseDialog.defaultAnimationStyle()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_turntable_rule_layout
    }

    override fun setupListeners() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View) {
    }

}
