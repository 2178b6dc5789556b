/*
 * A confirmation dialog with an optional row the user can toggle. Callers set the content text,
 * whether the row shows and a confirm listener before the dialog is shown, because bindViews
 * copies those values into the views only once. Each click on the row flips its selected state,
 * and the confirm listener reads that state from the row view it is handed.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.DensityUtil

class KickBlackDialog : BaseDialog() {
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    private val tvContent: AppCompatTextView by bindView(R.id.tv_content)
    private val llBlack: LinearLayoutCompat by bindView(R.id.ll_black)
    private val ivBlack: AppCompatImageView by bindView(R.id.iv_black)
    private val tvCancel: AppCompatTextView by bindView(R.id.tv_cancel)
    private val tvConfirm: AppCompatTextView by bindView(R.id.tv_confirm)
    /**
     * These are held here until bindViews applies them, so changes made after the views are bound
     * do not reach the screen.
     */
    private var contentText: CharSequence = ""
    private var showBlack = false

    companion object {
        fun newInstance(): KickBlackDialog {
            val args = Bundle()
            val fragment = KickBlackDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_kick_black_layout
    }

    override fun getDialogWidth(): Int {
        // The width is fixed at 320 dp, converted to pixels for the current screen density.
        return DensityUtil.dpToPx(320)
    }

    override fun onInit(arguments: Bundle?) {

    }

    override fun bindViews(view: View) {
        tvContent.text = contentText
        // The row is GONE rather than INVISIBLE when hidden, so it takes no space in the layout.
        llBlack.visibility = if (showBlack) View.VISIBLE else View.GONE
    }

    override fun loadData() {
        llBlack.setOnClickListener {
            // The selected state flips on every click, so two clicks leave the row unselected
            // again.
            it.isSelected = !it.isSelected
        }
        tvCancel.setOnClickListener {
            // The dialog is dismissed before the cancel listener runs.
            dismissAllowingStateLoss()
            cancelListener?.onClick(it)
        }
        tvConfirm.setOnClickListener {
            // This passes the row rather than the clicked button, so the listener can read
            // llBlack.isSelected. The dialog stays open, so dismissing it is left to the listener.
            confirmListener?.onClick(llBlack)
        }
    }

    fun setShowBlack(value: Boolean) {
        this.showBlack = value
    }
    fun setConfirmListener(listener: View.OnClickListener) {
        confirmListener = listener
    }
    fun setContentText(text: CharSequence) {
        this.contentText = text
    }
}
