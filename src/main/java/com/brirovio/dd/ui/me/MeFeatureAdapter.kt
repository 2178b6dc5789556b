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
import com.brirovio.dd.ui.widget.CustomImageView
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.DensityUtil

class MeFeatureAdapter :
    BaseQuickAdapter<MeFeatureAdapter.MeFeatureData, BaseViewHolder>(R.layout.me_feature_item_layout) {

    private var layerDrawable: LayerDrawable? = null
        get() {
            if (null == field) {
                val bgDrawable = AppCompatResources.getDrawable(mContext, R.drawable.shape_me_features_bg)
                val borderDrawable = BorderDrawable(DensityUtil.dpToPx(1).toFloat()).apply {
                    setRadius(DensityUtil.dpToPx(20).toFloat())
                }
                if (AppUtil.isNightMode()) {
                    borderDrawable.setColors(
                        intArrayOf(
                            Color.parseColor("#31FFFFFF"),
                            Color.parseColor("#00FFFFFF"),
                            Color.parseColor("#319494DA"),
                            Color.parseColor("#00FFFFFF"),
                            Color.parseColor("#31FFFFFF")
                        )
                    )
                } else {
                    borderDrawable.setColors(
                        intArrayOf(
                            Color.parseColor("#00FFFFFF"),
                            Color.parseColor("#FFFFFFFF"),
                            Color.parseColor("#00FFFFFF")
                        )
                    )
                }
                field =
                    LayerDrawable(arrayOf(bgDrawable, borderDrawable))
            }
            return field
        }

    private var guideUrl: String? = null

    override fun convert(helper: BaseViewHolder, item: MeFeatureData?) {
        item ?: return
        val icon: CustomImageView = helper.getView(R.id.iv_icon)
        val unread: AppCompatImageView = helper.getView(R.id.tv_unread)
        val title: AppCompatTextView = helper.getView(R.id.tv_title)
        val ivGuide: AppCompatImageView = helper.getView(R.id.iv_guide)

        // feature id 3 animates its icon
        icon.enableAnim = item.id == 3
        icon.setImageResource(item.iconResId)
        unread.isVisible = item.isUnread
        title.text = mContext.getString(item.titleResId)
        helper.itemView.background = layerDrawable

        // feature id 4 shows the guide image when a url is set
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

    class MeFeatureData(id: Int, iconResId: Int, titleResId: Int, unread: Boolean) {
        var id: Int = id
            private set
        var iconResId: Int = iconResId
            private set
        var titleResId: Int = titleResId
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MeFeatureData) return false

            if (id != other.id) return false
            if (iconResId != other.iconResId) return false
            if (titleResId != other.titleResId) return false
            return isUnread == other.isUnread
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + iconResId
            result = 31 * result + titleResId
            result = 31 * result + isUnread.hashCode()
            return result
        }

        override fun toString(): String {
            return "MeFeatureData(ID=$id, iconResId=$iconResId, titleResId=$titleResId, unread=$isUnread)"
        }


        var isUnread: Boolean = unread
            private set

        companion object
    }
}
