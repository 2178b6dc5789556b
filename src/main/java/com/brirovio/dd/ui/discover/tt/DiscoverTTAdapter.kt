/*
 * Binds each anchor to a card showing its live's title, cover and tag images, plus the anchor's
 * name. One shared tag list is cleared and refilled on every bind and then handed to the label
 * view. An anchor with no live gets blank text, a placeholder cover and an empty tag list.
 */
package com.brirovio.dd.ui.discover.tt

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.model.Live
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.LabelView
import java.util.LinkedList

/**
 * 探探适配器
 *
 */
class DiscoverTTAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.item_discover_tantan) {

    /**
     * Reused across every bind, so each row's label view is given this same list instance, which
     * holds only the tags of the row bound last.
     */
    private val tagImages: LinkedList<String> = LinkedList<String>()

    override fun convert(helper: BaseViewHolder, anchor: Anchor?) {
        // A null item leaves the recycled row exactly as it was.
        if (null == anchor) {
            return
        }
        // Anchors without a live get an empty row, so the recycled row does not keep what the
        // previous item showed.
        val live: Live = anchor.live ?: run {
            helper.setText(R.id.tv_title, "").setText(R.id.tv_name, "")
                    .setImageResource(R.id.iv_cover, R.drawable.ic_placeholder_rect)
            tagImages.clear()
            helper.getView<LabelView>(R.id.label_lbv).setData(tagImages)
            return
        }
        val title: AppCompatTextView = helper.getView(R.id.tv_title)
        val name: AppCompatTextView = helper.getView(R.id.tv_name)
        val labelView: LabelView = helper.getView(R.id.label_lbv)
        title.text = live.title
        name.text = anchor.userBase.name
        ImageLoader.loadSized(mContext, live.cover, R.drawable.ic_placeholder_rect,
                R.drawable.ic_placeholder_rect, helper.getView(R.id.iv_cover))
        tagImages.clear()
        // A null or empty tag list leaves the shared list empty, so the label view receives no
        // tags.
        if (live.tagImageList != null && live.tagImageList.isNotEmpty()) {
            tagImages.addAll(live.tagImageList)
        }
        labelView.setData(tagImages)

    }

}
