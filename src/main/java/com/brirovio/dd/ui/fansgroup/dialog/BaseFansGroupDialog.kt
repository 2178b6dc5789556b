/*
 * Base for bottom-anchored fans group dialogs that use the BottomDialog style and a height of 555
 * dp converted to pixels. A rule button opens the fans group rule page.
 */
package com.brirovio.dd.ui.fansgroup.dialog

import android.view.Gravity
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.DensityUtil

abstract class BaseFansGroupDialog : BaseDialog() {

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutHeight(): Int {
        return DensityUtil.dpToPx(555)
    }

    override fun initViews(view: View) {
        // The safe calls mean that a missing dialog, or a layout without iv_rule, simply gets no
        // listener. The rule page is shown through childFragmentManager under the tag rule_dialog.
        dialog?.findViewById<View?>(R.id.iv_rule)?.setOnClickListener {
            val dialogUrl = UrlManager.getInstance().fansGroupRuleUrl
            WebViewDialog.newInstance(PageRouter.appendUserParams(dialogUrl, "")).show(childFragmentManager, "rule_dialog")
        }
    }
}
