/*
 * Shows the gift layout as a dialog that can't be cancelled: the OK button tells the listener
 * onConfirm and then dismisses, and the inherited close button still calls onClose.
 */
package com.brirovio.dd.ui.guard.dialog

import android.view.View
import android.os.Bundle
import com.brirovio.dd.R

class GuardGiftDialog : GuardBaseDialog() {

    companion object {}

    override fun getLayoutId() = R.layout.dialog_guard_gift

    override fun initData(bundle: Bundle?) {
        isCancelable = false
    }

    override fun initViews(view: View) {
        super.initViews(view)
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
    }

    override fun onDismissed() {
    }
}
