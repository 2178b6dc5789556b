/*
 * Binds Anchor items to followed-live cells: cover, optional frame overlay, title, audience count,
 * guard and fan badges, and the anchor's name. Each nullable part of the anchor (live, relation,
 * userBase) updates only its own views. A missing live resets the views that would come from it,
 * so recycled holders show placeholders.
 */
package com.brirovio.dd.ui.home.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.NumberFormater

class FollowLiveAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.item_follow_live) {

    override fun convert(holder: BaseViewHolder, item: Anchor?) {
        item?.apply {
            val ivCoverPic = holder.getView<AppCompatImageView>(R.id.item_live_iv_cover)
            val ivHnBorder = holder.getView<AppCompatImageView>(R.id.item_live_iv_hn_border)
            // With no live data the border is hidden and the cover, title and count are reset, so a
            // recycled holder does not keep what it held.
            if (live == null) {
                ivHnBorder.visibility = View.INVISIBLE
                ivCoverPic.setImageResource(R.drawable.ic_placeholder_square_corner)
                holder.setText(R.id.item_live_tv_theme, "")
                holder.setText(R.id.item_live_tv_audience_count, "")
            }

            live?.apply {
                // The cover URL gets an image-processing query appended that asks the image host
                // for webp format.
                ImageLoader.loadSized(
                    mContext,
                    cover + "?x-oss-process=image/format,webp",
                    R.drawable.ic_placeholder_square_corner,
                    R.drawable.ic_placeholder_square_corner,
                    holder.getView<ImageView>(R.id.item_live_iv_cover)
                )

                // A null or empty frame clears the drawable and hides the overlay, so a recycled
                // holder's old frame never shows; INVISIBLE keeps its layout space.
                if (frame.isNullOrEmpty()) {
                    ivHnBorder.setImageDrawable(null)
                    ivHnBorder.visibility = View.INVISIBLE
                } else {
                    ivHnBorder.visibility = View.VISIBLE
                    ImageLoader.loadInto(mContext, frame, ivHnBorder)
                }

                holder.setText(R.id.item_live_tv_theme, title)
                holder.setText(R.id.item_live_tv_audience_count, NumberFormater.formatCompactNumber(audienceCount))
            }

            // The badges follow isGuard and isFans; with no relation they are left as the recycled
            // holder had them.
            relation?.apply {
                holder.setGone(R.id.iv_guard, isGuard)
                holder.setGone(R.id.iv_fans, isFans)
            }

            // With no userBase the name view is left untouched.
            userBase?.apply {
                holder.setText(R.id.item_live_tv_name, name)
            }

        }
    }

}
