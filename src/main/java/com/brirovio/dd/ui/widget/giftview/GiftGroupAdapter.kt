/*
 * Shows each group of gifts as its own four-column grid inside one outer list row. Each time
 * `convert` binds a row, it creates a new `GiftAdapter`, stores it in `adapterMap` under that
 * row's adapter position and wires its clicks. Outer callers then reach one group's inner adapter
 * through the update methods and `setAdapterExpanded` by that same position. Gift clicks update
 * `selectedGifts` for the group and are passed on through `giftItemClickListener`.
 */
package com.brirovio.dd.ui.widget.giftview

import android.util.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Gift

class GiftGroupAdapter(private val isAnchorMode: Boolean) :
    BaseQuickAdapter<ArrayList<Gift>, BaseViewHolder>(R.layout.gift_group_item_layout) {

    private var isExpanded = true
    /**
     * Inner grid adapters keyed by the outer position they were bound at; rebinding a position
     * replaces its entry, and a position not yet bound gives null, so the calls below then do
     * nothing.
     */
    private val adapterMap = ArrayMap<Int, GiftAdapter>()

    var giftItemClickListener: IOnGiftGroupItemClickListener? = null

    /**
     * 保存当前的选中的礼物
     */
    val selectedGifts = ArrayMap<Int, Gift?>()

    /**
     * Partial refresh: the payload goes to `notifyItemChanged`, so the inner adapter gets a
     * payload bind rather than a full rebind of that cell.
     */
    fun updateGiftItem(groupPosition: Int, itemPosition: Int, payload: Long) {
        adapterMap[groupPosition]?.notifyItemChanged(itemPosition, payload)
    }

    fun updateGiftItemPayload(groupPosition: Int, itemPosition: Int, payload: String) {
        adapterMap[groupPosition]?.notifyItemChanged(itemPosition, payload)
    }

    fun setAdapterExpanded(position: Int, isExpanded: Boolean) {
        adapterMap[position]?.setComboEnabled(isExpanded)
    }

    override fun convert(helper: BaseViewHolder, item: ArrayList<Gift>?) {
        item?.run {
            val rv = helper.getView<RecyclerView>(R.id.rv)
            val giftAdapter = GiftAdapter(isAnchorMode)
            // Captured once here, so the click listener below reports and records the group
            // position as it was at bind time.
            val position = helper.adapterPosition
            adapterMap[position] = giftAdapter
            // Must come after the map entry is stored, since `setAdapterExpanded` finds the
            // adapter through `adapterMap`.
            setAdapterExpanded(position, isExpanded)
            rv.layoutManager = GridLayoutManager(mContext, 4)
            giftAdapter.bindToRecyclerView(rv)
            giftAdapter.setOnGiftItemClickListener(object : GiftAdapter.OnGiftItemClickListener {
                override fun onGiftClick(itemPosition: Int, gift: Gift?) {
                    selectedGifts[position] = gift
                    giftItemClickListener?.onItemClick(position, itemPosition, gift)
                }

                override fun onComboEnd() {
                }
            })
            giftAdapter.setNewData(item)
        }
    }

    interface IOnGiftGroupItemClickListener {
        fun onItemClick(groupPosition: Int, itemPosition: Int, gift: Gift?)
    }
}
