/*
 * Binds a mixed list of profile labels, where each element's runtime type picks what one shared
 * item layout shows. convert first hides all five views, then reveals only the ones for that type.
 * A String is loaded as an image through Glide, an Int is used as a drawable resource, OtherData
 * shows a title or a room id by its type string, and IdData goes to the BrightIdView.
 */
package com.brirovio.dd.ui.me.info.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.BrightIdView
import com.brirovio.dd.ui.widget.CustomerTitleView
import com.brirovio.dd.ui.widget.GradientTextView

class UserInfoLabelAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.user_info_label_item_layout) {
    companion object {
        const val TYPE_NOBLE_LEVEL = "noble"
        const val TYPE_LIVE_ID = "room_id"
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        val ivIcon: AppCompatImageView = helper.getView(R.id.iv)
        val viewTitle: CustomerTitleView = helper.getView(R.id.custom_title_view)
        val idView: GradientTextView = helper.getView(R.id.tv_live_id)
        val copyView: AppCompatImageView = helper.getView(R.id.iv_copy)
        val tvId: BrightIdView = helper.getView(R.id.id_view)
        // Every view is hidden up front because holders are recycled, so a row never keeps views
        // from a different element type.
        ivIcon.visibility = View.GONE
        viewTitle.visibility = View.GONE
        idView.visibility = View.GONE
        copyView.visibility = View.GONE
        tvId.visibility = View.GONE

        // A null item, or a type not matched below, leaves the row fully hidden.
        if (item == null) return
        if (item is String) {
            Glide.with(mContext)
                .load(item)
                .apply(RequestOptions().override(Int.MIN_VALUE))
                .into(ivIcon)
            ivIcon.visibility = View.VISIBLE
        } else if (item is Int) {
            ivIcon.setImageResource(item)
            ivIcon.visibility = View.VISIBLE
        } else if (item is OtherData) {
            // A type string other than these two constants shows nothing.
            when (item.type) {
                TYPE_NOBLE_LEVEL -> {
                    viewTitle.setText(item.str)
                    viewTitle.visibility = View.VISIBLE
                }
                TYPE_LIVE_ID -> {
                    idView.useAkrobatBlack()
                    idView.text = item.str
                    idView.visibility = View.VISIBLE
                    copyView.visibility = View.VISIBLE
                }
            }
        } else if (item is IdData) {
            // The copy icon appears for both id forms, the plain room id and the bright id.
            copyView.visibility = View.VISIBLE
            tvId.setBrightId(item.type, "" + item.str, item.style, true, true)
            tvId.visibility = View.VISIBLE
        }
    }

    data class OtherData(val type: String, val str: String, val index: Int)

    data class IdData(val type: String, val str: String, val style: String)
}
