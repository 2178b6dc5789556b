/*
 * Binds CountryTag items to text tags, marking the selected one as selected and drawing it in fake
 * bold; setSelectedPosition selects the item at the given index, clears the others and redraws the
 * list.
 */
package com.brirovio.dd.ui.home.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.CountryTag

class HotCountryAdapter : BaseQuickAdapter<CountryTag, BaseViewHolder>(R.layout.item_live_list_tag) {

    override fun convert(holder: BaseViewHolder, item: CountryTag?) {
        // The tag@ label lets the inner block read the CountryTag's isSelected, not the TextView's
        // own.
        item?.apply tag@{
            holder.getView<AppCompatTextView>(R.id.tv_live_list_tag).apply {
                isSelected = this@tag.isSelected
                text = name
                paint.isFakeBoldText = this@tag.isSelected
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        data.forEachIndexed { index, countryTag ->
            countryTag.isSelected = position == index
        }
        notifyDataSetChanged()
    }

}
