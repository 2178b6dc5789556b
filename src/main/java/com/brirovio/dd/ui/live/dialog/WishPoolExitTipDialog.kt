/*
 * Confirmation prompt shown before leaving the wish pool editor. The caller sets an exit action
 * and then shows the dialog. Once the dialog exists, bindButtons wires exit to run that action and
 * then dismiss, while cancel only dismisses.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.brirovio.dd.R
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil

class WishPoolExitTipDialog : BaseLiveDialog() {
    /**
     * The caller sets this before showing the dialog; it is held only in this field and not in the
     * arguments.
     */
    private var onExitAction: (() -> Unit)? = null

    private fun bindButtons() {
        // The buttons are looked up on the created dialog, so they bind only once onCreateDialog
        // has run.
        dialog?.findViewById<View>(R.id.tv_exit)?.setOnClickListener {
            onExitAction?.invoke()
            dismissAllowingStateLoss()
        }

        dialog?.findViewById<View>(R.id.tv_cancel)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    fun setOnExitAction(onExitAction: () -> Unit) {
        this.onExitAction = onExitAction
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindButtons()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = View.inflate(context, R.layout.dialog_wish_pool_exit_tip, null)
        // The dialog is 311dp wide, wraps its height and is centered.
        return createFixedDialog(
            dialogView, false, R.style.BottomDialog,
            DensityUtil.dpToPx(311), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )
    }

    /**
     * A failed transaction is logged and the prompt is not shown, so the exit action does not run.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("WishPoolExitTipDialog", e.localizedMessage)
        }
    }
}
