/*
 * Binds the rows of a task list. localTask values 1 to 5 pick a fixed local row with built-in
 * icon, text and button state. Any other value shows a task supplied with the data: its loaded
 * icon, translated description, progress and rewards. Clicks on the go button are registered as
 * child clicks, so a listener set on the adapter receives them. isSelected is set on the row and
 * on the go button to flag particular types.
 */
package com.brirovio.dd.ui.me.anchorlevel.adpter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.setImageSpanText
import com.brirovio.dd.loader.ImageLoader

class TaskAdapter : BaseQuickAdapter<AnchorLevelData.TaskData, BaseViewHolder>(R.layout.item_level_experience_task) {

    override fun convert(helper: BaseViewHolder, data: AnchorLevelData.TaskData?) {
        val rootView: View = helper.getView<RelativeLayout>(R.id.root)
        val icon = helper.getView<AppCompatImageView>(R.id.iv)
        val title: TextView = helper.getView<AppCompatTextView>(R.id.tv_title)
        val exp = helper.getView<AppCompatTextView>(R.id.tv_exp)
        val bean = helper.getView<AppCompatTextView>(R.id.tv_beans)
        val tip: TextView = helper.getView<AppCompatTextView>(R.id.tv_tip)
        val go = helper.getView<AppCompatTextView>(R.id.tv_go)
        // This is registered before the null check, so even a holder left unbound still forwards
        // tv_go clicks to the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_go)

        if (data == null) {
            return
        }
        // Holders are recycled, yet each branch sets only some fields; tip and the row's selected
        // state set by one task type carry over to a later row of another type.
        go.setText(R.string.go)
        go.isSelected = false
        when (data.localTask) {
            // Only type 1 marks the whole row selected and shows a fixed "+1" experience value.
            // Its title is built through setImageSpanText rather than set as plain text.
            1 -> {
                rootView.isSelected = true
                icon.setImageResource(R.drawable.icon_level_live_gift)
                title.setImageSpanText(
                    mContext,
                    mContext.getString(R.string.level_live_gift),
                    "[diamond]",
                    R.drawable.ic_candy,
                    18
                )
                exp.text = "+1"
                exp.visibility = View.VISIBLE
                bean.visibility = View.GONE
                go.visibility = View.VISIBLE
                go.isSelected = false
            }
            2 -> {
                rootView.isSelected = false
                icon.setImageResource(R.drawable.icon_level_task_recharge)
                title.setText(mContext.getString(R.string.exp_recharge))
                exp.visibility = View.GONE
                bean.visibility = View.GONE
                tip.setText(mContext.getString(R.string.exp_recharge_value))
                go.visibility = View.VISIBLE
                go.isSelected = false
            }
            // Type 3 is the only local type whose button is selected and labelled done instead of
            // go.
            3 -> {
                rootView.isSelected = false
                icon.setImageResource(R.drawable.icon_level_task_login)
                title.setText(mContext.getString(R.string.exp_checkin))
                exp.visibility = View.GONE
                bean.visibility = View.GONE
                tip.setText(mContext.getString(R.string.exp_checkin_value))
                go.visibility = View.VISIBLE
                go.isSelected = true
                go.text = mContext.getString(R.string.done)
            }
            4 -> {
                rootView.isSelected = false
                icon.setImageResource(R.drawable.icon_level_task_daytask)
                title.setText(mContext.getString(R.string.level_task_daytask))
                exp.visibility = View.GONE
                bean.visibility = View.GONE
                tip.setText(mContext.getString(R.string.level_task_daytask_tip))
                go.visibility = View.VISIBLE
                go.isSelected = false
            }
            5 -> {
                rootView.isSelected = false
                icon.setImageResource(R.drawable.icon_level_task_vip)
                title.setText(mContext.getString(R.string.open_vip))
                exp.visibility = View.GONE
                bean.visibility = View.GONE
                tip.setText(mContext.getString(R.string.level_task_vip_tip))
                go.visibility = View.VISIBLE
                go.isSelected = false
            }
            else -> {
                ImageLoader.loadInto(mContext, data.icon, icon)
                val task = I18nRepo.getInstance().getResource(data.describeI18n)
                // The description is followed by progress. For example, describe "Share" with
                // complete 2 and max 5 gives "Share(2/5)". The translation replaces describe only
                // when it is non-empty.
                title.setText((if (task.isNullOrEmpty()) data.describe else task) + "(" + data.complete + "/" + data.max + ")")
                // exp goes through toInt() before the plus sign is added, while bean is appended
                // as it is.
                exp.text = "+" + data.exp.toInt()
                bean.text = "+" + data.bean
                exp.visibility = View.VISIBLE
                bean.visibility = View.VISIBLE
            }
        }
    }
}
