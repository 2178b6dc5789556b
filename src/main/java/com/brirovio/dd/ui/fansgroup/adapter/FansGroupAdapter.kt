/*
 * Binds one FansGroupInfo into each fans_group_item_layout row of a BaseQuickAdapter list. Each
 * row shows the avatar, the name coloured by level, the fans title badge and an intimacy line. The
 * constructor flag showIntimacy is fixed for the adapter's life and decides whether that intimacy
 * line is visible in every row.
 */
package com.brirovio.dd.ui.fansgroup.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.fansgroup.FansGroupInfo
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.fansgroup.FansGroupTitleView
import com.brirovio.dd.util.NumberFormater

/**
 * 粉丝团adapter
 */
@SuppressLint("SetTextI18n")
class FansGroupAdapter(private val showIntimacy: Boolean = false) : BaseQuickAdapter<FansGroupInfo, BaseViewHolder>(R.layout.fans_group_item_layout) {

    override fun convert(helper: BaseViewHolder, item: FansGroupInfo?) {
        // A null item binds nothing.
        item ?: return

        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val sivLive = helper.getView<SVGAImageView>(R.id.siv_live)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvIntimacy = helper.getView<AppCompatTextView>(R.id.tv_intimacy)
        val titleView = helper.getView<FansGroupTitleView>(R.id.fans_title)

        ivAvatar.loadImage(mContext, item.head)
        tvName.text = item.name
        // A userLevel of 200 or more picks the nick_name colour, so 199 gets t_262529 and 200 gets
        // nick_name.
        tvName.setTextColor(when {
            item.userLevel >= 200 -> mContext.resources.getColor(R.color.nick_name)
            else -> mContext.resources.getColor(R.color.t_262529)
        })

        titleView.setTitleInfo(item.fansName, item.lev, item.specialView, item.expire)

        // An expired group shows the expired-nameplate text instead of the score. The text is set
        // either way before visibility is decided, so it is ready whenever showIntimacy is true.
        if (item.expire) {
            tvIntimacy.text = mContext.getString(R.string.nameplate_expired)
        } else {
            val value = NumberFormater.formatWithCommas(item.score.toString())
            val text = mContext.getString(R.string.intimacy_value) + ":" + value
            // The formatted score is appended after the intimacy label and a colon, and is also
            // passed to setHighlightText as the part to colour.
            tvIntimacy.setHighlightText(text, value, Color.parseColor("#FF4E83"))
        }

        tvIntimacy.visibility = if (showIntimacy) View.VISIBLE else View.GONE
    }
}
