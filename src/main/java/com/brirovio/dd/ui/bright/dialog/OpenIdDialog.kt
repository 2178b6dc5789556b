/*
 * Dialog for opening or renewing an ID at a price per 30 days. newInstance packs price, edit_price
 * and renewal into the arguments. initData restores them and initView builds the texts from them.
 * Confirm only forwards the click to the listener from setSubmitListener and does not dismiss the
 * dialog; only cancel closes it.
 */
package com.brirovio.dd.ui.bright.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.SpannableStringBuilderUtil

/**
 * 开通(续费)光亮ID弹窗
 */
class OpenIdDialog : BaseDialog() {
    private val tvTitle by bindView<AppCompatTextView>(R.id.tv_title)
    private val tvMsg by bindView<AppCompatTextView>(R.id.tv_msg)
    private val llRenew by bindView<LinearLayoutCompat>(R.id.ll_renew)
    private val tvRenew by bindView<AppCompatTextView>(R.id.tv_renew)
    private val tvRenewPrice by bindView<AppCompatTextView>(R.id.tv_renew_price)
    private val tvCancel by bindView<AppCompatTextView>(R.id.tv_cancel)
    private val tvConfirm by bindView<AppCompatTextView>(R.id.tv_confirm)
    /**
     * Stays null until setSubmitListener is called, and while it is null, confirm does nothing.
     */
    private var submitListener: View.OnClickListener? = null
    private var price: Long = 0L    // 开通ID的费用
    private var renewal: Boolean = false // 是否为续费ID
    private var editPrice: Long = 0 // 修改ID的费用

    companion object {
        fun newInstance(
            price: Long,
            editPrice: Long = 0,
            renewal: Boolean? = false
        ): OpenIdDialog {
            val bundle = Bundle()
            bundle.putLong("price", price)
            bundle.putLong("edit_price", editPrice)
            // A null renewal is stored as false, so the dialog shows the opening text.
            bundle.putBoolean("renewal", renewal ?: false)
            return OpenIdDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.apply {
            price = getLong("price")
            editPrice = getLong("edit_price")
            renewal = getBoolean("renewal")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_open_id_layout
    }

    override fun initView(view: View) {
        // For a price of 100 the button reads "100/30Day".
        tvConfirm.text = "$price/30Day"
        tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        tvConfirm.setOnClickListener {
            submitListener?.onClick(tvConfirm)
        }
        // The renew row with editPrice appears only when renewal is false.
        llRenew.visibility = if (renewal) View.GONE else View.VISIBLE
        tvRenew.text = "${getString(R.string.renew)}:"
        tvRenewPrice.text =
            SpannableStringBuilderUtil.buildColorSpannable("$editPrice/30Day", "$editPrice",Color.parseColor("#FF4E83"))
        tvMsg.text = getString(if (renewal) R.string.renewal_super_id_tips else R.string.activating_super_id_tips)
    }

    fun setSubmitListener(listener: View.OnClickListener) {
        submitListener = listener
    }

    override fun getDialogWidth(): Int {
        // Both dimensions wrap their content, so the layout sets the dialog's size.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun releaseViews() {

    }


}
