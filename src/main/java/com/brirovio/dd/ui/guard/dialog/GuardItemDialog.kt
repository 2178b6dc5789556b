/*
 * Shows one item as a dialog that can't be cancelled, with its title, image and detail taken from
 * resource ids passed as arguments. newInstance stores the ids in a Bundle, initData copies them
 * into fields, and initViews binds them to the views and wires OK to onConfirm followed by
 * dismiss.
 */
package com.brirovio.dd.ui.guard.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView

class GuardItemDialog : GuardBaseDialog() {

    companion object {
        /**
         * Takes resource ids, not text; the keys "name", "src" and "detail" must match the ones
         * initData reads.
         */
        fun newInstance(name: Int, src: Int, detail: Int): GuardItemDialog {
            val bundle = Bundle()
            bundle.putInt("name", name)
            bundle.putInt("src", src)
            bundle.putInt("detail", detail)
            val fragment = GuardItemDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)

    private val ivSrc: AppCompatImageView by bindView(R.id.iv_src)

    private val tvDetail: AppCompatTextView by bindView(R.id.tv_detail)

    private var titleResId = 0
    private var srcResId = 0
    private var detailResId = 0

    override fun getLayoutId() = R.layout.dialog_guard_item

    override fun initData(bundle: Bundle?) {
        isCancelable = false
        arguments?.run {
            titleResId = getInt("name")
            srcResId = getInt("src")
            detailResId = getInt("detail")
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Uses the ids that initData set. A missing argument leaves 0, which getString cannot
        // resolve, so the dialog must be built through newInstance.
        tvTitle.text = getString(titleResId)
        ivSrc.setImageResource(srcResId)
        tvDetail.text = getString(detailResId)
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
    }

    override fun onDismissed() {
    }

}
