/*
 * Informational dialog built on BaseCommonDialog that tells the user how much strength accepting a
 * PK adds. newInstance stores the value under strong_value and readArguments reads it back.
 * initViews styles the shared title, button and tip, inflates dialog_pk_strong into flContainer,
 * and fills its text through updateStrongText.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseCommonDialog

/**
 * 接受pk强应用：
 *  文案+弹窗
 * */
class PkStrongDialog : BaseCommonDialog() {
    private var strongValue: Long = 0
    private var tvStrongTip: AppCompatTextView? = null

    private fun updateStrongText() {
        // For strongValue 30 the label is "+30", which is placed into the pk_strong_content format
        // and then highlighted inside the result. A missing argument gives "+0".
        val strongText = "+" + strongValue
        val content = String.format(getString(R.string.pk_strong_content), strongText)

        val strongLabelColor = Color.parseColor("#FF4E83")
        // tvStrongTip is set only in initViews, so a call before that renders nothing.
        tvStrongTip?.let {
            setHighlightText(it, content, strongText, strongLabelColor)
        }
    }

    override fun readArguments(bundle: Bundle?) {
        arguments?.apply {
            strongValue = getLong("strong_value")
        }
    }

    override fun initViews(view: View) {
        // The OK button and the close icon both simply dismiss the dialog.
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        tvTitle.text = getString(R.string.pk_strong_title)
        tvOk.setTextColor(resources.getColor(R.color.white))
        tvOk.setBackgroundResource(R.drawable.shape_232129_r24_bg)
        tvTip.setVisibility(View.VISIBLE)
        tvTip.text = getString(R.string.pk_strong_tip)

        val llContain = View.inflate(context, R.layout.dialog_pk_strong, null)
        llContain.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flContainer.addView(llContain)
        tvStrongTip = llContain.findViewById(R.id.tv_strong_tip);

        updateStrongText()
    }

    override fun observeData() {

    }

    companion object {
        fun newInstance(strongValue: Long): PkStrongDialog {
            val args = Bundle()
            args.putLong("strong_value", strongValue)
            val fragment = PkStrongDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
