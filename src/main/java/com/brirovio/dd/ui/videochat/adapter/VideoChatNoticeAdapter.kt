/*
 * Renders video chat notices as cards with avatar, name, unread dot, call button, a horizontal row
 * of user labels and a time stamp. Each bind picks the card background by night mode: a layered
 * rounded black shape with a 1dp multi-color border at night, or a translucent white rounded shape
 * by day. The label row is a nested RecyclerView given a new layout manager and a new
 * UserLabelAdapter on every bind. The call button is registered so clicks reach the adapter's
 * child click listener.
 */
package com.brirovio.dd.ui.videochat.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.VideoChatNotice
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.DensityUtil

class VideoChatNoticeAdapter : BaseQuickAdapter<VideoChatNotice, BaseViewHolder>(R.layout.video_chat_notice_item_layout) {
    override fun convert(helper: BaseViewHolder, item: VideoChatNotice?) {
        item?.let {
            // A new drawable is built for each bound row, so rows do not share one background
            // instance.
            val backgroundDrawable = if (AppUtil.isNightMode()) {
                val bgColorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.shape_round_black_r16)
                // The border is given a 1dp stroke and five colors that alternate between
                // translucent tints and transparent.
                val borderDrawable = BorderDrawable(DensityUtil.dpToPx(1).toFloat()).apply {
                    setColors(intArrayOf(
                        Color.parseColor("#33FFFFFF"),
                        Color.TRANSPARENT,
                        Color.parseColor("#339494DA"),
                        Color.TRANSPARENT,
                        Color.parseColor("#33FFFFFF")
                    ))
                }

                // The border layer sits above the black fill, so it draws over the fill's edge.
                LayerDrawable(arrayOf<Drawable?>(bgColorDrawable, borderDrawable))
            } else {
                AppCompatResources.getDrawable(mContext, R.drawable.shape_round_white_r16_a80)
            }

            val iv = helper.getView<AppCompatImageView>(R.id.iv_avatar)
            val tv = helper.getView<AppCompatTextView>(R.id.tv_name)
            val unreadView = helper.getView<View>(R.id.unread_view)
            val ivCall = helper.getView<AppCompatImageView>(R.id.iv_call)
            val rv = helper.getView<RecyclerView>(R.id.rv)
            val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)

            helper.addOnClickListener(R.id.iv_call)

            helper.itemView.background = backgroundDrawable

            iv.loadAvatar(mContext, it.userBase.avatar)
            tv.text = it.userBase.name

            // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift
            // between read and unread rows.
            unreadView.visibility = if (it.isRead) View.INVISIBLE else View.VISIBLE

            ivCall.visibility = if (it.isCanInvited) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // The layout manager and label adapter are replaced on every bind, so the nested list
            // always shows the current notice's labels.
            val lm = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            rv.run {
                layoutManager = lm
                // Recycled rows already carry the decoration
                if (itemDecorationCount == 0) {
                    addItemDecoration(LinearItemDecoration2(0, DensityUtil.dpToPx(4)))
                }
                UserLabelAdapter().apply {
                    bindToRecyclerView(rv)
                    setNewData(it.userBase.labelList)
                }
            }

            // Joins the relative date and a 24-hour time with a space, for example a relative date
            // followed by "14:05".
            tvTime.text = "${DateUtil.formatRelativeDate(it.time)} ${
                DateUtil.format(
                    it.time,
                    "HH:mm"
                )
            }"
        }
    }
}
