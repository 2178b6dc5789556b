/*
 * Binds Medal items that are still being earned: the name, a MedalImageView given before and after
 * images, and, when progress data exists, a highlighted current/required text, a truncated
 * percentage and an animated fill fraction. The lifecycle owner passed to the constructor is
 * handed to each medal view on bind.
 */
package com.brirovio.dd.ui.me.medal.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.Medal
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.widget.MedalImageView

/**
 * 获得中勋章列表
 */
class MedalInProgressAdapter(private val liveCycleOwner: LifecycleOwner) :
    BaseQuickAdapter<Medal, BaseViewHolder>(R.layout.medal_item_in_progress_layout) {

    override fun convert(helper: BaseViewHolder, medal: Medal?) {
        medal?.let {
            val ivMedal = helper.getView<MedalImageView>(R.id.iv_medal)
            val ivState = helper.getView<AppCompatTextView>(R.id.tv_state)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
            val tvProgress = helper.getView<AppCompatTextView>(R.id.tv_content)
            tvTitle.text = it.name
            ivMedal.loadMedal(it.preImg,it.afterImg)
            ivMedal.liveCycleOwner = liveCycleOwner
            val progress = it.currentProgress
            // Only rows with progress data touch the state label, the fill percent and the wave
            // and animation flags.
            progress?.let { pro ->
                tvProgress.setHighlightText("${pro.current}/${pro.requireuantity}",
                    "${pro.current}", Color.parseColor("#FFA800")
                )
                // The percentage is truncated toward zero: current 3 of required 8 gives 0.375 *
                // 100 = 37.5, shown as 37%.
                ivState.text = "${(pro.current * 1f / (pro.requireuantity * 1f) * 100).toInt()}%"
                ivState.visibility = View.VISIBLE
                // The fill takes the raw fraction, 3/8 = 0.375 in the example above, not the
                // percentage.
                ivMedal.percent = pro.current * 1f / pro.requireuantity
                ivMedal.enableWave = true
                ivMedal.enableAnim = true
            }
        }
    }
}
