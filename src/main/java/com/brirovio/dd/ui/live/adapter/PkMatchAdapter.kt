/*
 * Shows each item of the PK invite list as a circular image, handing the untyped item straight to
 * ImageLoader.loadCircle with the placeholder avatar as both drawable arguments.
 */
package com.brirovio.dd.ui.live.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader

class PkMatchAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.pk_invite_item_layout) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        ImageLoader.loadCircle(mContext,item,R.drawable.ic_placeholder_avatar,
            R.drawable.ic_placeholder_avatar,helper.getView<ImageView>(R.id.iv))
    }

}
