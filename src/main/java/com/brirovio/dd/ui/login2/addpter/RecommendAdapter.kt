package com.brirovio.dd.ui.login2.addpter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RecommendAnchor
import com.brirovio.dd.ktex.loadImage

class RecommendAdapter :
    BaseQuickAdapter<RecommendAnchor, BaseViewHolder>(R.layout.recommend_item_layout) {

    override fun convert(helper: BaseViewHolder, item: RecommendAnchor?) {
        item ?: return

        val avatar = helper.getView<AppCompatImageView>(R.id.iv)
        val iv_sel = helper.getView<AppCompatImageView>(R.id.iv_sel)
        val tv_name = helper.getView<AppCompatTextView>(R.id.tv_name)

        avatar.loadImage(mContext, item.userBase.avatar)
        iv_sel.isSelected = item.isSelect
        tv_name.text = item.userBase.name

        helper.itemView.setOnClickListener {
            item.isSelect = !item.isSelect
            iv_sel.isSelected = item.isSelect
        }

    }

    fun getSelectedUserIds(): ArrayList<Long> {
        val list = ArrayList<Long>()
        data.forEach {
            if (it.isSelect) {
                list.add(it.userBase.uid)
            }
        }
        return list
    }

}
