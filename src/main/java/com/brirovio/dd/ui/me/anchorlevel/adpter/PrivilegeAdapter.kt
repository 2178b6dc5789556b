/*
 * Binds each privilege row of a list: it loads the item's icon, shows the translated name or falls
 * back to the plain name, and fills an unlock label with the level the privilege needs.
 */
package com.brirovio.dd.ui.me.anchorlevel.adpter

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.ImageLoader

class PrivilegeAdapter :
    BaseQuickAdapter<AnchorLevelData.RightData, BaseViewHolder>(R.layout.privilege_item_layout) {

    override fun convert(helper: BaseViewHolder, data: AnchorLevelData.RightData?) {
        val iconIv = helper.getView<AppCompatImageView>(R.id.iv)
        val nameTv: TextView = helper.getView<AppCompatTextView>(R.id.tv_name)
        val labelTv: TextView = helper.getView<AppCompatTextView>(R.id.tv_label)
        // Views are looked up before this check, so a null item returns early and the recycled row
        // keeps whatever it was last bound to.
        if (data == null) {
            return
        }
        ImageLoader.loadInto(mContext, data.icon, iconIv)
        val translatedName = I18nRepo.getInstance().getResource(data.nameI18n)
        // The plain name is used whenever the translation lookup returns null or an empty string.
        nameTv.text =
            if (translatedName.isNullOrEmpty()) {
                data.name
            } else {
                translatedName
            }
        val hint = mContext.getString(R.string.lv_unlock)
        // needLevel fills the placeholder in the lv_unlock string, so each row states its own
        // required level.
        labelTv.text = String.format(hint, data.needLevel)
    }
}
