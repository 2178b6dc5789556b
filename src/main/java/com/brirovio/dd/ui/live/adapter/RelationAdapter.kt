/*
 * Lists the relation actions from RelationDialog (admin, forbid, kick, black) as text rows. Each
 * RelationOperate's enable flag picks between two strings for every type except kick, which always
 * has one label. setAllBlackSelected sets enable on every BLACK entry in place and redraws the
 * whole list, and convert then maps the new flags to labels.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.ui.live.dialog.RelationDialog

class RelationAdapter : BaseQuickAdapter<RelationDialog.RelationOperate, BaseViewHolder>(R.layout.relation_item_layout) {
    override fun convert(helper: BaseViewHolder, item: RelationDialog.RelationOperate?) {
        item?.let {
            val textView = helper.getView<AppCompatTextView>(R.id.tv)
            // enable true selects the first string of each pair, e.g. ADMIN with enable true shows
            // cancel_admin and with enable false shows set_manager.
            when (item.type) {
                RelationDialog.RelationType.ADMIN -> {
                    textView.text = if (it.enable) {
                        mContext.getString(R.string.cancel_admin)
                    } else {
                        mContext.getString(R.string.set_manager)
                    }
                }
                RelationDialog.RelationType.FORBID -> {
                    textView.text = if (it.enable) {
                        mContext.getString(R.string.not_forbid)
                    } else {
                        mContext.getString(R.string.forbid)
                    }
                }
                RelationDialog.RelationType.KICK -> {
                    textView.text = mContext.getString(R.string.kick)
                }
                RelationDialog.RelationType.BLACK -> {
                    textView.text = if (it.enable) {
                        // getText returns a CharSequence that may keep styling from the resource,
                        // while the other branches use plain getString.
                        mContext.getText(R.string.unblack)
                    } else {
                        mContext.getString(R.string.blacklist)
                    }
                }
                else -> {

                }
            }
        }
    }

    fun setAllBlackSelected(isAllBlack: Boolean) {
        val count = data.size
        // Changes the RelationOperate objects in the adapter's list in place, so anyone holding
        // the same objects sees the new enable value.
        for (index in 0 until count) {
            val operate =  data[index]
            if(operate.type == RelationDialog.RelationType.BLACK){
                operate.enable = isAllBlack
            }
        }
        notifyDataSetChanged()
    }

}
