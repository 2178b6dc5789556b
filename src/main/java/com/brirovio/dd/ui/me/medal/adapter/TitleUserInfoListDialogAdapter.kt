/*
 * Binds MedalAll items into dialog cards with an icon, a name, a description and an optional
 * button, styled for a dark or light theme chosen at construction. The description prefers the
 * localized string that I18nRepo returns for the item's i18n key and otherwise keeps the item's
 * own content.
 */
package com.brirovio.dd.ui.me.medal.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.loadImage

/**
 * 会员头衔列表弹框
 */
class TitleUserInfoListDialogAdapter(private val darkTheme: Boolean) :
    BaseQuickAdapter<MedalAll, BaseViewHolder>(R.layout.dialog_title_user_info_list_item_layout) {

    override fun convert(helper: BaseViewHolder, all: MedalAll?) {
        all?.let {
            val cv = helper.getView<CardView>(R.id.card_view)
            val ivIcon = helper.getView<AppCompatImageView>(R.id.iv)
            val cvIcon = helper.getView<CardView>(R.id.iv_card)
            val tvBtn = helper.getView<AppCompatTextView>(R.id.tv_btn)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
            val tvContent = helper.getView<AppCompatTextView>(R.id.tv_content)
            ivIcon.loadImage(mContext, it.img)
            tvTitle.text = it.name
            // When the lookup returns non-blank text, it is written back into the item's content
            // field, so the model itself is changed and keeps that text for later binds.
            val i18nStr = I18nRepo.getInstance().getResource(it.i18n)
            if (i18nStr!!.isNotBlank()) {
                it.content = i18nStr
            }
            tvContent.text = it.content
            // The button is shown only when jumpUrl is non-null and has non-whitespace text.
            tvBtn.visibility = if (it.jumpUrl.isNullOrBlank()) View.GONE else View.VISIBLE
            // Each branch sets both card colours, the title colour and the button background, so a
            // recycled card always matches the current flag.
            if (darkTheme) {
                cv.setCardBackgroundColor(Color.parseColor("#f3f2f5"))
                cvIcon.setCardBackgroundColor(Color.TRANSPARENT)
                tvTitle.setTextColor(mContext.resources.getColor(R.color.t_262529))
                tvBtn.setBackgroundResource(R.drawable.shape_262529_r20)
            } else {
                cv.setCardBackgroundColor(Color.parseColor("#232129"))
                cvIcon.setCardBackgroundColor(Color.parseColor("#373639"))
                tvTitle.setTextColor(mContext.resources.getColor(R.color.white))
                tvBtn.setBackgroundResource(R.drawable.shape_round_373639)
            }
        }
    }
}
