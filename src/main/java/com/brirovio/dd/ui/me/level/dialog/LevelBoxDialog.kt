/*
 * Shows the user's bronze, silver and gold level boxes in a bottom dialog with a non-looping
 * banner, tracks how many of each remain, and opens the selected box. The counts start from the
 * arguments. Opening a box requests an award from UserViewModel, starts the adapter's open
 * animation and disables input. A successful response lowers the local count and posts the award
 * on EventBus, and the animation's end shows LevelBoxOpenDialog. Input comes back only through a
 * LevelBoxOpenEvent. The dialog is on EventBus from initArguments until onDestroy.
 */
package com.brirovio.dd.ui.me.level.dialog

import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LevelAward
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.LevelBoxCloseEvent
import com.brirovio.dd.event.LevelBoxNumEvent
import com.brirovio.dd.event.LevelBoxOpenEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.level.adapter.LevelBoxBannerAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.WeakHandler
import com.brirovio.dd.vm.UserViewModel
import com.zhpan.bannerview.BannerViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LevelBoxDialog : BaseDialog() {

    /**
     * Counts are tied to banner positions 0, 1 and 2 in the order of the drawables in loadData,
     * and both openCurrentBox and updateCountText depend on that order.
     */
    private var bronzeCount = 0
    private var silverCount = 0
    private var goldCount = 0

    /**
     * Holds the first entry of the last successful award response. It stays null until a response
     * arrives and is handed to LevelBoxOpenDialog when the open animation ends.
     */
    private var levelAward: LevelAward? = null

    private val boxBanner: BannerViewPager<Int> by bindView(R.id.box_banner)
    private val tvNum: AppCompatTextView by bindView(R.id.tv_num)
    private val ivLeft: AppCompatImageView by bindView(R.id.iv_left)
    private val ivRight: AppCompatImageView by bindView(R.id.iv_right)
    private val tvEmpty: AppCompatTextView by bindView(R.id.tv_empty)
    private val svgaCircle: SVGAImageView by bindView(R.id.iv_circle)
    private val llOpen: LinearLayoutCompat by bindView(R.id.ll_open)

    private val bannerAdapter by lazy { LevelBoxBannerAdapter(requireContext()) }

    private val mUserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    /**
     * Created lazily on first use by restartCountDown; it reaches this dialog only through a
     * WeakHandler.
     */
    private val mHandler by lazy { CountDownHandler(this) }

    companion object {

        /**
         * These keys must match the ones read in initArguments; a missing key reads as 0, which
         * shows the box as empty.
         */
        fun newInstance(bronzeCount: Int, silverCount: Int, goldCount: Int): LevelBoxDialog {
            val args = Bundle()
            args.putInt("num_bronze", bronzeCount)
            args.putInt("num_silver", silverCount)
            args.putInt("num_gold", goldCount)
            val dialog = LevelBoxDialog()
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_level_box
    }

    override fun loadData() {
        // The list order fixes which position is bronze (0), silver (1) and gold (2).
        val bannerDatas = arrayListOf(
            R.drawable.icon_box_bronze_2,
            R.drawable.icon_box_silver_2,
            R.drawable.icon_box_gold_2
        )
        boxBanner.refreshData(bannerDatas)
    }

    override fun initArguments(bundle: Bundle?) {
        // Registered here and unregistered in onDestroy, so this dialog receives the close and
        // open events for its whole lifetime.
        EventBus.getDefault().register(this)
        // With no arguments all counts stay 0, and opening any box only shows the empty hint.
        arguments?.let {
            bronzeCount = it.getInt("num_bronze")
            silverCount = it.getInt("num_silver")
            goldCount = it.getInt("num_gold")
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView(view: View) {

        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        dialog?.findViewById<View>(R.id.iv_left)?.setOnClickListener {
            // The arrows move one page at a time, and updatePageState hides each arrow at its end
            // of the banner.
            boxBanner.setCurrentItem(boxBanner.currentItem - 1, true)
        }
        dialog?.findViewById<View>(R.id.iv_right)?.setOnClickListener {
            boxBanner.setCurrentItem(boxBanner.currentItem + 1, true)
        }
        dialog?.findViewById<View>(R.id.fl_pool)?.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            // boxType carries the banner index (0 to 2), not the box name used by openLevelBox.
            val url = PageRouter.appendUserParams(UrlManager.getInstance().levelBoxUrl,
                "boxType=${boxBanner.currentItem}"
            )
            WebViewDialog.newInstance(url).show(childFragmentManager, "level_box_dialog")
        }
        dialog?.findViewById<View>(R.id.fl_get)?.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            val url = PageRouter.appendUserParams(UrlManager.getInstance().levelRewardsUrl, "")
            WebViewDialog.newInstance(url).show(childFragmentManager, "level_rewards_dialog")
        }
        dialog?.findViewById<View>(R.id.ll_open)?.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            openCurrentBox()
        }
        // Runs when the adapter's open animation ends: it shows the result for the page still
        // selected, which input lock keeps fixed, then re-applies that position to the adapter.
        bannerAdapter.setListener(object : LevelBoxBannerAdapter.IPayListener {
            override fun onAnimFinished() {
                LevelBoxOpenDialog.newInstance(boxBanner.currentItem, levelAward).show(childFragmentManager, "LevelBoxOpenDialog")
                bannerAdapter.setPosition(boxBanner.currentItem)
            }
        })
        setupBanner()
    }

    private fun setButtons(enabled: Boolean) {
        llOpen.isEnabled = enabled
        ivLeft.isEnabled = enabled
        ivRight.isEnabled = enabled
        boxBanner.setUserInputEnabled(enabled)
    }

    /**
     * 初始化轮播器
     */
    private fun setupBanner() {
        // Looping is off so that page indexes map directly to box types. The 800 ms scroll and the
        // 200 px reveal on each side shape the swipe, and create() must come last to apply the
        // settings.
        boxBanner.setAdapter(bannerAdapter)
            .setPageMargin(DensityUtil.dpToPx(0))
            .setScrollDuration(800)
            .setRevealWidth(200, 200)
            .setPageStyle(8, 0.8f)
            .setCanLoop(false)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updatePageState(position)
                }
            }).create()
    }

    /**
     * For example, with three items, position 0 shows only the right arrow, 2 shows only the left,
     * and 1 shows both. With fewer than two items neither arrow shows.
     */
    private fun updatePageState(position: Int) {
        tvEmpty.visibility = View.GONE
        bannerAdapter.setPosition(position)
        updateCountText(position)
        if (bannerAdapter.itemCount < 2) {
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
        } else {
            if (position == 0) {
                ivLeft.visibility = View.GONE
                ivRight.visibility = View.VISIBLE
            } else if (position == bannerAdapter.itemCount - 1) {
                ivLeft.visibility = View.VISIBLE
                ivRight.visibility = View.GONE
            } else {
                ivLeft.visibility = View.VISIBLE
                ivRight.visibility = View.VISIBLE
            }
        }
    }

    /**
     * An empty box shows the hint and schedules its hiding. Otherwise the award request and the
     * animation start together, and the arrows, the open button and swiping are locked until a
     * LevelBoxOpenEvent arrives.
     */
    private fun openCurrentBox() {
        tvEmpty.visibility = View.GONE
        val position = boxBanner.currentItem
        when (position) {
            0 -> {
                if (bronzeCount <= 0) {
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.text = String.format(getString(R.string.level_box_empty), getString(R.string.bronze))
                    restartCountDown()
                } else {
                    openLevelBox("bronze")
                    bannerAdapter.startAnim(boxBanner.currentItem)
                    setButtons(false)
                }
            }
            1 -> {
                if (silverCount <= 0) {
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.text = String.format(getString(R.string.level_box_empty), getString(R.string.silver))
                    restartCountDown()
                } else {
                    openLevelBox("silver")
                    bannerAdapter.startAnim(boxBanner.currentItem)
                    setButtons(false)
                }
            }
            2 -> {
                if (goldCount <= 0) {
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.text = String.format(getString(R.string.level_box_empty), getString(R.string.gold))
                    restartCountDown()
                } else {
                    openLevelBox("gold")
                    bannerAdapter.startAnim(boxBanner.currentItem)
                    setButtons(false)
                }
            }
        }
    }

    /**
     * The same format string is filled with the box name and its current count; positions outside
     * 0 to 2 leave the text unchanged.
     */
    private fun updateCountText(position: Int) {
        when (position) {
            0 -> {
                tvNum.text = String.format(getString(R.string.level_box_num), getString(R.string.bronze), bronzeCount)
            }
            1 -> {
                tvNum.text = String.format(getString(R.string.level_box_num), getString(R.string.silver), silverCount)
            }
            2 -> {
                tvNum.text = String.format(getString(R.string.level_box_num), getString(R.string.gold), goldCount)
            }
        }
    }

    private fun openLevelBox(type: String) {
        // Each call attaches a new observer tied to this fragment's lifecycle. Only a non-null
        // successful result changes state; a null result does nothing.
        mUserViewModel.loadLevelAwards(type).observe(this) {
            if (it != null && it.isSuccess) {
                // Only the first award in the response is kept and broadcast.
                levelAward = it.data[0]
                EventBus.getDefault().post(levelAward)
                when (type) {
                    "bronze" -> {
                        // For example, bronzeCount 3 becomes 2, and the label below refreshes for
                        // the current page.
                        bronzeCount--
                    }
                    "silver" -> {
                        silverCount--
                    }
                    "gold" -> {
                        goldCount--
                    }
                }
                updateCountText(boxBanner.currentItem)
            } else if (it != null && !it.isSuccess) {
                // A failed result only shows its message and leaves the counts untouched.
                ToastUtil.showShortToast(it.localizedMessage)
            }
        }
    }

    /**
     * Hides the empty-box hint after two seconds.
     */
    fun restartCountDown() {
        // Dropping pending messages restarts the two-second window, so taps at 0 s and 1.5 s hide
        // the hint at about 3.5 s.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.sendEmptyMessageDelayed(0, 2000)
    }

    /**
     * The message code is ignored, because every message from CountDownHandler means "hide".
     */
    private fun hideEmptyHint(@Suppress("UNUSED_PARAMETER") msg: Int) {
        tvEmpty.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseDialog(event: LevelBoxCloseEvent) {
        dismissAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun canOpenBox(event: LevelBoxOpenEvent) {
        setButtons(true)
    }

    override fun onDestroy() {
        // Posted while still registered, so other listeners can refresh their box counts after
        // this dialog closes.
        EventBus.getDefault().post(LevelBoxNumEvent())
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Loading is skipped while the circle is still playing. onStop stops and clears it, so
        // each return to the foreground reloads it from the assets.
        if (!svgaCircle.isAnimating()) {
            ImageLoader.loadSvgaFromAssets("svga/level_box_circle.svga", svgaCircle, null)
        }
    }

    override fun onStop() {
        super.onStop()
        svgaCircle.apply {
            stopAnimation()
            clear()
        }
    }

    /**
     * Keeps the dialog only weakly, so a delayed message sent after the dialog is gone does not
     * keep it in memory.
     */
    private class CountDownHandler(dialog: LevelBoxDialog?) : WeakHandler<LevelBoxDialog>(dialog) {
        override fun handleTargetMessage(msg: Message, referent: LevelBoxDialog) {
            referent.hideEmptyHint(msg.what)
        }
    }
}
