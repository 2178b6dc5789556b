/*
 * Grid of match prices where the entry at index 0 acts as an "all" choice and the rest can be
 * toggled one by one. selectPrice changes the select flags on the data items, convert renders each
 * entry's label and selected state, and getSelectedPrices turns the flags back into the price list
 * for the caller.
 */
package com.brirovio.dd.ui.videochat.adapter

import androidx.annotation.IntRange
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.MatchPrice

class MatchPriceAdapter : BaseQuickAdapter<MatchPrice, BaseViewHolder>(R.layout.match_price_item_layout) {

    /**
     * Positions past the end are ignored; negative values are kept out only by the annotation.
     */
    fun selectPrice(@IntRange(from = 0) position: Int) {
        if (position > data.size - 1) {
            return
        }

        // Choosing "all" clears every other flag, while choosing another price clears "all" and
        // flips that price, so "all" and single prices are never selected together through this
        // method.
        if (position == 0) {
            // 点击的是全部
            data[position].select = true
            // 将后续的都取消
            for (index in 1 until data.size) {
                data[index].select = false
            }
        } else {
            // 点击的是其他价格
            // 取消全部的选中状态
            data[0].select = false

            // 更新当前position的选中状态
            data[position].apply { select = !select }
        }

        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MatchPrice?) {
        item?.let {// 选中
            helper.getView<AppCompatTextView>(R.id.tv).apply {
                // Zero or negative prices are labelled as the random or all choice; the drawable
                // is cleared because a recycled view may still hold the diamond icon.
                if (it.price <= 0) {
                    // 全部
                    text = mContext.getString(R.string.all_random)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                } else {// 其他价格
                    text = String.format(
                        mContext.getString(R.string.diamond_for_min),
                        it.price
                    )
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_small, 0, 0, 0)
                }
            }

            helper.itemView.isSelected = it.select
        }
    }

    /**
     * Returns null for empty data. When "all" is selected with at least two entries, it returns
     * every price, including index 0, sorted ascending: prices [0, 20, 10] give [0, 10, 20].
     * Otherwise it returns the selected prices after index 0 in list order, so a one-entry list
     * yields an empty list even when selected.
     */
    fun getSelectedPrices(): ArrayList<Long>? {
        if (data.isNullOrEmpty()) {
            return null
        }

        val prices = ArrayList<Long>()
        if (data.size > 1 && data[0].select) {
            prices.addAll(data.map { it.price })
            prices.sort()
            return prices
        }

        for (index in 1 until data.size) {
            if (data[index].select) {
                prices.add(data[index].price)
            }
        }

        return prices
    }
}
