/*
 * Lists emoji as text cells with at most one selected at a time. The selection is held in a flag
 * list alongside data, not on the Emoji objects. setNewData has to run before binding, because
 * convert and isItemSelected index the flag list by position. toggleSelection and clearSelection
 * update the flags and then redraw every row.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Emoji

class BulletScreenEmojiAdapter : BaseQuickAdapter<Emoji, BaseViewHolder>(R.layout.bullet_chat_emoji_item_layout) {

    /**
     * Flags are reset on each setNewData, so the list holds one unselected flag per row of the
     * new data.
     */
    private val selectionStates = ArrayList<Boolean>()

    override fun convert(helper: BaseViewHolder, item: Emoji?) {
        val appCompatTextView = helper.getView<AppCompatTextView>(R.id.emoji_iv)
        appCompatTextView.text = item?.unicode
        // The flag sets the text view's selected state, which its selector draws.
        val isSelected = selectionStates[helper.adapterPosition]
        appCompatTextView.isSelected = isSelected
    }

    fun isItemSelected(position: Int): Boolean {
        // There is no range check here, so the position must be below the data size.
        return selectionStates[position]
    }

    override fun setNewData(data: MutableList<Emoji>?) {
        super.setNewData(data)

        selectionStates.clear()
        for (i in data!!.indices) {
            selectionStates.add(false)
        }
    }

    fun clearSelection() {
        for (i in selectionStates.indices) {
            selectionStates[i] = false
        }
        notifyDataSetChanged()
    }

    fun toggleSelection(position: Int) {
        for (i in selectionStates.indices) {
            if (position == i) {
                // Toggling the selected row a second time deselects it, which leaves zero or one
                // flag true.
                selectionStates[position] = !selectionStates[position]
            } else {
                selectionStates[i] = false
            }
        }
        notifyDataSetChanged()
    }
}
