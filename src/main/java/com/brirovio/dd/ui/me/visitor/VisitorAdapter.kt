/*
 * Binds each Visitor.VisitorUserBase to a footprint row showing the avatar image, name, labels and
 * a visit time. The time is built from a relative date followed by the 24-hour HH:mm time. Avatar
 * taps are registered as child clicks.
 */
package com.brirovio.dd.ui.me.visitor

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Visitor
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.util.DateUtil
import java.util.LinkedList

class VisitorAdapter : BaseQuickAdapter<Visitor.VisitorUserBase, BaseViewHolder>(R.layout.footprint_item_content_layout) {

    private val tempList = LinkedList<Any>()

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Visitor.VisitorUserBase?) {

        val avatarImg = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val nameTv = helper.getView<AppCompatTextView>(R.id.tv_name)
        val labelView = helper.getView<LabelView>(R.id.label_view)
        val timeTv = helper.getView<AppCompatTextView>(R.id.tv_time)
        // Avatar taps go to the adapter's child-click callback, separate from the item click
        // listener.
        helper.addOnClickListener(R.id.iv_avatar)

        // A null item skips every view update, so a recycled row keeps whatever it showed before.
        item?.let {
            avatarImg.loadImage(mContext, it.avatar)
            nameTv.text = it.name
            tempList.clear()
            labelView.setData(it.labelList)
            // The time view is made visible on every bind, so a row never shows up with it hidden.
            timeTv.visibility = View.VISIBLE
            timeTv.text = "${DateUtil.formatRelativeDate(it.time)} ${DateUtil.formatDate(it.time, "HH:mm")}"
        }
    }

}
