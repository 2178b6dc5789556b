/*
 * Binds UserRelation rows (avatar, name, labels) and keeps a list of selection flags alongside the
 * data, which sets the selected state of each row's iv_btn. setNewData rebuilds the flags with
 * every row selected. setItemSelected and isItemSelected write and read the flags by position and
 * ignore positions past the end. Taps on iv_btn reach the caller through the adapter's child-click
 * listener.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.UserRelation
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ui.widget.LabelView

class AdminAdapter2 : BaseQuickAdapter<UserRelation, BaseViewHolder>(R.layout.admin_item_layout) {

    /**
     * Holds one flag per row, indexed by adapter position. Its size changes only in setNewData, so
     * rows added any other way get no flag.
     */
    private val selectionStates = ArrayList<Boolean>()


    /**
     * Out-of-range positions are ignored. A valid change rebinds only that row, through
     * notifyItemChanged.
     */
    fun setItemSelected(position: Int, selected: Boolean) {
        if (position >= selectionStates.size) return
        selectionStates[position] = selected
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, item: UserRelation?) {
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val tv_label = helper.getView<LabelView>(R.id.label_view)
        val ivBtn = helper.getView<AppCompatImageView>(R.id.iv_btn)

        helper.addOnClickListener(R.id.iv_btn)
        item?.let {
            ivAvatar.loadAvatar(mContext, it.user.avatar)
            tvName.text = it.user.name

            tv_label.setData(it.user.labelList)

            // The flag is read by adapterPosition, so the button shows the state stored for the
            // row's current position.
            val isSelected = selectionStates[helper.adapterPosition]
            ivBtn.isSelected = isSelected
        }
    }

    fun isItemSelected(position: Int): Boolean {
        // Positions past the flag list read as unselected; for example, position 5 with three
        // flags returns false.
        return if (position >= selectionStates.size) false
        else selectionStates[position]
    }


    override fun setNewData(data: MutableList<UserRelation>?) {
        super.setNewData(data)
        // A null list keeps the old flags. Otherwise every row of the new data starts selected.
        data?.let {
            selectionStates.clear()
            for (i in it.indices) {
                selectionStates.add(true)
            }
        }
    }
}
