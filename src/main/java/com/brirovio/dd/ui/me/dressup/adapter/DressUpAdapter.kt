/*
 * Binds a mixed list of category title rows and dress-up item cards, and tracks one selected
 * position for highlighting. convert picks the row layout from itemType. Item cards get a quality
 * background and badge, the icon, a localized category name, the duration, and prices that are
 * shown only when above zero. setSelectedPosition moves the highlight by updating the on-screen
 * holders directly, and falls back to rebinding when the old row has no holder. getSelectedItem
 * reads the stored position. When the adapter is not selectable, the position is still recorded
 * but no highlight is ever drawn.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.SquareFrameLayout
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.StyleHelper

class DressUpAdapter(private val selectable: Boolean) :
    BaseMultiItemQuickAdapter<DressUpList, BaseViewHolder>(null) {

    /**
     * Starts at 0, so the first row counts as selected until setSelectedPosition is called.
     */
    private var selectedPosition = 0

    init {
        // item type 1: category title, 0: dress-up item
        addItemType(1, R.layout.dress_up_title_layout)
        addItemType(0, R.layout.dress_up_item_layout)
    }

    override fun convert(helper: BaseViewHolder, item: DressUpList?) {
        // Any item whose type is not 1, including a null item, takes the card branch below.
        if (item?.itemType == 1) {
            helper.getView<AppCompatTextView>(R.id.tv_title).text = item.category.title
        }
        else {
            val container = helper.getView<SquareFrameLayout>(R.id.fl_container)
            val preview = helper.getView<AppCompatImageView>(R.id.iv_preview)
            val level = helper.getView<AppCompatImageView>(R.id.iv_level)
            val time = helper.getView<AppCompatTextView>(R.id.tv_time)
            val category = helper.getView<AppCompatTextView>(R.id.category)
            val name = helper.getView<AppCompatTextView>(R.id.tv_name)
            val bean = helper.getView<AppCompatTextView>(R.id.tv_bean)
            val diamond = helper.getView<AppCompatTextView>(R.id.tv_diamond)
            val selectBg = helper.getView<View>(R.id.view_selected)

            // The !! means a null item or quality throws here rather than binding a blank card.
            applyQualityStyle(item?.quality!!, container, level)
            // The highlight is drawn only when the adapter is selectable and this holder's
            // position equals selectedPosition, so recycled holders are cleared as they rebind.
            selectBg.visibility = if (helper.adapterPosition == selectedPosition && selectable) View.VISIBLE else View.GONE

            ImageLoader.loadInto(mContext, item.iconUrl, preview)
            category.text = getCategoryName(item)
            // The day count is followed by a fixed suffix, for example 7 gives "7*D".
            time.text = item.days.toString() + "*D"
            name.text = item.name
            bean.text = NumberFormater.formatCompactNumber(item.bean)
            diamond.text = NumberFormater.formatCompactNumber(item.jewel)
            // A price of zero or less hides its label, so a bean-only item shows no diamond price.
            bean.visibility = if (item.bean > 0) View.VISIBLE else View.GONE
            diamond.visibility = if (item.jewel > 0) View.VISIBLE else View.GONE
        }
    }

    fun setSelectedPosition(position: Int) {
        // Reselecting the current position does nothing. Nothing is updated either while
        // selectedPosition is -1.
        if (selectedPosition == position) return
        if (selectedPosition != -1) {
            // Without selection, only the index is stored, so getSelectedItem still works and no
            // view is touched.
            if (!selectable) {
                selectedPosition = position
                return
            }

            var itemView = recyclerView.findViewHolderForLayoutPosition(selectedPosition) as BaseViewHolder?
            if (itemView == null) { // 可能未加载进缓存中
                // Rebinding makes convert hide the highlight, because selectedPosition is not yet
                // the old index at that point.
                notifyItemChanged(selectedPosition)
            } else {
                itemView.getView<View>(R.id.view_selected).visibility = View.GONE
            }

            // Updated before the lookup, so a new row that is not laid out yet will show the
            // highlight when convert binds it later.
            selectedPosition = position
            itemView = recyclerView.findViewHolderForLayoutPosition(selectedPosition) as BaseViewHolder?
            itemView?.getView<View>(R.id.view_selected)?.visibility = View.VISIBLE
        }
    }

    /**
     * The position must index into mData; on an empty list this throws.
     */
    fun getSelectedItem(): DressUpList = mData[selectedPosition]

    private fun applyQualityStyle(quality: String, container: View, level: AppCompatImageView) {
        container.setBackgroundResource(StyleHelper.getDressUpBg(quality))
        level.setImageResource(StyleHelper.getQualityIcon(quality))
    }

    private fun getCategoryName(item: DressUpList): String {
        // The translated name from I18nRepo, keyed by the item's type string, is preferred over
        // the built-in strings.
        var name = I18nRepo.getInstance().getResource(item.type)
        if (name.isEmpty()) {
            // For example, "BUBBLE" with no translation yields the store_bubble string; an unknown
            // type keeps the empty name.
            name = when(item.type) {
                "CAR" -> mContext.resources.getString(R.string.store_car)
                "HEAD_BOX" -> mContext.resources.getString(R.string.store_headwear)
                "BUBBLE" -> mContext.resources.getString(R.string.store_bubble)
                "COMBO" -> mContext.resources.getString(R.string.dress_up_combo)
                else -> name
            }
        }

        return name
    }

    companion object
}
