/*
 * A centered confirm/cancel dialog built on BaseDialog. The factory stores the cancelable and
 * auto-dismiss flags in the fragment arguments, and readArguments copies them back into fields.
 * Callers set the texts, cancel visibility and click listeners through public properties.
 * initViews wires the buttons so each one runs its listener and then dismisses when auto-dismiss
 * is on. updateViews applies the texts and installs the back-key handler.
 */
package com.brirovio.dd.ui.me.setting.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil

class LogoutDialog: BaseDialog() {

    companion object {

        /**
         * Both flags are true, so the back key can close the dialog and either button closes it
         * after its listener runs.
         */
        fun newInstance() = newInstance(true, true)

        fun newInstance(cancelable: Boolean, autoDismiss: Boolean): LogoutDialog {
            val bundle = Bundle()
            bundle.putBoolean("cancelable", cancelable)
            bundle.putBoolean("auto_dismiss", autoDismiss)
            return LogoutDialog().apply {
                arguments = bundle
            }
        }
    }

    private val tvTitle by bindView<AppCompatTextView>(R.id.tv_title)
    private val tvContent by bindView<AppCompatTextView>(R.id.tv_content)
    private val tvConfirm by bindView<AppCompatTextView>(R.id.tv_confirm)
    private val tvCancel by bindView<AppCompatTextView>(R.id.tv_cancel)

    private var cancelable = true
    private var autoDismiss = true

    var titleText: CharSequence? = null
    var contentText: CharSequence? = null
    var confirmText: CharSequence? = null
    var cancelText: CharSequence? = null
    var cancelVisible = true

    // 点确认
    var confirmListener: View.OnClickListener? = null
    // 点取消
    var cancelListener: View.OnClickListener? = null

    val isAutoDismiss: Boolean
        get() = autoDismiss

    override fun getGravity() = Gravity.CENTER

    override fun getLayoutId(): Int = R.layout.dialog_logout_layout

    /**
     * The dialog is 64dp narrower than the screen, so Gravity.CENTER leaves about 32dp on each
     * side.
     */
    override fun getDialogWidth() = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(64)

    /**
     * This ignores the bundle parameter and reads the fragment's own arguments. When a key is
     * missing, cancelable falls back to false, not the field's true.
     */
    override fun readArguments(bundle: Bundle?) {
        val args = arguments
        if (args != null) {
            cancelable = args.getBoolean("cancelable", false)
            autoDismiss = args.getBoolean("auto_dismiss", true)
        }
    }

    override fun initViews(view: View) {
        // cancelVisible is read only here, so changing it after the views are built does not hide
        // the button.
        tvCancel.visibility = if (cancelVisible) View.VISIBLE else View.GONE
        tvConfirm.setOnClickListener {
            // The listener runs before the dismiss, so it still sees a showing dialog.
            confirmListener?.onClick(it)
            if (isAutoDismiss) {
                dismissAllowingStateLoss()
            }
        }
        tvCancel.setOnClickListener {
            cancelListener?.onClick(it)
            if (isAutoDismiss) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun updateViews() {
        // A null property leaves the layout's own text in place instead of clearing it.
        titleText?.let { tvTitle.text = it }
        contentText?.let { tvContent.text = it }
        confirmText?.let { tvConfirm.text = it }
        cancelText?.let { tvCancel.text = it }
        // When dialog is null, no key listener is installed and the back key is left to the
        // default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            handleKeyEvent(dialog, keyCode, event)
        }
    }

    // Consumes the back key while the dialog is not cancelable
    private fun handleKeyEvent(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes both the down and up back events. Every other key falls through.
        return keyCode == KeyEvent.KEYCODE_BACK && !cancelable
    }
}
