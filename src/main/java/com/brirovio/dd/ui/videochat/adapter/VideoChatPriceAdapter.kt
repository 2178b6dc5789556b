/*
 * Single-choice list of video chat prices shown as plain numbers. selectedPosition holds the
 * chosen index, -1 for none, and convert marks only that row as selected. Locked entries are
 * disabled and covered by disabled_view, whose clicks go to the child click listener.
 */
package com.brirovio.dd.ui.videochat.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.VideoChatPriceInfo

class VideoChatPriceAdapter : BaseQuickAdapter<VideoChatPriceInfo, BaseViewHolder>(R.layout.video_chat_price_item_layout) {
    /**
     * Holds an index, not a price, so it does not follow items that are inserted, removed or
     * reordered.
     */
    private var selectedPosition = -1
    override fun convert(helper: BaseViewHolder, item: VideoChatPriceInfo?) {
        item?.let {
            // 选中
            helper.itemView.isEnabled = !it.lock
            helper.itemView.isSelected = helper.adapterPosition == selectedPosition

            helper.getView<AppCompatTextView>(R.id.tv).also { tv ->
                helper.getView<View>(R.id.disabled_view).visibility = if (it.lock) View.VISIBLE else View.GONE
                tv.text = "${it.price}"
            }

            helper.addOnClickListener(R.id.disabled_view)
        }
    }

    /**
     * Does no bounds check; the value must be -1 or a valid index, or getSelectedPrice throws.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * When prices repeat, the last matching index wins; when none match, the earlier selection is
     * kept.
     */
    fun selectPrice(price: Long) {
        data.forEachIndexed { index, videoChatPriceInfo ->
            if (videoChatPriceInfo.price == price) {
                selectedPosition = index
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Returns 0 when nothing is selected.
     */
    fun getSelectedPrice(): Long {
        if (selectedPosition == -1) {
            return 0L
        }

        return data[selectedPosition].price
    }
}
