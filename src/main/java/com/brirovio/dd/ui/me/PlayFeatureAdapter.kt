package com.brirovio.dd.ui.me

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.DensityUtil

class PlayFeatureAdapter: BaseQuickAdapter<MeFeatureData, BaseViewHolder>(R.layout.item_feature_play) {

    private val layerDrawables: Lazy<LayerDrawable> = lazy {
        val bg = AppCompatResources.getDrawable(mContext, R.drawable.shape_me_features_bg)
        val border = BorderDrawable(DensityUtil.dpToPx(1).toFloat()).apply {
            setRadius(DensityUtil.dpToPx(20).toFloat())
        }
        if (AppUtil.isNightMode()) {
            border.setColors(
                intArrayOf(
                    Color.parseColor("#31FFFFFF"),
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#319494DA"),
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#31FFFFFF")
                )
            )
        } else {
            border.setColors(
                intArrayOf(
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#FFFFFFFF"),
                    Color.parseColor("#00FFFFFF")
                )
            )
        }

        LayerDrawable(
            arrayOf(bg, border)
        )
    }

    private fun getLayerDrawables() = layerDrawables.value
    private var guideUrl: String? = null

    fun setGuideUrl(guideUrl: String) {
        this.guideUrl = guideUrl
        // only the item with feature id 4 shows the guide image
        data.forEachIndexed { index, item ->
            if (item.id == 4) {
                notifyItemChanged(index)
                return
            }
        }
    }

    fun setUnreadById(id: Int, unread: Boolean) {
        data.forEachIndexed { index, item ->
            if (item.id == id) {
                item.isUnread = unread

                notifyItemChanged(index)

                return
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MeFeatureData?) {
        item ?: return
        val ivIcon = helper.getView<AppCompatImageView>(R.id.iv_icon)
        val ivUnread = helper.getView<AppCompatImageView>(R.id.tv_unread)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        val ivGuide = helper.getView<AppCompatImageView>(R.id.iv_guide)

        ivIcon.setImageResource(item.iconResId)
        ivUnread.isVisible = item.isUnread
        tvTitle.text = mContext.getString(item.titleResId)
        helper.itemView.background = getLayerDrawables()

        if (item.id == 4) {
            guideUrl?.let {
                if (it.isNotEmpty()) {
                    ivGuide.isVisible = true
                    ImageLoader.loadInto(mContext, it, ivGuide)
                    return
                }
            }
        }
        ivGuide.isGone = true
    }
}
