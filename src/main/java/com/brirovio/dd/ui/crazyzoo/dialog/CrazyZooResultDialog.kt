/*
 * Shows the result of a Crazy Zoo round as a full-width dialog. The caller passes in the round
 * result and the gift and category lottery lists through the setters. bindData then collects the
 * user's sent lotteries that match the winning gift or category, fills in the multiplier bubble
 * and round label, and shows either the win or the lose layout. The win path plays a sound,
 * renders an HTML summary with the total diamonds, and starts a one-shot PAG light animation. A
 * coroutine closes the dialog after five seconds, and onDestroyView releases the player and stops
 * both animations.
 */
package com.brirovio.dd.ui.crazyzoo.dialog

import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHelper
import com.brirovio.dd.data.model.crazyzoo.SimplyLottery
import com.brirovio.dd.event.CrazyZooCloseEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadHeadImage
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.crazyzoo.CrazyZooTextView
import com.brirovio.dd.ui.widget.pub.PubTextView2
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.NumberFormater
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.libpag.PAGFile
import org.libpag.PAGScaleMode
import org.libpag.PAGView

/**
 * Crazy Zoo 结果弹窗
 */
class CrazyZooResultDialog : BaseCrazyZooDialog() {

    companion object {

        /**
         * The Bundle stays empty, so the round data lives only in the fields filled by the
         * setters, which must be called before bindData runs.
         */
        fun newInstance(): CrazyZooResultDialog {
            val args = Bundle()
            val fragment = CrazyZooResultDialog()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * If this is still null when bindData runs, no result setup happens and neither the win nor
     * the lose container is switched on by this class.
     */
    private var zoo: BaseCrazyZoo? = null
    private var giftList: List<SimplyLottery>? = null
    private var categoryList: List<SimplyLottery>? = null
    private val lightFileName = "crazy_zoo_light.pag"
    /**
     * Spins about its own centre, one turn every 2000 ms, at constant speed with no end, until
     * onDestroyView cancels it.
     */
    private val rotationAnim: RotateAnimation by lazy {
        RotateAnimation(
            0F,
            359F,
            Animation.RELATIVE_TO_SELF,
            0.5F,
            Animation.RELATIVE_TO_SELF,
            0.5F
        ).apply {
            repeatCount = Animation.INFINITE
            duration = 2000
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Created on first access, which is normally the win path in showWinState.
     */
    private val mediaPlayer by lazy {
        MediaPlayer.create(requireContext(), R.raw.crazy_zoo_result)
    }

    /**
     * Filled by setupV1 or setupV2; a non-empty list is what selects the win layout in bindData.
     */
    private val sentLotteries = ArrayList<SimplyLottery>()

    /**
     * A non-blank categoryCode on the result means the round was won by a category, so lotteries
     * are matched by category. Otherwise they are matched by giftCode. In both cases only entries
     * with sendCount above zero count.
     */
    private fun setupV1() {
        zoo?.also {
            if (!it.categoryCode.isNullOrBlank()) {
                giftList?.forEachIndexed { index, simplyLottery ->
                    if (it.categoryCode == simplyLottery.categoryCode && simplyLottery.sendCount > 0) {
                        sentLotteries.add(giftList!![index])
                    }
                }
            } else {
                giftList?.forEachIndexed { index, simplyLottery ->
                    if (it.giftCode == simplyLottery.giftCode && simplyLottery.sendCount > 0) {
                        sentLotteries.add(giftList!![index])
                    }
                }
            }
            tvTimes.text = "x${it.multiple}"
            CrazyZooHelper.setV1Bubble(it.multiple, flTimes)
        }
    }

    /**
     * Unlike V1, both lists are scanned, so a gift match and a category match can both be added
     * for the same result.
     */
    private fun setupV2() {
        zoo?.also {
            // 礼物
            giftList?.forEachIndexed { index, simplyLottery ->
                if (it.giftCode == simplyLottery.giftCode && simplyLottery.sendCount > 0) {
                    sentLotteries.add(giftList!![index])
                }
            }
            // 分类
            categoryList?.forEachIndexed { index, simplyLottery ->
                if (it.categoryCode == simplyLottery.categoryCode && simplyLottery.sendCount > 0) {
                    sentLotteries.add(categoryList!![index])
                }
            }
            // A whole multiplier drops its fraction: 3.0 gives "x3", while 2.5 keeps "x2.5".
            if (it.multipleV2.toFloat() % 1f == 0f) {
                tvTimes.text = "x${(it.multipleV2.toFloat()).toInt()}"
            } else {
                tvTimes.text = "x${it.multipleV2}"
            }
            CrazyZooHelper.setV2Bubble(it.multipleV2, flTimes)
        }
    }

    /**
     * Nullable binding; every use goes through ?.let, so a layout without this view just skips the
     * light effect.
     */
    private val mPag: PAGView? by bindView(R.id.fl_video_container)

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_crazy_zoo_result_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun initViews(view: View) {
        super.initViews(view)
    }

    private val sivLight: SVGAImageView by bindView(R.id.siv_light)

    private val ivLight: AppCompatImageView by bindView(R.id.iv_light)

    private val iv: AppCompatImageView by bindView(R.id.iv)

    private val flTimes: FrameLayout by bindView(R.id.fl_times)

    private val tvTimes: AppCompatTextView by bindView(R.id.tv_times)

    private val ivWinBg: AppCompatImageView by bindView(R.id.iv_win_bg)

    private val llLoseContainer: LinearLayoutCompat by bindView(R.id.ll_lose_container)

    private val llWinContainer: LinearLayoutCompat by bindView(R.id.ll_win_container)

    private val tvWinName: PubTextView2 by bindView(R.id.tv_win_name)

    private val tvWinDiamonds: AppCompatTextView by bindView(R.id.tv_win_diamonds)

    private val mvpContainer: LinearLayoutCompat by bindView(R.id.mvp_container)

    private val ivAvatar: AppCompatImageView by bindView(R.id.iv_avatar)

    private val tvName: AppCompatTextView by bindView(R.id.tv_name)

    private val tvDiamonds: AppCompatTextView by bindView(R.id.tv_diamonds)

    private val ivClose: AppCompatImageView by bindView(R.id.iv_close)

    private val tvRound: CrazyZooTextView by bindView(R.id.tv_round)

    /**
     * setupV1 or setupV2 must run before the sentLotteries size check below, or every round would
     * show as a loss.
     */
    override fun bindData() {
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            isBackKey(dialog, keyCode, event)
        }

        tvTimes.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
        ivLight.startAnimation(rotationAnim)

        // 5 秒后自动关闭
        lifecycleScope.launch {
            for (i in 5 downTo 1) {
                delay(1000L)
            }
            dismissWithEvent()
        }

        zoo?.also {
            // Any version other than "V1" or "V2" leaves sentLotteries empty, which leads to the
            // lose state.
            if (it.version == "V1") {
                setupV1()
            } else if (it.version == "V2") {
                setupV2()
            }
            CrazyZooHelper.setZooRound(it.roundNum, tvRound)
        }

        zoo?.also { zoo ->
            loadImage(iv, context, zoo.rewardUrl)
            // The MVP row is only shown when both head and name are present; otherwise it keeps
            // its layout visibility.
            zoo.rewardUserMvp?.takeIf { it.head != null && it.name != null }?.apply {
                mvpContainer.visibility = View.VISIBLE
                loadHeadImage(ivAvatar, context, head)
                tvName.text = name
                tvDiamonds.text = NumberFormater.formatWithCommas(reward.toString())
            }
            if (sentLotteries.size > 0) {
                showWinState()
            } else {
                showLoseState()
            }
        }
    }

    /**
     * Returns true for both the down and up back events, consuming them so the back key cannot
     * close the dialog. Other keys are not consumed.
     */
    private fun isBackKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        return event.keyCode == KeyEvent.KEYCODE_BACK
    }

    /**
     * Plays the light file once, scaled to fit with its aspect ratio kept.
     */
    private fun playPagAnimation() {
        // 调用PAGFile.Load()将pag文件初始化成为PAGFile格式素材
        val pagFile = PAGFile.Load(requireContext().assets, lightFileName)
        mPag?.let {
            it.visibility = View.VISIBLE
            it.setRepeatCount(1)
            it.setScaleMode(PAGScaleMode.LetterBox) // 等比缩放居中，四周填充透明
            it.composition = pagFile // 设置要显示的pag文件
            it.play() // 开始播放动画
        }
    }

    /**
     * Stops playback and frees the view's cache when the view is torn down.
     */
    private fun stopPagAnimation() {
        mPag?.let {
            it.stop()
            it.freeCache()
        }
    }

    private fun showLoseState() {
        llLoseContainer.visibility = View.VISIBLE
        llWinContainer.visibility = View.GONE
    }

    private fun showWinState() {
        llLoseContainer.visibility = View.GONE
        llWinContainer.visibility = View.VISIBLE
        mediaPlayer.start()
        // First line: "you gave", then one image plus "xN" for each sent lottery.
        val str = StringBuilder()
        str.append("<font color='#232129'>${getString(R.string.you_gave)}</font>").append("&nbsp;")
        var totalGemPrice: Long = 0
        for (simplyLottery in sentLotteries) {
            str.append("<img src='${simplyLottery.url}'").append("'/>")
                .append("<font color='#232129'>")
                .append("x").append(simplyLottery.sendCount.toString()).append("</font>")
                .append("&nbsp;")
            // A positive V1 multiple wins; otherwise the V2 multiplier is used.
            val multi = if (simplyLottery.multiple > 0) {
                simplyLottery.multiple.toFloat()
            } else {
                simplyLottery.multipleV2.toFloat()
            }
            // Example: price 100, sendCount 3, multi 2.5 gives 750. The fractional part of each
            // lottery's total is dropped before it is added.
            val totalPrice = simplyLottery.price * simplyLottery.sendCount * multi
            totalGemPrice += totalPrice.toLong()
        }

        // Second line: "and received", a local diamond drawable referenced by resource id, and the
        // total in orange.
        str.append("<br>").append("<font color='#232129'>").append(getString(R.string.and_received)).append("</font>")
            .append("<img src='local=").append(R.drawable.ic_diamond_n.toString()).append("'/>")
            .append("&nbsp;").append("<font color='#FF7F06'>").append(totalGemPrice.toString()).append("</font>")
        // sentLotteries.size + 1 equals the number of img tags in the string: one per lottery plus
        // the diamond.
        tvWinName.setHtmlText(
            0L,
            str.toString(),
            DensityUtil.dpToPx(20),
            sentLotteries.size + 1
        )
        playPagAnimation()
    }

    /**
     * dismissAllowingStateLoss lets the timer close the dialog even after the host state has been
     * saved.
     */
    override fun dismissWithEvent() {
        EventBus.getDefault().post(CrazyZooCloseEvent(16))
        dismissAllowingStateLoss()
    }

    /**
     * Stops and releases the sound, cancels the rotation and clears the PAG view so none of them
     * outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaPlayer?.let {
            it.stop()
        }
        mediaPlayer?.let {
            it.release()
        }
        rotationAnim.cancel()
        stopPagAnimation()
    }

    /**
     * Must be set before bindData; passing null skips all result display.
     */
    fun setZooData(zoo: BaseCrazyZoo?) {
        this.zoo = zoo
    }

    /**
     * Candidates matched by giftCode (V1 and V2), or by categoryCode in V1 category rounds.
     */
    fun setGiftLotteries(list: List<SimplyLottery>?) {
        giftList = list
    }

    /**
     * Only read by setupV2.
     */
    fun setCategoryLotteries(list: List<SimplyLottery>?) {
        categoryList = list
    }

}
