/*
 * Binds each UserRelation in the live admin list to one row of live_admin_item_layout.
 * BaseQuickAdapter calls convert as each row is bound. convert either shows the user as a mystery
 * person or shows their avatar, headwear, name and labels. Rows are recycled, so each branch sets
 * its own bold, gradient and label-view visibility rather than relying on the view's earlier
 * state.
 */
package com.brirovio.dd.ui.live.adapter.rank

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.UserRelation
import com.brirovio.dd.ui.widget.CenterLabelView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.MainAvatarView
import com.brirovio.dd.ui.widget.ScrollLabelView

class LiveAdminAdapter :
        BaseQuickAdapter<UserRelation, BaseViewHolder>(R.layout.live_admin_item_layout) {

    override fun convert(helper: BaseViewHolder, relation: UserRelation?) {
        // A null relation returns without touching the row.
        if (relation != null) {
            val ivAvatar =
                    helper.getView<MainAvatarView>(R.id.iv_avatar)
            val tvName = helper.getView<GradientTextView>(R.id.tv_name)
            val tvLabel = helper.getView<ScrollLabelView>(R.id.label_view)
            val ivAdmin = helper.getView<AppCompatImageView>(R.id.iv_admin)
            // A mystery user gets the fixed mystery avatar, a bold gradient name from a string
            // resource, and no label row, so none of the user's own avatar, name or labels are
            // shown.
            if (relation.user.isMystery) {
                ivAvatar.setAvatar(
                        R.drawable.ic_mystery_avatar,
                        ""
                )
                tvName.setBold(true)
                tvName.enableGradient()
                tvName.setText(R.string.mystery_man)
                tvLabel.visibility = View.GONE
            } else {
                ivAvatar.setAvatar(
                        relation.user.avatar,
                        relation.user.headwear
                )
                tvName.setBold(false)
                tvName.disableGradient()
                tvName.text = relation.user.anonymousName
                // The name color switches at level 200. For example, level 200 uses
                // nick_name_black and level 199 uses white.
                tvName.setTextColor(mContext.resources.getColor(if (relation.user.level >= 200) R.color.nick_name_black else R.color.white))
                // The labels are copied into a new list so the noble title can be appended without
                // adding to the user's own labelList.
                val labelList: MutableList<Any?> = ArrayList()
                for (item in relation.user.labelList) {
                    labelList.add(item)
                }
                val title = relation.user.title
                if (!TextUtils.isEmpty(title)) {
                    // The title is added after all of the user's labels, so it is always the last
                    // entry handed to the label view.
                    labelList.add(CenterLabelView.Data("NOBLE", title, "", "", -1))
                }
                tvLabel.setData(labelList)
                tvLabel.visibility = View.VISIBLE
            }
        }
    }
}
