/*
 * Binds wish-pool gifts into a list, showing each gift's name, icon and a "(received/wanted)"
 * count whose received part is colored. Claimed gifts are tracked by string keys built from the
 * current pool id, gift id and wish count, in one set shared by every instance.
 * findFirstUnclaimedIndex uses that set to find the first finished gift not yet claimed. A
 * count-only change can be rebound through a payload, which redraws just the count text.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.SpannableStringBuilderUtil

/**
 * Wish 礼物奖池贡献礼物
 */
class LiveWishAdapter constructor(private var poolId: Long) : BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_live_wish) {
    companion object {
        // 记录已领取的领取
        private val claimedKeys = HashSet<String>()
    }

    private fun buildKey(gid: Long, wishCount: Int): String {
        // The three numbers are joined with no separator, e.g. pool 12, gift 3, wish count 5 gives
        // "1235", and poolId is read at call time.
        return "$poolId$gid$wishCount"
    }

    private fun bindCount(helper: BaseViewHolder, item: WishPoolGift?) {
        val tvGiftCount = helper.getView<TextView>(R.id.tv_gift_count)
        // A null item leaves the count view exactly as it was.
        item?.let {
            tvGiftCount.visibility = View.VISIBLE
            val receiveCount = NumberFormater.formatCappedCount(it.receiveCount)
            val str = "($receiveCount/${it.wishCount})"
            // The formatted received count is both the start of str and the text passed in to be
            // colored, e.g. 3 of 10 shows "(3/10)" with the received part in orange.
            val span = SpannableStringBuilderUtil.buildColorSpannable(str, receiveCount, Color.parseColor("#FFFFA800"))
            tvGiftCount.text = span
        }
    }

    /**
     * 获取第一个未领取的奖励
     */
    fun findFirstUnclaimedIndex(): Int {
        // Walks the data in list order and returns the first index of a gift that has reached its
        // wish count and whose key is not in claimedKeys, or -1 when there is none or the list is
        // empty.
        for ((index, item) in data.withIndex()) {
            // 愿望已完成的礼物，才需要检测是否已领取
            if (item.receiveCount >= item.wishCount) {
                val key = buildKey(item.gid, item.wishCount)
                if (!claimedKeys.contains(key)) {
                    return index
                }
            }
        }
        return -1
    }

    fun updatePoolId(poolId: Long) {
        // Only changes the keys that later buildKey calls produce; nothing is rebound.
        this.poolId = poolId
    }

    override fun convert(helper: BaseViewHolder, item: WishPoolGift?) {
        val tvGiftName = helper.getView<TextView>(R.id.tv_gift_name)
        val ivGiftIcon = helper.getView<ImageView>(R.id.iv_gift_icon)
        item?.let {
            tvGiftName.text = it.name
            ImageLoader.loadInto(mContext, it.iconUrl, ivGiftIcon)
        }
        // 当前奖池送出的礼物
        bindCount(helper, item)
    }


    override fun convertPayloads(helper: BaseViewHolder, item: WishPoolGift?, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        // Only the first payload is read; when it is a WishPoolGift, that object rather than the
        // bound item supplies the numbers for the count text.
        val payload = payloads[0]
        if (payload is WishPoolGift) {
            bindCount(helper, payload)
        }
    }
}
