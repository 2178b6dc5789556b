/*
 * Binds each bonus record to one row of the income list, showing its source type, date and amount.
 */
package com.brirovio.dd.ui.me.account.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LiveDataBonus

class IncomeRecordAdapter : BaseQuickAdapter<LiveDataBonus, BaseViewHolder>(
    R.layout.income_record_item_layout
) {

    override fun convert(helper: BaseViewHolder, item: LiveDataBonus?) {
        // A null item sets no text, so the row keeps its previous content.
        item?.apply {
            with(helper) {
                setText(R.id.tv_title, fromType)
                setText(R.id.tv_time, date)
                // A plus sign is put in front of the amount, so 25 shows as "+25".
                setText(R.id.tv_income, "+" + amount)
            }
        }
    }
}
