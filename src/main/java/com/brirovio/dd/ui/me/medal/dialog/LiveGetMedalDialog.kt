/*
 * Shows a full-screen, outside-cancelable overlay that reuses the medal detail layout for a medal
 * earned in a live room. initView tints the root, hides the back button, the progress views and
 * the bottom indicator, shows the medal background, and turns the top bar's right button into a
 * close button. initData and loadData are empty, so nothing in this class fills in the medal
 * content.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.widget.MedalImageView
import com.brirovio.dd.ui.widget.TopBarView

/**
 * 直播间获得勋章的弹窗
 */
class LiveGetMedalDialog : BaseDialog() {

    companion object {

    }

    private val topBarView by bindView<TopBarView>(R.id.top_bar_view)
    private val ivMedal by bindView<MedalImageView>(R.id.iv_medal)
    private val ivMedalBg by bindView<AppCompatImageView>(R.id.iv_medal_bg)
    private val llProgressTvContainer by bindView<LinearLayoutCompat>(R.id.ll_progress_tv_container)
    private val flProgressContainer by bindView<FrameLayout>(R.id.fl_progress_container)
    private val bottomIndicator by bindView<View>(R.id.bottom_indicator)

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medal_detail_layout
    }

    /**
     * Returning true lets a tap outside the content close the dialog, in addition to the close
     * button.
     */
    override fun isOutsideCancelable(): Boolean {
        return true
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(view: View) {
        // Applied to the inflated root, which fills the screen because getWidth and getHeight both
        // return MATCH_PARENT.
        view.setBackgroundColor(Color.parseColor("#45000000"))
        topBarView.ivBack.visibility = View.GONE
        topBarView.ivRight.setImageResource(R.drawable.ic_dialog_close)
        // Uses dismissAllowingStateLoss so closing does not fail if the host's state has already
        // been saved.
        topBarView.setOnRightClickListener {
            dismissAllowingStateLoss()
        }
        // Shows the decorative background and hides the progress rows and indicator, which this
        // dialog never populates.
        ivMedalBg.visibility = View.VISIBLE
        llProgressTvContainer.visibility = View.GONE
        flProgressContainer.visibility = View.GONE
        bottomIndicator.visibility = View.GONE
    }

    override fun loadData() {

    }
}
