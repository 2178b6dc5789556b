/*
 * Shows a centered dialog with a title, a message and confirm and cancel buttons, built on
 * BaseDialog. The factories put cancelable and auto_dismiss in the arguments bundle, and
 * readArguments copies them into fields. initViews wires the buttons, and bindViews copies any set
 * texts into the views and installs the back-key rule. A message set with setMsg reaches the view
 * only when bindViews runs afterwards.
 */
package com.brirovio.dd.ui.widget

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil

class GeneralDialog : BaseDialog() {

    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvMsg: AppCompatTextView
    private lateinit var tvConfirm: AppCompatTextView
    private lateinit var tvCancel: AppCompatTextView

    private var title: CharSequence? = null
    private var msg: CharSequence? = null
    private var confirmText: CharSequence? = null
    private var cancelText: CharSequence? = null
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    /**
     * Overwritten by readArguments, which falls back to false, not true, when the bundle lacks the
     * key.
     */
    private var cancelable = true
    private var autoDismiss = true
    private var cancelVisible: Boolean = true

    override fun getLayoutId(): Int {
        return com.brirovio.dd.R.layout.dialog_general_layout
    }

    /**
     * Screen width less 65 dp, which the centered gravity leaves as equal margins on both sides.
     */
    override fun getWidth(): Int {
        return ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(65)
    }

    override fun getGravity(): Int = Gravity.CENTER

    override fun readArguments(bundle: Bundle?) {
        // Reads the fragment's own arguments, so the values come from create(); without arguments
        // the field defaults stay.
        arguments?.apply {
            cancelable = getBoolean("cancelable", false)
            autoDismiss = getBoolean("auto_dismiss", true)
        }
    }

    override fun initViews(view: View) {
        tvTitle = view.findViewById(com.brirovio.dd.R.id.tv_title)
        tvMsg = view.findViewById(com.brirovio.dd.R.id.tv_msg)
        tvConfirm = view.findViewById(com.brirovio.dd.R.id.tv_confirm)
        tvCancel = view.findViewById(com.brirovio.dd.R.id.tv_cancel)
        tvCancel.visibility = if (cancelVisible) View.VISIBLE else View.GONE

        // The listener runs first; with autoDismiss false the dialog stays open until the caller
        // dismisses it.
        tvConfirm.setOnClickListener {
            confirmListener?.onClick(it)
            if (autoDismiss) {
                dismissAllowingStateLoss()
            }
        }
        tvCancel.setOnClickListener {
            cancelListener?.onClick(it)
            if (autoDismiss) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun bindViews() {
        // Null fields leave whatever text the layout defines.
        title?.let {
            tvTitle.text = it
        }
        msg?.let {
            tvMsg.text = it
        }
        confirmText?.let {
            tvConfirm.text = it
        }
        cancelText?.let {
            tvCancel.text = it
        }

        // Returning true consumes the event, so the back key is swallowed only when the dialog is
        // not cancelable; otherwise the default back handling runs.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !cancelable }
    }

    fun isAutoDismiss(): Boolean = autoDismiss

    fun getCancelListener(): View.OnClickListener? = cancelListener

    fun getConfirmListener(): View.OnClickListener? = confirmListener

    fun setMsg(msg: CharSequence?) {
        this.msg = msg
    }

    fun setConfirmListener(confirmListener: View.OnClickListener?) {
        this.confirmListener = confirmListener
    }

    companion object {
        fun createDefault() = create(true, true)

        fun create(cancelable: Boolean, autoDismiss: Boolean): GeneralDialog {
            val bundle = Bundle()
            bundle.putBoolean("cancelable", cancelable)
            bundle.putBoolean("auto_dismiss", autoDismiss)
            val dialog = GeneralDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
