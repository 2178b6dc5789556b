/*
 * Binds each JoinFansGroup into the same fans_group_item_layout that FansGroupAdapter uses. The
 * avatar and name come from item.user, and the title badge data comes from item.fansInfo. The
 * adapter adds a live indicator driven by item.live and hides the intimacy line in every row.
 */
package com.brirovio.dd.ui.fansgroup.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.fansgroup.JoinFansGroup
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.fansgroup.FansGroupTitleView

/**
 * 粉丝团adapter
 */
@SuppressLint("SetTextI18n")
class MyFansGroupAdapter : BaseQuickAdapter<JoinFansGroup, BaseViewHolder>(R.layout.fans_group_item_layout) {

    override fun convert(helper: BaseViewHolder, item: JoinFansGroup?) {
        item ?: return

        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val sivLive = helper.getView<SVGAImageView>(R.id.siv_live)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvIntimacy = helper.getView<AppCompatTextView>(R.id.tv_intimacy)
        val titleView = helper.getView<FansGroupTitleView>(R.id.fans_title)

        ivAvatar.loadImage(mContext, item.user.avatar)
        tvName.text = item.user.name
        // The four badge fields are read from the nested fansInfo in the same order
        // FansGroupAdapter passes its own flat fields.
        titleView.setTitleInfo(item.fansInfo.fansName, item.fansInfo.lev, item.fansInfo.specialView, item.fansInfo.expire)

        // With no live session, the animation is stopped and the live indicator is hidden. Otherwise the
        // living_avatar animation is loaded from assets.
        if (item.live == null) {
            sivLive.stopAnimation()
            sivLive.visibility = View.GONE
        } else {
            // The asset path is given relative to the app's assets folder, and null is passed
            // through as the loader's third argument.
            ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", sivLive, null)
        }
        // This adapter has no intimacy option, so the intimacy view is hidden for every item.
        tvIntimacy.visibility = View.GONE
    }
}
