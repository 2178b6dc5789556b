/*
 * Lists live-event tags with a cover image and the days remaining, and keeps a single selection in
 * each item's isSelected field. toggleSelection flips one item and clears the rest. hasSelected
 * reports whether any item is set, and convert copies the flag onto the whole row view.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LiveTagOptions
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.SpannableStringBuilderUtil

class LiveEventTagAdapter : BaseQuickAdapter<LiveTagOptions, BaseViewHolder>(R.layout.live_event_tag_item_layout) {

    override fun convert(helper: BaseViewHolder, item: LiveTagOptions?) {
        val ivTag = helper.getView<AppCompatImageView>(R.id.iv_tag)
        val tvTag = helper.getView<AppCompatTextView>(R.id.tv_tag)
        item?.run {

            helper.itemView.isSelected = isSelected

            ImageLoader.loadInto(mContext, coverUrl, ivTag)

            // validTime is compared against the current epoch milliseconds, and integer division
            // drops the remainder; for example, both 36 and 47 hours left give 1.
            var last = (validTime - System.currentTimeMillis()) / 1000 / 60 / 60 / 24

            // Expired tags, or tags with less than a day left, show 1 instead of 0 or a negative
            // number; for example, -3 becomes 1.
            if (last <= 0) last = 1

            // Only the day number is coloured within the "*N Day" text.
            tvTag.text = SpannableStringBuilderUtil.buildColorSpannable("*${last} Day", last.toString(), Color.parseColor("#FF4E83"))
        }
    }

    fun hasSelected(): Boolean {
        for (item in data) {
            if (item.isSelected) return true
        }
        return false
    }

    fun toggleSelection(position: Int) {
        // Negative positions, such as RecyclerView.NO_POSITION, leave the selection unchanged.
        // Positions past the end clear every item.
        if (position < 0) return
        for (i in data.indices) {
            if (i == position) {
                data[i].isSelected = !data[i].isSelected
            } else {
                data[i].isSelected = false
            }
        }
        notifyDataSetChanged()
    }
}
