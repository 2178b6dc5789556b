/*
 * Backs the editable wish pool gift list. A null entry is the trailing add slot, present while the
 * list has fewer than maxCount (3) entries. convert draws a gift with a delete button, or the add
 * label for null, and a delete click calls removeAt and then delAction. updateGift handles adding
 * (gid -1), replacing the gift with gid, and switching to an already listed gift, then restores
 * the add slot.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.SpannableStringBuilderUtil

/**
 * 心愿池礼物编辑界面的 Adapter
 */
class WishPoolEditGiftAdapter :
    BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_wish_pool_edit) {
    // 最多显示的礼物数量
    private val maxCount = 3
    // 点击删除按钮后的动作
    private var delAction: (() -> Unit)? = null

    fun setDelAction(action: () -> Unit) {
        delAction = action
    }

    fun removeAt(position: Int) {
        remove(position)
        // E.g. removing the first of three gifts leaves [g2, g3], whose last entry is a gift and
        // size is 2, so a null add slot is appended.
        if (data[data.size - 1] != null && data.size < maxCount) {
            data.add(null)
            notifyItemInserted(data.size - 1)
        }
    }

    fun addGift(gift: WishPoolGift?) {
        // A gid of -1 tells updateGift that no gift is being replaced.
        updateGift(-1, gift)
    }

    fun setGifts(gifts: ArrayList<WishPoolGift?>) {
        // Mutates the passed list: two gifts become three rows with the add slot, while three
        // gifts stay as they are.
        if (gifts.size < maxCount)
            gifts.add(null)
        setNewData(gifts)
    }

    /**
     * 更新数据
     */
    fun updateGift(gid: Long, gift: WishPoolGift?) {
        // A null gift just appends an add slot, whatever the list size.
        if (gift == null) {
            data.add(null)
            notifyItemInserted(data.size - 1)
            return
        }
        var findIndex = -1
        // findIndex ends at the last entry whose gid equals the new gift's.
        data.forEachIndexed { index, g ->
            if (g != null && g.gid == gift.gid)
                findIndex = index
        }
        // 礼物已在列表中且与原礼物相同，直接修改
        if (findIndex != -1 && gid == gift.gid) {
            // The same gift was edited again, so its entry is replaced in place, e.g. to carry new
            // counts.
            data[findIndex] = gift
            notifyItemChanged(findIndex)
            return
        }
        // 修改的礼物不在列表中
        if (findIndex == -1) {
            // 添加
            if (gid == -1L) {
                // 礼物不满，把最后一个位置替换为 gift
                if (data.filterNotNull().size < maxCount)
                    // Adding overwrites the last slot when fewer than three gifts exist, e.g. [g1,
                    // null] becomes [g1, g2] and then [g1, g2, null].
                    data[data.size - 1] = gift
                if (data.size < maxCount)
                    data.add(null)
                notifyDataSetChanged()
            } else {
                // 替换原礼物
                var originIndexInPK = -1
                // If gid is not in the list, nothing changes and no refresh is sent.
                data.forEachIndexed { index, g ->
                    if (g != null && g.gid == gid)
                        originIndexInPK = index
                }
                if (originIndexInPK != -1) {
                    data[originIndexInPK] = gift
                    notifyItemChanged(originIndexInPK)
                }
            }
        } else { // 修改的礼物已经在列表中

            // 修改已有礼物为其他礼物
            data[findIndex] = gift
            // 查找原礼物
            var originIndexInPK = -1
            // The old gift is removed after the chosen gift takes its own row, so two rows merge:
            // [g1, g2, null] updated from g1 to g2 becomes [g2, null].
            data.forEachIndexed { index, g ->
                if (g != null && g.gid == gid)
                    originIndexInPK = index
            }
            // 查到原礼物，则移除原礼物
            if (originIndexInPK != -1)
                data.removeAt(originIndexInPK)
            // The add slot is re-appended only when the last entry is a gift and fewer than three
            // rows remain.
            if (data[data.size - 1] != null && data.size < maxCount)
                data.add(null)
            notifyDataSetChanged()
        }
    }

    override fun convert(helper: BaseViewHolder, item: WishPoolGift?) {
        LogUtil.logDebug("convert", "position = ${helper.adapterPosition}")
        val giftRoot = helper.getView<LinearLayoutCompat>(R.id.gift_content)
        val addTv = helper.getView<TextView>(R.id.tv_add)
        val progressTv = helper.getView<TextView>(R.id.tv_progress)
        val delIv = helper.getView<AppCompatImageView>(R.id.iv_del)
        val progressPgb = helper.getView<ProgressBar>(R.id.pgb_gift)
        item?.let {
            giftRoot.visibility = View.VISIBLE
            delIv.visibility = View.VISIBLE
            addTv.visibility = View.INVISIBLE

            val icon = helper.getView<AppCompatImageView>(R.id.iv_gift_icon)
            val price = helper.getView<AppCompatTextView>(R.id.tv_gift_price)
            helper.setText(R.id.tv_gift_name, it.name)
            price.text = it.price.toString()
            ImageLoader.loadSized(
                mContext,
                it.iconUrl,
                R.drawable.ic_placeholder_gift,
                R.drawable.ic_placeholder_gift,
                icon
            )
            // The index is looked up at click time, so it follows the item after earlier rows were
            // removed.
            delIv.setOnClickListener { _ ->
                val indexOf = data.indexOf(it)
                removeAt(indexOf)
                delAction?.invoke()
            }
            val recvCount = NumberFormater.formatCappedCount(it.receiveCount)
            progressTv.text = SpannableStringBuilderUtil.buildColorSpannable(
                "$recvCount/${it.wishCount}",
                recvCount,
                Color.parseColor("#FFFFA800")
            )
            progressPgb.progress =
                LiveUtil.calculateProgress(progressPgb, it.receiveCount, it.wishCount)
        } ?: let {
            giftRoot.visibility = View.INVISIBLE
            delIv.visibility = View.INVISIBLE
            addTv.visibility = View.VISIBLE
        }
    }
}
