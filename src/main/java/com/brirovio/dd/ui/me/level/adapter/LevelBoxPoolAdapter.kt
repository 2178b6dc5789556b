/*
 * Binds image resource ids into list rows, showing each image with a label built from the row's
 * position, for example "name:2" for the third row.
 */
package com.brirovio.dd.ui.me.level.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R

class LevelBoxPoolAdapter(layoutResId: Int):BaseQuickAdapter<Int,BaseViewHolder>(layoutResId){


    override fun convert(helper: BaseViewHolder, item: Int?) {
        item?.let {
            helper.setImageResource(R.id.iv_award,item)
            helper.setText(R.id.tv_name,"name:${helper.position}")
        }
    }
}
