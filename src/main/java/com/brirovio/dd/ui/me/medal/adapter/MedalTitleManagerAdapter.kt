/*
 * Shows a set of medal or title slots in which a null entry renders as an empty slot with centred
 * grey placeholder text. Rows holding a MedalAll or Title show its name and image, and the remove
 * button on each row is registered as a child click. remove overrides the library's removal so
 * that the slot is nulled and redrawn in place instead of the list shrinking, which keeps every
 * other item at its position.
 */
package com.brirovio.dd.ui.me.medal.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.Manager
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.data.model.medal.Title
import com.brirovio.dd.ktex.loadImage

/**
 * 头衔/勋章管理页面
 */
class MedalTitleManagerAdapter<D : Manager> :
    BaseQuickAdapter<D, BaseViewHolder>(R.layout.manager_item_layout) {

    override fun convert(helper: BaseViewHolder, manager: D?) {
        val ivIcon = helper.getView<AppCompatImageView>(R.id.iv_medal)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        val ivRemove = helper.getView<AppCompatImageView>(R.id.iv_remove)
        // Registered on every row, empty slots included, so a child-click handler can receive a
        // position whose item is null.
        helper.addOnClickListener(R.id.iv_remove)
        if (manager == null) {
            ivIcon.visibility = View.GONE
            tvTitle.gravity = Gravity.CENTER
            tvTitle.setTextColor(Color.parseColor("#C9C8CC"))
            tvTitle.text = mContext.getString(R.string.empty_medal)
        } else {
            ivIcon.visibility = View.VISIBLE
            tvTitle.gravity = Gravity.START
            tvTitle.setTextColor(Color.parseColor("#5F5C66"))
            tvTitle.text = manager.name
            // Only MedalAll and Title load an image; each reads its own img field after the smart
            // cast.
            when (manager) {
                is MedalAll -> {
                    ivIcon.loadImage(mContext, manager.img)
                }
                is Title -> {
                    ivIcon.loadImage(mContext, manager.img)
                }
            }
        }
    }

    /**
     * 移除时保留位置，置空后显示为空状态
     */
    override fun remove(position: Int) {
        // Positions at or past the end of the data are ignored instead of throwing.
        if (position >= mData.size) {
            return
        }
        mData[position] = null
        // Only this row rebinds, and because the list size is unchanged, no other position shifts.
        notifyItemChanged(position)
    }
}
