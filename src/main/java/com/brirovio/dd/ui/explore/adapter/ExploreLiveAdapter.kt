/*
 * Fills an explore grid cell with the live's cover, requested with a query parameter asking for
 * WebP format, and with the anchor's name. Each part is skipped when the live or the user base is
 * null, and the recycled cell then keeps what it showed before.
 */
package com.brirovio.dd.ui.explore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.loader.ImageLoader

/**
 * 探索适配器
 *
 */
class ExploreLiveAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.item_explore_live) {

    override fun convert(helper: BaseViewHolder, anchor: Anchor?) {
        anchor?.run {
            live?.run {
                ImageLoader.loadSized(mContext, "$cover?x-oss-process=image/format,webp",
                        R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner,
                        helper.getView(R.id.item_live_iv_cover))
            }
            userBase?.run {
                helper.setText(R.id.item_live_tv_name, anchor.userBase.name)
            }
        }
    }

}
