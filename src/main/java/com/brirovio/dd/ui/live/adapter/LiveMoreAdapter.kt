/*
 * Builds the "more" panel as titled sections. Each section holds a horizontal RecyclerView with
 * its own LiveMoreItemAdapter. The section's type picks the child row layout, and the title can be
 * a string resource id or text. The parent's item click listener is passed down, so taps on child
 * items reach the same handler.
 */
package com.brirovio.dd.ui.live.adapter

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog

class LiveMoreAdapter : BaseQuickAdapter<LiveMoreDialog.Operate, BaseViewHolder>(R.layout.live_more_parent_layout) {

    private var visible = true

    override fun convert(helper: BaseViewHolder, item: LiveMoreDialog.Operate?) {
        val tvTitle: TextView = helper.getView<AppCompatTextView>(R.id.tv_title)
        val rv = helper.getView<RecyclerView>(R.id.rv)
        item?.let {
            // A new layout manager and child adapter are created on every bind, so a recycled row
            // never keeps the previous section's items.
            rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // Type 2 uses layout 2, types 1 and 3 share layout 3, and any other value uses the
            // default layout.
            val layoutId: Int = when (it.type) {
                2 -> R.layout.live_more_item_layout_2
                1, 3 -> R.layout.live_more_item_layout_3
                else -> R.layout.live_more_item_layout
            }
            val iAdapter = LiveMoreItemAdapter(layoutId)
            rv.adapter = iAdapter
            // An Int title is treated as a string resource id; anything else is cast to
            // CharSequence.
            if (it.title is Int)
                tvTitle.setText(it.title as Int)
            else
                tvTitle.text = it.title as CharSequence
            iAdapter.setNewData(it.items)
            // The shared listener is called with the child adapter and the child position, not the
            // section's.
            iAdapter.setOnItemClickListener(onItemClickListener)
        }
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }
}
