/*
 * Binds the user's own titles: icon, tag image, name and, when ownership data exists, a date line
 * whose text and colour depend on the ownership end time. An end time at or past a fixed
 * threshold, or one already passed, shows the gain date in grey; a future end time below the
 * threshold shows the validity date in yellow.
 */
package com.brirovio.dd.ui.me.medal.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.Title
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.DateUtil

/**
 * 我的头衔列表
 */
class MyTitleAdapter : BaseQuickAdapter<Title, BaseViewHolder>(R.layout.my_title_item_layout) {

    override fun convert(helper: BaseViewHolder, title: Title?) {
        title?.let {
            val ivIcon = helper.getView<AppCompatImageView>(R.id.iv)
            val ivState = helper.getView<AppCompatImageView>(R.id.iv_state)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
            val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)
            ivIcon.loadImage(mContext, it.img)
            ivState.loadImage(mContext, it.tagImg)
            tvTitle.text = it.name
            val own = it.own
            own?.let { ow ->
                if (ow.endTime >= 4070883600 * 1000) {
                    tvTime.text = DateUtil.format(ow.gainTime, "yyyy-MM-dd") +
                        mContext.resources.getString(R.string.gain)
                    tvTime.setTextColor(mContext.resources.getColor(R.color.t_8F8A99))
                } else if (System.currentTimeMillis() > ow.endTime) {
                    tvTime.text = DateUtil.format(ow.gainTime, "yyyy-MM-dd") +
                        mContext.resources.getString(R.string.gain)
                    tvTime.setTextColor(mContext.resources.getColor(R.color.t_8F8A99))
                } else {
                    tvTime.text = mContext.resources.getString(R.string.valid_period) + ":" +
                        DateUtil.format(ow.endTime, "yyyy-MM-dd")
                    tvTime.setTextColor(Color.parseColor("#FFD329"))
                }
            }
        }
    }
}
