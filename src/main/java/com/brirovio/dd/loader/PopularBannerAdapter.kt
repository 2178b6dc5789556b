/*
 * Binds Anchor items to banner pages built from item_popular_live, filling in the live cover, an
 * optional frame overlay, the title, a compact audience count, the user name and a page counter.
 * When live is missing, its views are reset. When userBase is missing, the name view keeps its old
 * text.
 */
package com.brirovio.dd.loader

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.util.NumberFormater
import com.zhpan.bannerview.BaseViewHolder

class PopularBannerAdapter(private val context: Context) :
    com.zhpan.bannerview.BaseBannerAdapter<Anchor>() {
    override fun bindData(
        holder: BaseViewHolder<Anchor>,
        data: Anchor?,
        position: Int,
        pageSize: Int
    ) {
        // A null item returns at once, so the page keeps whatever it showed before.
        if (null == data) return
        holder.run {
            val ivCover = findViewById<AppCompatImageView>(R.id.item_live_iv_cover)
            val ivHnBorder = findViewById<AppCompatImageView>(R.id.item_live_iv_hn_border)
            val tvTheme = findViewById<AppCompatTextView>(R.id.item_live_tv_theme)
            val tvName = findViewById<AppCompatTextView>(R.id.item_live_tv_name)
            val tvAudienceCount = findViewById<AppCompatTextView>(R.id.item_live_tv_audience_count)
            val llPage = findViewById<LinearLayoutCompat>(R.id.item_live_ll_page)
            val tvPage = findViewById<AppCompatTextView>(R.id.item_live_tv_page)
            val tvTotal = findViewById<AppCompatTextView>(R.id.item_live_tv_total)
            //标题标签角标资源
            if (data.live == null) {
                // Theme, audience count and cover are reset on this path, so a recycled holder
                // does not keep whatever they showed last.
                tvTheme.text = ""
                tvAudienceCount.text = ""
                ivCover.setImageResource(R.drawable.ic_placeholder_square_corner)
                // The overlay is only hidden here, and its old drawable stays set.
                ivHnBorder.visibility = View.INVISIBLE
            } else {
                tvTheme.text = data.live!!.title
                tvAudienceCount.text = NumberFormater.formatCompactNumber(data.live!!.audienceCount)
                // The cover URL gets a query that asks the storage service for WebP, and the same
                // placeholder drawable fills both drawable arguments.
                ImageLoader.loadSized(
                    this@PopularBannerAdapter.context,
                    data.live!!.cover + "?x-oss-process=image/format,webp",
                    R.drawable.ic_placeholder_square_corner,
                    R.drawable.ic_placeholder_square_corner,
                    ivCover
                )
                // A null or empty frame counts as no frame, and clearing the drawable stops a
                // recycled page from showing an old overlay.
                if (data.live!!.frame.isNullOrEmpty()) {
                    ivHnBorder.setImageDrawable(null)
                    ivHnBorder.visibility = View.INVISIBLE
                } else {
                    ivHnBorder.visibility = View.VISIBLE
                    ImageLoader.loadInto(
                        this@PopularBannerAdapter.context, data!!.live!!.frame,
                        ivHnBorder
                    )
                }
            }
            //用户名
            data.userBase?.run { tvName.text = this.name }
            //轮播索引
            if (mList.size > 1) {
                llPage.visibility = View.VISIBLE
                // For five items on the third page this reads 3 and /5, since position starts at
                // 0.
                tvTotal.text = "/${mList.size}"
                tvPage.text = (position + 1).toString()
            } else {
                // INVISIBLE still keeps the counter's layout space.
                llPage.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Every viewType gets the same layout.
     */
    override fun getLayoutId(viewType: Int): Int = R.layout.item_popular_live
}
