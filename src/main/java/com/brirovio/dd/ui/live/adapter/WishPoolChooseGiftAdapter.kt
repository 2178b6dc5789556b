/*
 * Lets the user pick one gift, held by each gift's isSelected flag, while selectedPosition mirrors
 * it so the previous row can be cleared without a search. selectGift (by gid) and
 * setSelectedPosition (by index) clear the old row with a full rebind. They refresh the new row
 * with the "setBg" payload, which convertPayloads handles by toggling only the root's selected
 * state.
 */
package com.brirovio.dd.ui.live.adapter

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.ImageLoader

/**
 * 礼物选择 Adapter
 */
class WishPoolChooseGiftAdapter : BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_wish_pool_choose_gift) {

    // 选中的索引
    private var selectedPosition = -1

    /**
     * 选中礼物
     */
    fun selectGift(gid: Long, count: Int): Int {
        // The old selection is cleared before searching, so an unknown gid returns -1 with no gift
        // flagged.
        if (selectedPosition != -1) {
            data[selectedPosition].isSelected = false
            notifyItemChanged(selectedPosition)
        }
        var findIndex = -1
        // Every gift with a matching gid is flagged and gets count as its receiveCount; findIndex
        // ends at the last match.
        data.forEachIndexed { index, gift ->
            if (gift.gid == gid) {
                gift.isSelected = true
                gift.receiveCount = count
                findIndex = index
            }
        }
        return if (findIndex != -1) {
            selectedPosition = findIndex
            notifyItemChanged(findIndex, "setBg")
            findIndex
        } else
            -1
    }

    /**
     * 返回选中的礼物信息
     */
    fun getSelectedGift(): WishPoolGift? {
        // Reads the flags rather than selectedPosition and returns the first flagged gift, or
        // null.
        data.forEach {
            if (it.isSelected)
                return it
        }
        return null
    }

    fun setSelectedPosition(position: Int) {
        // Out-of-range positions and the already selected one are ignored, the latter to avoid
        // needless refreshes.
        if (position >= data.size)
            return
        if (position == selectedPosition)
            return
        if (selectedPosition != -1) {
            data[selectedPosition].isSelected = false
            notifyItemChanged(selectedPosition)
        }
        selectedPosition = position
        data[selectedPosition].isSelected = true
        notifyItemChanged(selectedPosition, "setBg")
    }

    override fun convert(helper: BaseViewHolder, item: WishPoolGift?) {
        val rootLl = helper.getView<LinearLayoutCompat>(R.id.root_ll)
        val tagIv = helper.getView<AppCompatImageView>(R.id.item_gift_iv_tag)
        val iconIv = helper.getView<AppCompatImageView>(R.id.item_gift_iv_icon)
        val diamondTv = helper.getView<AppCompatTextView>(R.id.item_gift_tv_diamond)

        // The item is asserted non-null; locating it by equality lets a full bind restore
        // selectedPosition from the flag when data arrives with a gift already selected.
        val positionInList = data.indexOf(item!!)
        if (item.isSelected) {
            selectedPosition = positionInList
        }
        rootLl.isSelected = item.isSelected

        helper.setText(R.id.item_gift_tv_name, item.name)
        diamondTv.text = "${item.price}"
        // A null or empty tag hides the tag view; otherwise the tag is loaded as an image.
        if (TextUtils.isEmpty(item.tag))
            tagIv.visibility = View.INVISIBLE
        else {
            tagIv.visibility = View.VISIBLE
            ImageLoader.loadInto(mContext, item.tag, tagIv)
        }
        ImageLoader.loadSized(
            mContext,
            item.iconUrl,
            R.drawable.ic_placeholder_gift,
            R.drawable.ic_placeholder_gift,
            iconIv
        )
    }

    override fun convertPayloads(helper: BaseViewHolder, item: WishPoolGift?, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)

        val p = payloads[0]
        // Any String payload only updates the selected state, skipping text and image loading.
        if (p is String) {
            val rootLl = helper.getView<LinearLayoutCompat>(R.id.root_ll)
            item?.let {
                rootLl.isSelected = it.isSelected
            }
        }
    }
}
