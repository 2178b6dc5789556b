/*
 * Abstract lazily loaded fragment that plays a lottery draw animation and then reveals a result.
 * fetchData asks CrazyZooViewModel for lottery info for the stored date and period index, and
 * hands a successful reply to the subclass through showLotteryInfo. It then calls startLoading,
 * which spins the background and cycles the prize images. startResultFlow reveals the result,
 * using a crazyZoo passed in through setCrazyZoo or fetching the latest one. The reveal shows the
 * reward image with light and coin effects and opens CrazyZooResultDialog about two seconds later.
 * releaseResources stops every animator and the pending job when the fragment is destroyed.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.brirovio.dd.R
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo
import com.brirovio.dd.data.model.crazyzoo.LotteryInfo
import com.brirovio.dd.data.model.crazyzoo.SimplyLottery
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooResultDialog
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooTipsDialog
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.vm.CrazyZooViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseCrazyZooResultFragment : LazyFragment() {

    private var liveId: Long = 0

    private var viewModel: CrazyZooViewModel? = null

    private var date: String = ""
    private var periodIndex: Int = 0

    protected var lotteries: List<SimplyLottery>? = null

    private var crazyZoo: BaseCrazyZoo? = null

    protected var rewardList: List<SimplyLottery>? = null

    protected var lotteryList: List<SimplyLottery>? = null

    protected lateinit var ivResultBg: AppCompatImageView
    protected lateinit var ivLight: AppCompatImageView
    protected lateinit var ivResult: AppCompatImageView
    protected lateinit var ivGiftCoin: AppCompatImageView
    private var resultBgRotation: ObjectAnimator? = null
    private var lightRotation: ObjectAnimator? = null
    private var lightAlpha: ObjectAnimator? = null
    private var resultJob: Job? = null

    /**
     * Counts 0 to 50 over 5000 ms and repeats forever; each update loads lotteries[index % size].
     * For example, with 3 lotteries the value 7 shows item 1. A null or empty list leaves the
     * image untouched.
     */
    private val prizeAnimatorLazy = lazy {
        ValueAnimator.ofInt(0, 50).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 5000
            interpolator = LinearInterpolator()
            addUpdateListener {
                val index = it.animatedValue as Int
                lotteries?.let { list ->
                    if (list.isNotEmpty()) {
                        ivResult.loadImage(context, list[index % list.size].url)
                    }
                }
            }
        }
    }

    private val prizeRotationAnim: ValueAnimator by prizeAnimatorLazy

    override fun initData(savedInstanceState: Bundle?) {
        // A missing "lid" leaves liveId at 0.
        arguments?.apply {
            liveId = getLong("lid")
        }
        viewModel = ViewModelProviders.of(this)[CrazyZooViewModel::class.java]
    }

    override fun initViews(rootView: View?) {
        rootView?.apply {
            ivResultBg = findViewById(R.id.iv_result_bg)
            ivLight = findViewById(R.id.iv_light)
            ivResult = findViewById(R.id.iv_result)
            ivGiftCoin = findViewById(R.id.iv_gift_coin)
        }
    }

    override fun lazyLoad() {
        fetchData()
    }

    private fun fetchData() {
        // Clearing crazyZoo here makes a later startResultFlow fetch the result for the new date
        // instead of reusing an old one.
        crazyZoo = null
        // views may not be bound yet when the date is set before the view exists
        if (::ivResult.isInitialized && ::ivLight.isInitialized && ::ivGiftCoin.isInitialized) {
            ivResult.setImageResource(R.drawable.ic_zoo_placeholder)
            ivLight.visibility = View.GONE
            ivGiftCoin.visibility = View.GONE
        }
        // Each call observes a newly returned LiveData. startLoading runs for any non-null
        // response, successful or not, so the draw animation starts even when showLotteryInfo was
        // skipped.
        viewModel?.fetchLotteryInfo(date, periodIndex)?.observe(this,
            Observer {
                it?.also { response ->
                    if (response.isSuccess) {
                        showLotteryInfo(response.data)
                    }
                    startLoading()
                }
            }
        )
    }

    abstract fun showLotteryInfo(lotteryInfo: LotteryInfo?)

    /**
     * Needs initViews to have run, because the lateinit views are used without a check. The old
     * background animator is cancelled before a new one is made, so only one spins at a time.
     */
    fun startLoading() {
        LogUtil.logDebug("fzt", "开始时间" + System.currentTimeMillis())
        ivResult.setImageResource(R.drawable.ic_zoo_placeholder)
        ivLight.visibility = View.GONE
        ivGiftCoin.visibility = View.GONE
        resultBgRotation?.cancel()
        resultBgRotation = startPropertyAnimator(ivResultBg, "rotation", ObjectAnimator.INFINITE, 0F, 360F)
        //图片动画
        prizeRotationAnim.start()
    }

    /**
     * Starts the animator at once with one 1000 ms linear cycle per repeat; a repeatCount of 0
     * runs it once, as for the light fade-in.
     */
    private fun startPropertyAnimator(
        view: View,
        property: String,
        repeatCount: Int,
        vararg values: Float
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, property, *values).apply {
            this.repeatCount = repeatCount
            duration = 1000L
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun setCrazyZoo(crazyZoo: BaseCrazyZoo?) {
        this.crazyZoo = crazyZoo
    }

    fun startResultFlow() {
        //接收开奖结果
        if (hasCrazyZoo()) {
            handlerResultData()
        } else {
            fetchDataAgain()
        }
    }

    /**
     * Reveals the result only on success with a non-empty rewardUrl. A failure, or success with an
     * empty rewardUrl, shows a type 2 tips dialog instead, which posts CrazyZooCloseEvent(16) on
     * dismiss. Success with null data does nothing.
     */
    private fun fetchDataAgain() {
        viewModel?.fetchLatest(date, periodIndex)?.observe(this,
            Observer {
                it?.also { response ->
                    if (response.isSuccess) {
                        response.data?.apply {
                            if (!TextUtils.isEmpty(rewardUrl)) {
                                setCrazyZoo(response.data)
                                handlerResultData()
                            } else {
                                CrazyZooTipsDialog.newInstance(
                                    getString(R.string.crazy_zoo_no_result),
                                    2
                                ).showDialog(childFragmentManager)
                            }
                        }
                    } else {
                        CrazyZooTipsDialog.newInstance(
                            getString(R.string.crazy_zoo_no_result),
                            2
                        ).showDialog(childFragmentManager)
                    }
                }
            }
        )
    }

    private fun handlerResultData() {
        // While an earlier reveal is still waiting, repeated calls return here, so the result
        // dialog is not queued twice.
        if (resultJob?.isActive == true) return

        val reward = crazyZoo

        // With a null crazyZoo the image is not replaced, but the light and coin effects still
        // run.
        reward?.also {
            ivResult.loadImage(context, it.rewardUrl)
        }
        LogUtil.logDebug("fzt", "开奖时间" + System.currentTimeMillis())

        ivLight.visibility = View.VISIBLE
        lightRotation?.cancel()
        lightRotation = startPropertyAnimator(ivLight, "rotation", ObjectAnimator.INFINITE, 0F, 360F)
        lightAlpha = startPropertyAnimator(ivLight, "alpha", 0, 0F, 1F)
        // Stopping the image cycling keeps it from overwriting the reward image that was just
        // loaded.
        resultBgRotation?.cancel()
        prizeRotationAnim.cancel()

        // Two 1000 ms waits give about 2 seconds before the dialog. lifecycleScope cancels the job
        // on destroy, and the check below skips the dialog if the fragment is hidden or paused by
        // then.
        resultJob = lifecycleScope.launch {
            var count = 2
            while (count > 0) {
                count--
                delay(1000)
            }
            LogUtil.logDebug("fzt", "结束时间" + System.currentTimeMillis())
            if (isVisible && isResumed && isAdded) {
                CrazyZooResultDialog.newInstance().apply {
                    setGiftLotteries(lotteryList)
                    setCategoryLotteries(rewardList)
                    setZooData(crazyZoo)
                }.showDialog(childFragmentManager)
            }
        }

        // A cancelled rotation stays at whatever angle it reached, so the background is reset
        // upright.
        ivResultBg.rotation = 0F

        ivGiftCoin.visibility = View.VISIBLE
        // The coin GIF plays alongside the reward during the wait before the dialog.
        ImageLoader.loadGif(requireContext(), R.drawable.crazy_zoo_coin, ivGiftCoin)

    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    protected fun hasCrazyZoo(): Boolean {
        return crazyZoo != null
    }

    /**
     * Triggers a fetch at once, possibly before the views exist; fetchData checks the lateinit
     * views for that reason.
     */
    fun setDate(dateStr: String, periodIndex: Int) {
        this.date = dateStr
        this.periodIndex = periodIndex
        fetchData()
    }

    /**
     * Also clears crazyZoo, so after release, startResultFlow goes through fetchDataAgain.
     */
    fun releaseResources() {
        resultJob?.cancel()
        resultBgRotation?.cancel()
        resultBgRotation = null
        lightRotation?.cancel()
        lightRotation = null
        lightAlpha?.cancel()
        // Reading prizeRotationAnim creates the lazy animator if it was never started, so it is
        // cancelled in every case.
        prizeRotationAnim.cancel()
        lightAlpha = null
        crazyZoo = null
    }
}
