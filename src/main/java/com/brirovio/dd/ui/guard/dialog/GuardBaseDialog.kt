package com.brirovio.dd.ui.guard.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseDialog

abstract class GuardBaseDialog : BaseDialog() {
    /**
     * Told when the close button (onClose) or a subclass's OK button (onConfirm) is tapped; with
     * none set, those taps only close the dialog.
     */
    var listener: onGuardClistener? = null

    override fun getLayoutId() = R.layout.dialog_guard_open

    override fun getStyleRes() = R.style.Dialog

    override fun getGravity() = Gravity.CENTER

    override fun getDialogWidth() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Views are looked up on the dialog, not the passed view, so a null dialog silently leaves the
     * close button unwired.
     */
    override fun initViews(view: View) {
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            listener?.onClose()
            dismissAllowingStateLoss()
        }
    }

    interface onGuardClistener {
        fun onClose()
        /**
         * Default body lets close-only dialogs implement just onClose.
         */
        fun onConfirm() {}
    }
}
