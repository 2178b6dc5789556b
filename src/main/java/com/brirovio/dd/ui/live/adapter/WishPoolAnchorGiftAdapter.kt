/*
 * Binds each wish pool gift as a read-only row with name, price, icon and a progress line of
 * received against wished count. A full bind in convert fills everything. A partial refresh whose
 * first payload is a WishPoolGift, such as the object WishPoolDataDiffImpl returns, rebinds only
 * the progress through bindProgress.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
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
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.SpannableStringBuilderUtil

/**
 * 主播心愿池礼物展示的 Adapter
 */
class WishPoolAnchorGiftAdapter :
    BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_wish_pool_edit) {

    override fun convert(helper: BaseViewHolder, item: WishPoolGift) {
        val giftRoot = helper.getView<LinearLayoutCompat>(R.id.gift_content)
        val addTv = helper.getView<TextView>(R.id.tv_add)
        val delIv = helper.getView<AppCompatImageView>(R.id.iv_del)
        // The delete and add controls are set INVISIBLE rather than GONE, so the shared row layout
        // keeps their space but offers no editing here.
        giftRoot.visibility = View.VISIBLE
        delIv.visibility = View.INVISIBLE
        addTv.visibility = View.INVISIBLE

        val icon = helper.getView<AppCompatImageView>(R.id.iv_gift_icon)
        val price = helper.getView<AppCompatTextView>(R.id.tv_gift_price)
        helper.setText(R.id.tv_gift_name, item.name)
        price.text = item.price.toString()
        ImageLoader.loadSized(
            mContext,
            item.iconUrl,
            R.drawable.ic_placeholder_gift,
            R.drawable.ic_placeholder_gift,
            icon
        )

        bindProgress(helper, item)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: WishPoolGift?, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        // Only the first payload is examined; a payload of any other type leaves the row as the
        // superclass call bound it.
        val p = payloads[0]
        if (p is WishPoolGift) {
            bindProgress(helper, p)
        }
    }

    private fun bindProgress(helper: BaseViewHolder, item: WishPoolGift?) {
        val progressTv = helper.getView<TextView>(R.id.tv_progress)
        val progressPgb = helper.getView<ProgressBar>(R.id.pgb_gift)
        val completeIv = helper.getView<ImageView>(R.id.iv_complete)
        item?.let {
            // Both branches run because rows are recycled: 5 of 5 or 7 of 5 shows the complete
            // mark, while 4 of 5 hides it.
            if (it.receiveCount >= it.wishCount) {
                completeIv.visibility = View.VISIBLE
            } else {
                completeIv.visibility = View.GONE
            }
            val recvCount = NumberFormater.formatCappedCount(it.receiveCount)
            // The formatted received count opens the text, e.g. "12/20", and is passed again with
            // a fixed color to the span builder; the wished count stays unformatted.
            progressTv.text = SpannableStringBuilderUtil.buildColorSpannable(
                "$recvCount/${it.wishCount}",
                recvCount,
                Color.parseColor("#FFFFA800")
            )
            // The bar's value comes from the raw, unformatted counts.
            progressPgb.progress =
                LiveUtil.calculateProgress(progressPgb, it.receiveCount, it.wishCount)
        }
    }
}
