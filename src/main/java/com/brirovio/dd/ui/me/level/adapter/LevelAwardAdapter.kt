/*
 * Binds each LevelAward into a list row, showing its icon in one of two image views and its name
 * with an optional quantity suffix.
 */
package com.brirovio.dd.ui.me.level.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LevelAward
import com.brirovio.dd.loader.ImageLoader

class LevelAwardAdapter(layoutResId:Int): BaseQuickAdapter<LevelAward,BaseViewHolder>(layoutResId){

    override fun convert(helper: BaseViewHolder, item: LevelAward?) {
        val ivAward = helper.getView<AppCompatImageView>(R.id.iv_award)
        val ivLev = helper.getView<AppCompatImageView>(R.id.iv_level)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        item?.let {
            // Items whose i18n equals this tag use the level image view and all others use the
            // award view; the unused view is GONE so it takes no space.
            if ("SGF_USER_LEV_TAG" == item.i18n){
                ivAward.visibility = View.GONE
                ivLev.visibility = View.VISIBLE
                ImageLoader.loadInto(mContext,item.icon,ivLev)
            } else {
                ivAward.visibility = View.VISIBLE
                ivLev.visibility = View.GONE
                ImageLoader.loadInto(mContext,item.icon,ivAward)
            }
            // For example, name X with amount 3 shows as X*3, while an amount of zero or less
            // shows the name alone.
            helper.setText(R.id.tv_name,
                if ((item.amount)>0) "${item.name}*${(item.amount)}" else item.name)
        }
    }
}
