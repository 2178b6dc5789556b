/*
 * Renders a list of footprint entries, each as a user row that may carry a date header above it.
 * convert finds the entry's position in the adapter's data and compares its time with the previous
 * entry's to decide whether the header shows. It then hands off to bindUser, which fills the
 * avatar, name, labels, follow icon and live animation. Taps on the avatar and follow icon are
 * reported through the adapter's child-click listener.
 */
package com.brirovio.dd.ui.me.footprint.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Footprint
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.util.DateUtil
import java.util.LinkedList

class FootprintAdapter :
    BaseQuickAdapter<Footprint, BaseViewHolder>(R.layout.footprint_item_content_layout) {


    private val items = LinkedList<Any>()

    private fun bindUser(helper: BaseViewHolder, item: Footprint) {
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val labelView = helper.getView<LabelView>(R.id.label_view)
        val ivFollow = helper.getView<AppCompatImageView>(R.id.iv_follow)
        val sivLive = helper.getView<SVGAImageView>(R.id.siv_live)

        // Registering these ids routes taps on the avatar and follow icon to the adapter's
        // item-child-click listener rather than the row click.
        helper.addOnClickListener(R.id.iv_avatar, R.id.iv_follow)

        // Recycled holders may still be playing a previous row's animation, so the no-live case
        // stops it as well as hiding it.
        if (item.live == null) {
            sivLive.visibility = View.GONE
            sivLive.stopAnimation()
        } else {
            ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", sivLive, null)
        }

        ivAvatar.loadAvatar(mContext, item.user.avatar)
        tvName.text = item.user.name
        labelView.setData(item.user.labelList)
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between followed and unfollowed users.
        ivFollow.visibility = if (item.relation.follow()) View.INVISIBLE else View.VISIBLE
    }

    override fun convert(helper: BaseViewHolder, item: Footprint?) {
        item?.let {
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)

            // The position comes from searching data for the first element equal to this entry,
            // not from the holder.
            val index = data.indexOf(it)
            // An entry not found in data leaves the recycled views exactly as they were.
            if (index == -1) return
            // The first row always gets a header. For times on day A, day A and day B, headers
            // show at rows 0 and 2 only.
            if (index == 0) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = DateUtil.formatRelativeDate(it.time)
            } else {
                // The date header is shown only when the day differs from the previous entry
                val previousOne = getItem(index - 1)
                // getItem cannot be out of range here because index is at least 1.
                if (DateUtil.isSameDay(previousOne!!.time, it.time)) {
                    tvTitle.visibility = View.GONE
                } else {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = DateUtil.formatRelativeDate(it.time)
                }
            }
            bindUser(helper, item)
        }
    }
}
