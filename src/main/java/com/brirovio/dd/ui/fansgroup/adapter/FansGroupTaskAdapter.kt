/*
 * Binds each FansGroupTask into fans_group_task_item_layout, choosing the icon, title, description
 * and finish marker from the task's taskType string. Only WATCH, GIFT and SWEET_GIFT have
 * branches. Each branch sets the task icon, builds the title through the local bindTitle helper
 * and formats a description with exp, triggerValue and maxValue in that order. The finish marker
 * is collected in finishIcon during the branch and applied once after the when.
 */
package com.brirovio.dd.ui.fansgroup.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.fansgroup.FansGroupTask
import com.brirovio.dd.ktex.setHighlightText

class FansGroupTaskAdapter : BaseQuickAdapter<FansGroupTask, BaseViewHolder>(R.layout.fans_group_task_item_layout) {

    override fun convert(helper: BaseViewHolder, item: FansGroupTask?) {
        item ?: return

        val ivTask = helper.getView<AppCompatImageView>(R.id.iv)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        val tvDesc = helper.getView<AppCompatTextView>(R.id.tv_desc)
        val ivFinish = helper.getView<AppCompatImageView>(R.id.iv_task)
        // This stays 0 unless a branch sets it. That 0 is what reaches setImageResource for a
        // WATCH task below its maximum and for any unrecognised taskType.
        var finishIcon = 0

        fun bindTitle(task: FansGroupTask, tvTitle: AppCompatTextView, taskTitle: Int) {
            val descStr = mContext.getString(taskTitle)
            // For currentValue 3 and maxValue 5, the title becomes the task label followed by
            // (3/5), and "3" is passed as the highlighted part.
            val currentStr = "(${task.currentValue}/${task.maxValue})"
            val value = item.currentValue.toString()
            tvTitle.setHighlightText(descStr + currentStr, value, Color.parseColor("#FF4E83"))
        }

        when(item.taskType) {
            "WATCH" -> {
                ivTask.setImageResource(R.drawable.ic_fans_group_task_watch)
                bindTitle(item, tvTitle, R.string.watch_live)
                var str = mContext.getString(R.string.fans_watch_live_desc)
                // The format string receives exp, triggerValue and maxValue by position, so the
                // resource's placeholders must match that order and count.
                str = String.format(str, item.exp, item.triggerValue, item.maxValue)
                tvDesc.text = str
                // Unlike GIFT and SWEET_GIFT, an unfinished WATCH task gets no
                // ic_fans_group_task_nor marker.
                if (item.currentValue >= item.maxValue) {
                    finishIcon = R.drawable.ic_fans_group_task_complete
                }
            }

            "GIFT" -> {
                ivTask.setImageResource(R.drawable.ic_fans_group_task_gift)
                bindTitle(item, tvTitle, R.string.give_gift)
                var str = mContext.getString(R.string.fans_give_gift_desc)
                str = String.format(str, item.exp, item.triggerValue, item.maxValue)
                tvDesc.text = str
                finishIcon = if (item.currentValue < item.maxValue) {
                    R.drawable.ic_fans_group_task_nor
                } else {
                    R.drawable.ic_fans_group_task_complete
                }
            }

            "SWEET_GIFT" -> {
                ivTask.setImageResource(R.drawable.ic_fans_group_task_sweet_gift)
                bindTitle(item, tvTitle, R.string.give_exclusive_gift)
                var str = mContext.getString(R.string.fans_give_exgift_desc)
                str = String.format(str, item.exp, item.triggerValue, item.maxValue)
                tvDesc.text = str
                finishIcon = if (item.currentValue < item.maxValue) {
                    R.drawable.ic_fans_group_task_nor
                } else {
                    R.drawable.ic_fans_group_task_complete
                }
            }
        }
        ivFinish.setImageResource(finishIcon)
    }
}
