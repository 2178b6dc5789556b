/*
 * Shows a paid-translation prompt whose content depends on opt_type. "opt_charge" shows a diamond
 * price and a toggle to stop showing the tip; "opt_failed" shows a refund message and a retry
 * button. newInstance packs the type, list position and diamond count into the arguments, and
 * readArguments copies them into fields before initView builds the view. Clicks reach the host
 * only through a TranslateTipListener set with setListener; without one they just dismiss or
 * toggle.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.setHighlightImageSpanText
import com.brirovio.dd.ktex.setImageSpanText
import com.brirovio.dd.ui.dialogfix.BaseCommonDialog
import com.brirovio.dd.util.AntiShakeUtil

class LivePubTranslateTipDialog : BaseCommonDialog() {

    private var listener:  TranslateTipListener? = null

    /**
     * The list position this dialog refers to. It stays -1 until readArguments runs and is only
     * passed back through listener callbacks.
     */
    private var position = -1

    companion object {

        /*
        充值： opt_charge
        翻译失败重试： opt_failed
         */
        fun newInstance(
            opt: String,
            position: Int,
            diamond: Long
        ):  LivePubTranslateTipDialog {
            val bundle = Bundle()
            bundle.putString("opt_type", opt)
            bundle.putLong("diamond", diamond)
            bundle.putInt("position", position)

            val dialog =  LivePubTranslateTipDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private var optType: String? = null
    private var diamond = 0L

    override fun readArguments(bundle: Bundle?) {
        // reads the fragment arguments, not the saved state
        arguments?.let {
            optType = it.getString("opt_type")
            diamond = it.getLong("diamond")
            position = it.getInt("position")
        }
    }

    private var tvContainer: AppCompatTextView? = null

    private var checked = false//是否气泡提示，false为提示，true为不提示

    override fun initView(view: View) {
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            // Both known types call onConfirm with the same position. A null or unknown type calls
            // no listener and only dismisses.
            when (optType) {
                "opt_charge" -> {
                    listener?.onConfirm(position)
                    this.dismissAllowingStateLoss()
                }
                "opt_failed" -> {
                    listener?.onConfirm(position)
                    this.dismissAllowingStateLoss()
                }
            }
            this.dismissAllowingStateLoss()
        }
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            listener?.onClose(position)
            this.dismissAllowingStateLoss()
        }

        // A click that AntiShakeUtil.isFastClick flags within the 1000 ms window is ignored and
        // leaves the toggle unchanged.
        tvTip2.setOnClickListener{view ->
            if (!AntiShakeUtil.isFastClick(view, 1000)){
                if (checked){
                    checked = false
                    tvTip2.setImageSpanText(requireContext(), requireContext().getString(R.string.pub_translate_charge_notip), "[img]", R.drawable.icon_select_no, 0)
                } else{
                    checked = true
                    tvTip2.setImageSpanText(requireContext(), requireContext().getString(R.string.pub_translate_charge_notip), "[img]", R.drawable.icon_selected, 0)
                }
                // The listener gets the inverse of checked. Starting from false, the first click
                // sets checked to true, shows icon_selected and reports false.
                listener?.onCheckChanged(!checked)
            }
        }

        val containerView = View.inflate(context, R.layout.dialog_pub_translate_tip, null)
        containerView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        flContainer3.addView(containerView)

        tvContainer = containerView.findViewById(R.id.tv_container)

        // The white text on a black action background applies to both types.
        tvOk.setTextColor(resources.getColor(R.color.white))
        tvOk.setBackgroundResource(R.drawable.bg_black_action)

        when (optType) {
            "opt_charge" -> {
                tvOk.text = getString(com.brirovio.dd.R.string.confirm)

                tvTip2.visibility = View.VISIBLE
                // The icon starts as icon_select_no to match checked = false, so the first tap
                // switches it to icon_selected.
                tvTip2.setImageSpanText(requireContext(), requireContext().getString(R.string.pub_translate_charge_notip), "[img]", R.drawable.icon_select_no, 0)

                tvTitle3.text = getString(R.string.pub_translate_charge_title)
                // Formats the diamond count into the charge tip, so 50 gives text containing 50.
                // The same number as text, the color, the "[diamond]" marker and the small diamond
                // drawable are then handed to setHighlightImageSpanText.
                val tipText = String.format(getString(R.string.pub_translate_charge_tip), diamond)
                tvContainer?.apply {
                    setHighlightImageSpanText(requireContext(), tipText, diamond.toString(), Color.parseColor("#FF4E83"), 18, "[diamond]", R.drawable.ic_diamond_small, 0, 18)
                }
            }

            "opt_failed" -> {
                tvOk.text = getString(R.string.live_translate_retry)

                // The opt-out toggle is hidden on failure, so onCheckChanged cannot fire in this
                // case.
                tvTip2.visibility = View.GONE

                tvTitle3.text = getString(R.string.pub_translate_fail_title)
                tvContainer?.text = getString(R.string.pub_translate_fail_refund)
            }
        }
    }

    override fun initData() {
    }

    /**
     * Each callback carries the position given to newInstance, so the host can tell which item the
     * dialog was about.
     */
    interface TranslateTipListener {
        //适用于充值
        fun onCheckChanged(check: Boolean)

        //适用于充值 或者 重试
        fun onConfirm(position: Int)

        fun onClose(position: Int)
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setListener(listen: TranslateTipListener) {
        listener = listen
    }
}
