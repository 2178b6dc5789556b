/*
 * Binds each LevelPrivilege into a fixed row layout, loading its icon, showing its name and
 * filling an unlock label from its lev value.
 */
package com.brirovio.dd.ui.me.level.adapter

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LevelPrivilege
import com.brirovio.dd.loader.ImageLoader

class LevelPrivilegeAdapter: BaseQuickAdapter<LevelPrivilege,BaseViewHolder>(R.layout.privilege_item_layout) {


    override fun convert(helper: BaseViewHolder, item: LevelPrivilege?) {
        val ivCover = helper.getView<AppCompatImageView>(R.id.iv)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val tvLabel: TextView = helper.getView<AppCompatTextView>(R.id.tv_label)

        item?.let {
            ImageLoader.loadInto(mContext,it.icon,ivCover)
            tvName.text = it.name
            tvName.isFocusable = true
            val desStr = mContext.getString(R.string.lv_unlock)
            // The string from lv_unlock receives lev as its only format argument, so its
            // placeholder must accept that value's type.
            tvLabel.text = String.format(desStr,it.lev)
        }
    }
}
