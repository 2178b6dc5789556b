package com.brirovio.dd.ui.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog

/**
 * A list of choices rising from the bottom, with Cancel under it. A tap on a choice closes the
 * list and tells the listener its position and text; Cancel closes it and tells the cancel
 * listener, when one is set.
 */
class CommListDialog(context: Context, private val listener: OnItemClickedListener) :
    FixedLeaksDialog(context, R.style.BottomDialog) {

    fun interface OnItemClickedListener {
        fun onItemClicked(position: Int, text: String)
    }

    fun interface OnCancelClickListener {
        fun onCancelClick(view: View)
    }

    private var cancelListener: OnCancelClickListener? = null
    private val itemsLayout: LinearLayout
    private val cancelView: TextView

    init {
        setContentView(R.layout.dialog_comm_list)
        itemsLayout = findViewById(R.id.ll_items)
        cancelView = findViewById(R.id.tv_cancel)
        cancelView.setOnClickListener {
            dismiss()
            cancelListener?.onCancelClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    fun setCancelListener(cancelListener: OnCancelClickListener?) {
        this.cancelListener = cancelListener
    }

    /**
     * Shows the list with these choices, in order.
     */
    fun showItems(items: List<String>) {
        itemsLayout.removeAllViews()
        val height = (52 * context.resources.displayMetrics.density).toInt()
        items.forEachIndexed { position, text ->
            val item = TextView(context)
            item.text = text
            item.gravity = Gravity.CENTER
            item.textSize = 16f
            item.setTextColor(0xFF333333.toInt())
            item.setOnClickListener {
                dismiss()
                listener.onItemClicked(position, text)
            }
            itemsLayout.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        }
        show()
    }
}
