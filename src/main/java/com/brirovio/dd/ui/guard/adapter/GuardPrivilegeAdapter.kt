/*
 * Binds each GuardPrivilege to a tile with an icon and a name, and marks the tile frame as
 * selected when guard is true.
 */
package com.brirovio.dd.ui.guard.adapter

import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GuardPrivilege

class GuardPrivilegeAdapter :
    BaseQuickAdapter<GuardPrivilege, BaseViewHolder>(R.layout.item_guard_privilege) {

    override fun convert(helper: BaseViewHolder, privilege: GuardPrivilege?) {
        helper.getView<FrameLayout>(R.id.fl_bg).apply {
            // A null privilege leaves the recycled tile's previous content unchanged.
            privilege?.run {
                helper.setImageResource(R.id.iv_privilege, src)
                helper.setText(R.id.tv_name, name)
                isSelected = guard

            }

        }
    }
}
