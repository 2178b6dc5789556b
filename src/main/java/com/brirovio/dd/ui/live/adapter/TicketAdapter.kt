/*
 * Shows time-charge options as price cells, one of which can be marked as chosen. The choice is
 * stored on each TimeCharge through setChecked and checked, and convert shows it as the root
 * view's selected state. selectPosition changes the choice and getCheckedCharge reads it back.
 */
package com.brirovio.dd.ui.live.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.TimeCharge

class TicketAdapter : BaseQuickAdapter<TimeCharge, BaseViewHolder>(R.layout.ticket_item_layout) {

    /**
     * Clears every item first, so after this call exactly one item is checked; pos must be a valid
     * index into mData.
     */
    fun selectPosition(pos: Int) {
        mData.forEach {
            it.setChecked(false)
        }
        mData[pos].setChecked(true)
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TimeCharge?) {
        val rootView = helper.getView<ViewGroup>(R.id.root_view)
        item?.let {
            helper.setText(R.id.tv, it.price.toString())
            rootView.isSelected = it.checked()
        }
    }


    fun getCheckedCharge():TimeCharge?{
        // Returns the first checked charge in list order, or null if none is checked or the list
        // is empty.
        data.forEach { charge->
            if(charge.checked()){
                return charge
            }
        }
        return null
    }

}
