/*
 * Shows a one-button guide about the translate feature. It sets the base dialog's title and
 * confirm text, then inflates the gift-guide layout into flContainer3 with the translate image and
 * guide text. The ok button and the close icon both dismiss it.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseCommonDialog

class LivePubTranslateGuideDialog : BaseCommonDialog() {

    companion object {

        /**
         * The bundle has no entries, and readArguments reads nothing, so the dialog looks the same
         * every time.
         */
        fun newInstance(): LivePubTranslateGuideDialog {
            val bundle = Bundle()

            val dialog = LivePubTranslateGuideDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun readArguments(bundle: Bundle?) {
    }

    private var ivGiftShow: AppCompatImageView? = null
    private var tvGiftShow: AppCompatTextView? = null

    override fun initView(view: View) {

        // Both tv_ok and iv_close only dismiss. dismissAllowingStateLoss is used so a click after
        // the host has saved its state does not throw.
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            this.dismissAllowingStateLoss()
        }

        tvOk.text = getString(R.string.pub_translate_guide_know)

        tvTitle3.text = getString(R.string.pub_translate_function)

        // The gift-guide layout is reused here, and its image and text are replaced below.
        // Wrap-content keeps the block at its own measured size inside flContainer3.
        val containerView = View.inflate(context, R.layout.dialog_gift_guide, null)
        containerView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        flContainer3.addView(containerView)

        // These fields stay null until initView runs, which is why they are accessed with safe
        // calls.
        ivGiftShow =containerView.findViewById(R.id.iv_gift_show)
        tvGiftShow =containerView.findViewById(R.id.tv_gift_show)

        ivGiftShow?.setImageResource(R.drawable.icon_translate_guide)

        tvGiftShow?.text = getString(R.string.pub_translate_guide)

    }

    override fun initData() {
    }
}
