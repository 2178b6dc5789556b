/*
 * A dialog that only inflates the remaining-time layout and closes when its close icon is tapped;
 * it reads no arguments and loads no data.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.os.Bundle
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseDialog

class NobleRemainingTimeDialog : BaseDialog() {

    companion object {
        fun newInstance(): NobleRemainingTimeDialog {
            val args = Bundle()
            val fragment = NobleRemainingTimeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int =
        R.layout.dialog_noble_remaining_time_layout

    override fun initData(bundle: Bundle?) {}

    override fun initView(view: View) {
        // Uses state-loss-tolerant dismissal, so the close tap still works after state is saved.
        dialog?.findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
    }

}
