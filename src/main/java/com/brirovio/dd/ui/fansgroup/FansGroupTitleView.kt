/*
 * A RelativeLayout that inflates a row holding a title, a level number and a task icon, and
 * restyles all three through setTitleInfo. The constructor calls setTitleInfo once with defaults.
 * A fresh view therefore shows the fallback title, level 0, no task icon and the first-tier
 * background until a caller passes real values.
 */
package com.brirovio.dd.ui.fansgroup

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import kotlin.jvm.JvmOverloads

class FansGroupTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr){

    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvLevel: AppCompatTextView
    private lateinit var ivTask: AppCompatImageView

    init {
        val view = View.inflate(context, R.layout.fans_group_title_view_layout, this)
        tvTitle = view.findViewById(R.id.tv_title)
        tvLevel = view.findViewById(R.id.tv_level)
        ivTask = view.findViewById(R.id.iv_task)

        setTitleInfo("", 0)
    }

    /**
     * Sets text, icon visibility and backgrounds in one call, so each call fully replaces the
     * previous state of these fields except the level badge background.
     */
    fun setTitleInfo(title: String, level: Int = 0, showTask: Boolean = false, isNormal: Boolean = false) {
        // Both null-free empty strings and the default "" fall back to the fixed placeholder text.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("??????")
        }else {
            tvTitle.setText(title)
        }
        tvLevel.setText(level.toString())
        ivTask.visibility = if (showTask)  View.VISIBLE else View.GONE

        // isNormal wins over the level tiers. Otherwise level 5 gives the level1 background, 15
        // gives level2, and 25 or any negative level gives level3. Only the normal branch changes
        // the level badge background, so the tier branches keep whatever badge background was last
        // set.
        when {
            isNormal -> {
                tvTitle.setBackgroundResource(R.drawable.fans_group_title_normal_bg)
                tvLevel.setBackgroundResource(R.drawable.ic_fans_heart_normal)
            }
            level in 0..9 -> tvTitle.setBackgroundResource(R.drawable.fans_group_title_level1_bg)
            level in 10..19 -> tvTitle.setBackgroundResource(R.drawable.fans_group_title_level2_bg)
            else -> tvTitle.setBackgroundResource(R.drawable.fans_group_title_level3_bg)
        }
    }

}
