/*
 * Shows a detail page for one medal or a series of medal levels, fetched by the key passed to
 * start. loadData observes the view model's result and stores the list in medalList. A lone medal
 * is shown directly; otherwise the list fills the level strip, whose item clicks call showMedal.
 * showMedal fills in name, text and image, then branches on the medal's state code to set which
 * views are visible, the button's text, colour and action, and the medal image's wave, animation
 * and fill percent. For states 1 and 2, startSvga downloads and decodes an SVGA file, and the
 * counter svgaLoadId lets a late decode for an earlier medal be dropped.
 */
package com.brirovio.dd.ui.me.medal.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.Medal
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.widget.MedalImageView
import com.brirovio.dd.ui.widget.MedalLevelView
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.MainRunnable
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.SvgaHelper
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.MedalViewModel

import java.io.File
import java.io.FileInputStream

class MedalDetailActivity : BaseActivity() {

    companion object {
        /**
         * Puts the key under the extra name "id", which initData reads back into medalId.
         */
        fun start(context: Context, labelKey: String) {
            val intent = Intent(context, MedalDetailActivity::class.java)
            intent.putExtra("id", labelKey)
            context.startActivity(intent)
        }
    }

    private lateinit var medalId: String

    /**
     * Kept so that a level click can look up a medal by its index, and so that state 1 can tell
     * whether the medal shown is the last in the list.
     */
    private var medalList: List<Medal>? = null

    /**
     * Bumped by every showMedal call; startSvga captures its value so that a decode finishing
     * after the user has switched medals is ignored.
     */
    private var svgaLoadId = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_medal_detail_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra comes back as null, and Kotlin's toString on null gives the text "null",
        // which is then sent as the id.
        medalId = intent.getStringExtra("id").toString()
    }

    override fun initViews() {
        // Sets up the animation view and medal image once, before any data arrives.
        ivAnimView.loops = -1
        ivAnimView.clearsAfterStop = false

        ivMedal.enableAnim = true
        ivMedal.liveCycleOwner = this

        medalLevelView.lifecycleOwner = this
        medalLevelView.itemClickListener = object : MedalLevelView.IOnItemClickListener {
            override fun onItemClick(pos: Int) {
                // A null medalList gives null here, and showMedal returns at once on null.
                showMedal(medalList?.get(pos))
            }
        }
    }

    /**
     * Ignores both arguments and always sets a transparent status bar with light mode off.
     */
    override fun setStatusBar(bgColor: Int, isDarkFont: Boolean) {
        XStatusBarHelper.setStatusBarLightMode(this, false)
        XStatusBarHelper.setStatusBarTransparent(this)
    }

    override fun loadData() {
        showDefaultLoading()
        // The loading indicator is dismissed only when a non-null result arrives, whether it
        // succeeded or not; a failed or empty result leaves the views untouched.
        viewModel.getMedalDetail(medalId).observe(this, {
            if (it != null) {
                if (it.isSuccess) {
                    val list = it.data
                    if (list != null) {
                        medalList = list
                        // With exactly one medal there is nothing to choose between, so the level
                        // strip and its indicator are hidden.
                        if (list.size == 1) {
                            showMedal(list[0])

                            medalLevelView.visibility = View.GONE
                            bottomView.visibility = View.GONE
                        } else {
                            medalLevelView.setMedals(list)

                            medalLevelView.visibility = View.VISIBLE
                            bottomView.visibility = View.VISIBLE

                            for (i in list.indices) {
                                if (list[i].isCurrent) {
                                    // Selection waits for the next layout pass so the strip's
                                    // items exist. The listener removes itself after its first
                                    // call, so it selects only once.
                                    medalLevelView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                        override fun onGlobalLayout() {
                                            medalLevelView.selectItem(i)
                                            medalLevelView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
                dismissLoading()
            }
        })
    }

    private val screenWidth by lazy {
        ScreenUtil.getScreenWidth(this)
    }

    private fun startSvga(medal: Medal) {
        val svgaUrl = medal.svgaUrl
        if (svgaUrl.isNullOrBlank()) {
            ivMedal.visibility = View.VISIBLE
            ivAnimView.visibility = View.GONE
            return
        }
        ivMedal.visibility = View.GONE
        // Snapshot of the token taken before the asynchronous download; compared again in
        // onComplete.
        val loadId = svgaLoadId
        SvgaHelper.loadSvga(svgaUrl, object : SvgaHelper.SvgaListener {
            override fun onLoaded(file: File) {
                // The download listener's result is handed back to the main thread through
                // MainRunnable before the parser and views are used.
                ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this@MedalDetailActivity) {
                    override fun onRun() {
                        val parser = SVGAParser.shareParser()
                        val stream = FileInputStream(file)
                        parser.decodeFromInputStream(stream, file.name, object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                // If showMedal ran again meanwhile, svgaLoadId has moved on and
                                // this decoded animation is dropped without being shown.
                                if (loadId != svgaLoadId) {
                                    return
                                }
                                ivAnimView.visibility = View.VISIBLE
                                val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
                                ivAnimView.setImageDrawable(drawable)
                                ivAnimView.startAnimation()
                            }

                            // A decode failure leaves ivMedal hidden and the animation view as it
                            // was.
                            override fun onError() {
                            }
                        }, false)
                    }
                })
            }
        })
    }

    private fun showMedal(medal: Medal?) {
        if (medal == null) {
            return
        }
        ivMedal.loadMedal(medal.preImg, medal.afterImg)
        tvName.text = medal.name
        // A non-blank translation overwrites medal.content on the shared object itself, so later
        // displays of the same medal show the translated text as well.
        val i18n = I18nRepo.getInstance().getResource(medal.i18n)
        if (i18n.isNotBlank()) {
            medal.content = i18n
        }
        tvContent.text = medal.content

        // The token is bumped before stopping and before any new startSvga, so that every decode
        // still pending for the previous medal becomes stale.
        svgaLoadId++
        stopSvga()

        when (medal.getState()) {
            4 -> {
                ivMedal.visibility = View.VISIBLE
                ivFinishBg.visibility = View.GONE
                tvProgressContainer.visibility = View.GONE
                flProgressContainer.visibility = View.GONE
                tvTime.visibility = View.GONE
                tvBtn.isEnabled = true
                tvBtn.text = getString(R.string.go_to_get)
                tvBtn.setTextColor(resources.getColor(R.color.white))
                // setOnClickListener replaces the earlier handler, so each branch sets its own
                // action; the empty handlers in other branches clear an action left by a
                // previously shown medal.
                tvBtn.setOnClickListener {
                    PageRouter.routeUrlFromActivity(this@MedalDetailActivity, PageRouter.appendUserParams(medal.jumpUrl, ""))
                }

                ivMedal.enableWave = false
                ivMedal.enableAnim = false
            }

            3 -> {
                ivMedal.visibility = View.VISIBLE
                ivFinishBg.visibility = View.GONE
                tvProgressContainer.visibility = View.VISIBLE
                flProgressContainer.visibility = View.VISIBLE
                tvTime.visibility = View.GONE

                val progress = medal.currentProgress
                if (progress != null) {
                    // Example: current 3 and requireuantity 10 give 3 / 10 * 100 = 30 on the bar
                    // and the text "3/10".
                    progressBar.progress = (progress.current * 1.0f / progress.requireuantity * 100).toInt()

                    tvProgress.text = "${progress.current}/${progress.requireuantity}"

                    // The zero check guards the fill percent only; otherwise 3 of 10 gives 0.3.
                    if (progress.requireuantity == 0) {
                        ivMedal.percent = 0f
                    } else {
                        ivMedal.percent = progress.current * 1f / progress.requireuantity
                    }
                }

                ivMedal.enableWave = true

                tvBtn.isEnabled = false
                tvBtn.text = getString(R.string.not_obtained)
                tvBtn.setTextColor(resources.getColor(R.color.t_8F8A99))
                tvBtn.setOnClickListener {

                }
            }

            2 -> {
                ivFinishBg.visibility = View.VISIBLE
                tvProgressContainer.visibility = View.GONE
                flProgressContainer.visibility = View.GONE
                tvTime.visibility = View.VISIBLE

                // startSvga decides ivMedal's visibility here: it is shown when there is no SVGA
                // URL and hidden when an animation will load.
                startSvga(medal)

                // Shows the gain date plus the localized gain label, formatted as year-month-day.
                tvTime.text = "${DateUtil.format(medal.own.gainTime, "yyyy-MM-dd")}${getString(R.string.gain)}"
                tvTime.setTextColor(resources.getColor(R.color.t_8F8A99))

                tvBtn.isEnabled = false
                tvBtn.text = getString(R.string.expired)
                tvBtn.setOnClickListener {

                }

                ivFinishBg.setImageResource(R.drawable.ic_medal_finish_bg)

                ivMedal.enableWave = true
                ivMedal.enableAnim = false
                ivMedal.percent = 1f
            }

            1 -> {
                ivFinishBg.visibility = View.VISIBLE
                tvProgressContainer.visibility = View.GONE
                flProgressContainer.visibility = View.GONE
                tvTime.visibility = View.VISIBLE

                startSvga(medal)

                // an end time around the year 2099 or later means no expiry, so the gain date is shown instead
                if (medal.own.endTime >= 4070883600000L) {
                    tvTime.text = "${DateUtil.format(medal.own.gainTime, "yyyy-MM-dd")}${getString(R.string.gain)}"
                    tvTime.setTextColor(resources.getColor(R.color.t_8F8A99))
                } else {
                    // Dated expiry: the end date follows the valid-period label and is drawn in a
                    // yellow highlight instead of the grey used for the gain date.
                    tvTime.text = "${getString(R.string.valid_period)}:${DateUtil.format(medal.own.endTime, "yyyy-MM-dd")}"
                    tvTime.setTextColor(Color.parseColor("#FFD329"))
                }

                tvBtn.isEnabled = true
                tvBtn.text = getString(R.string.go_to_wear)
                tvBtn.setTextColor(resources.getColor(R.color.white))
                tvBtn.setOnClickListener {
                    MedalTitleManagerActivity.start(this)
                }

                // The superlative background is used when the list has one entry, or when this
                // medal equals the last entry. For example, with three levels, only the third gets
                // it. A null list leaves the previous image in place.
                if (medalList != null) {
                    if (medalList!!.size == 1) {
                        ivFinishBg.setImageResource(R.drawable.ic_medal_superlative_finish_bg)
                    } else {
                        if (medalList!![medalList!!.size - 1] == medal) {
                            ivFinishBg.setImageResource(R.drawable.ic_medal_superlative_finish_bg)
                        } else {
                            ivFinishBg.setImageResource(R.drawable.ic_medal_finish_bg)
                        }
                    }
                }

                ivMedal.enableWave = true
                ivMedal.enableAnim = false
                ivMedal.percent = 1f
            }

            5 -> {
                ivMedal.visibility = View.VISIBLE
                ivFinishBg.visibility = View.GONE
                tvProgressContainer.visibility = View.GONE
                flProgressContainer.visibility = View.GONE
                tvTime.visibility = View.GONE
                tvBtn.isEnabled = false
                tvBtn.text = getString(R.string.event_limited)
                tvBtn.setTextColor(resources.getColor(R.color.t_8F8A99))
                tvBtn.setOnClickListener {

                }
                ivMedal.enableWave = false
                ivMedal.enableAnim = false
            }
        }
    }

    private fun stopSvga() {
        // Only acts while an animation is running; a stopped or never-started view is left as it
        // is.
        if (ivAnimView.isAnimating()) {
            ivAnimView.clear()
            ivAnimView.stopAnimation(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running animation when the page is torn down.
        stopSvga()
    }

    /**
     * Views are bound lazily through bindView and resolved on first access, which happens after
     * the layout is set.
     */
    private val ivFinishBg by bindView<AppCompatImageView>(R.id.iv_finish_bg)
    private val ivMedal by bindView<MedalImageView>(R.id.iv_medal)
    private val ivMedalBg by bindView<AppCompatImageView>(R.id.iv_medal_bg)
    private val ivAnimView by bindView<SVGAImageView>(R.id.iv_anim_view)
    private val tvName by bindView<AppCompatTextView>(R.id.tv_name)
    private val tvProgressContainer by bindView<LinearLayoutCompat>(R.id.ll_progress_tv_container)
    private val flProgressContainer by bindView<FrameLayout>(R.id.fl_progress_container)
    private val progressBar by bindView<ProgressBar>(R.id.progress_bar)
    private val tvProgress by bindView<AppCompatTextView>(R.id.tv_progress)
    private val tvTime by bindView<AppCompatTextView>(R.id.tv_time)
    private val tvBtn by bindView<AppCompatTextView>(R.id.tv_btn)
    private val tvContent by bindView<AppCompatTextView>(R.id.tv_content)
    private val bottomView by bindView<View>(R.id.bottom_indicator)
    private val medalLevelView by bindView<MedalLevelView>(R.id.medal_level_view)

    /**
     * Created on first use in loadData and scoped to this activity through ViewModelProviders.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(MedalViewModel::class.java)
    }
}
