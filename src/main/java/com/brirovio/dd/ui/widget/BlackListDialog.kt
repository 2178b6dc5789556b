/*
 * Shows a centered confirmation dialog whose message embeds a name from the fragment arguments,
 * with that name tinted orange. newInstance stores the name in the arguments Bundle,
 * parseArguments reads it back into the name field, and setViewData formats it into the message.
 * Either button dismisses the dialog, and only the yes button then passes the click on to the
 * listener given through setListener.
 */
package com.brirovio.dd.ui.widget

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil

class BlackListDialog : BaseDialog() {

    private val tvContent by bindView<AppCompatTextView>(R.id.tv_content)

    companion object {
        fun newInstance(name: String) = BlackListDialog().apply {
            arguments = Bundle().apply { putString("name", name) }
        }
    }

    private var name = ""

    private var listener: View.OnClickListener? = null

    override fun getGravity() = Gravity.CENTER

    override fun getLayoutId() = R.layout.dialog_black_list_layout

    override fun getDialogWidth(): Int {
        // Leaves 32dp of margin on each side; for example, a 1080px-wide screen at 3x density
        // gives 1080 - 192 = 888px.
        return ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(64)
    }

    override fun parseArguments(savedInstanceState: Bundle?) {
        // A missing key leaves the name empty.
        arguments?.let { name = it.getString("name", "") }
    }

    override fun setViewData() {
        tvContent.text = SpannableStringBuilderUtil.buildColorSpannable(
            String.format(getString(R.string.blacklist_content1), name),
            name,
            Color.parseColor("#FFA800")
        )
    }

    override fun bindClickListeners(view: View) {
        dialog?.findViewById<View>(R.id.tv_no)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        dialog?.findViewById<View>(R.id.tv_yes)?.setOnClickListener {
            dismissAllowingStateLoss()
            // The listener runs after the dismiss call and receives the yes view; if setListener
            // was never called, yes only dismisses.
            listener?.onClick(it)
        }
    }

    fun setListener(listener: View.OnClickListener) {
        this.listener = listener
    }
}
