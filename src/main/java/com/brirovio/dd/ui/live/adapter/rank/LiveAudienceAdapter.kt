/*
 * Binds each UserRelation to a row of the live audience list. The per-row display is the same as
 * in the admin list: a mystery mask, or the avatar, level-colored name and labels with an optional
 * noble title. removeByUid lets the caller take one viewer out of the list and animate that row's
 * removal.
 */
package com.brirovio.dd.ui.live.adapter.rank

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.UserBase
import com.brirovio.dd.data.model.UserRelation
import com.brirovio.dd.ui.widget.CenterLabelView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.MainAvatarView
import com.brirovio.dd.ui.widget.ScrollLabelView

class LiveAudienceAdapter :
        BaseQuickAdapter<UserRelation, BaseViewHolder>(R.layout.live_audience_item_layout) {
    override fun convert(helper: BaseViewHolder, relation: UserRelation?) {
        if (relation != null) {
            val ivAvatar =
                    helper.getView<MainAvatarView>(R.id.iv_avatar)
            val tvName = helper.getView<GradientTextView>(R.id.tv_name)
            val tvLabel = helper.getView<ScrollLabelView>(R.id.label_view)
            val iv = helper.getView<AppCompatImageView>(R.id.iv)
            val tvScore = helper.getView<AppCompatTextView>(R.id.tv_score)
            val countContainer = helper.getView<LinearLayoutCompat>(R.id.count_container)
            // Both branches read from this one UserBase.
            val user: UserBase = relation.user
            if (user.isMystery) {
                ivAvatar.setAvatar(
                        R.drawable.ic_mystery_avatar,
                        ""
                )
                tvName.setBold(true)
                tvName.enableGradient()
                tvName.setText(R.string.mystery_man)
                // Mystery users get no label row. The else branch makes it visible again, so a
                // recycled row does not stay hidden.
                tvLabel.visibility = View.GONE
            } else {
                ivAvatar.setAvatar(user.avatar, user.headwear)
                tvName.setBold(false)
                tvName.disableGradient()
                tvName.text = user.anonymousName
                // Level 200 or higher gets nick_name_black. Anything lower gets white.
                tvName.setTextColor(mContext.resources.getColor(if (user.level >= 200) R.color.nick_name_black else R.color.white))
                val labelList: MutableList<Any?> = ArrayList()
                for (item in user.labelList) {
                    labelList.add(item)
                }
                val title = user.title
                if (!TextUtils.isEmpty(title)) {
                    labelList.add(CenterLabelView.Data("NOBLE", title, "", "", -1))
                }
                tvLabel.setData(labelList)
                tvLabel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only the first entry whose user uid matches is removed and announced with notifyItemRemoved
     * at its index. If no entry matches, nothing changes.
     */
    fun removeByUid(uid: Long) {
        val size = data.size
        for (i in 0 until size) {
            if (data[i].user.uid == uid) {
                data.removeAt(i)
                notifyItemRemoved(i)
                // The break is needed because the loop runs to the size taken before the removal.
                // Going on after removeAt would index one past the shortened list.
                break
            }
        }
    }
}
