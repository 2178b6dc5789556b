/*
 * Renders NobleEquity rows with a name and icon, and dims each row according to where it sits
 * relative to mPosition. setSelectedPosition stores that threshold and rebinds every row, so the
 * alpha rule is reapplied to all visible items at once.
 */
package com.brirovio.dd.ui.me.noble.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.NobleEquity
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.util.DensityUtil

class NobleAdapter : BaseQuickAdapter<NobleEquity, BaseViewHolder>(R.layout.noble_equity_item_layout) {
    /**
     * The initial -1 means no adapter position is below the threshold, so every row starts dimmed
     * to 0.4.
     */
    private var mPosition = -1
    override fun convert(helper: BaseViewHolder, item: NobleEquity?) {
        val iv = helper.getView<AppCompatImageView>(R.id.iv)
        val tv = helper.getView<GradientTextView>(R.id.tv)
        tv.setBold(true)
        item?.let {
            tv.text = it.getName()
            iv.setImageResource(it.getIcon())
        }
        // Items before the selected position are fully opaque, the rest are dimmed
        helper.itemView.alpha = when (helper.adapterPosition < mPosition) {
            true -> 1f
            else -> 0.4f
        }
        val lp = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // The last row gets a 50dp bottom margin and every other row gets 5dp. Both branches
        // assign the margin because a recycled view still carries the value from its previous
        // position.
        if (helper.adapterPosition == itemCount - 1) {
            lp.bottomMargin = DensityUtil.dpToPx(50)
        } else lp.bottomMargin = DensityUtil.dpToPx(5)
    }

    fun setSelectedPosition(pos: Int) {
        mPosition = pos
        notifyDataSetChanged()
    }
}
