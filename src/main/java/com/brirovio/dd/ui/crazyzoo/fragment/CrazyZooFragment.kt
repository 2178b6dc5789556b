/*
 * Runs a three-phase game widget: a gift phase that shows a diamond pool and a countdown, a settle
 * phase that cycles gift images on a spinning background, and a result phase that shows the reward
 * image and a multiplier. Incoming CrazyZoo messages enter through onZooReceived, which filters
 * them by round identity (dateKey/roundNum) and by sendTime before handleZooStatus updates the
 * shared status field and calls showProgressingView, showSettleView or showResultView. Each view
 * starts one countdown coroutine on lifecycleScope and cancels the other two. When that countdown
 * runs out, it either moves status forward itself or asks the view model for fresh data.
 * onZooReceived ignores messages until initViews has set viewsBound, and releaseResources clears
 * the round state and stops every animator and job.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.im.payload.live.CrazyZoo
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHelper
import com.brirovio.dd.ktex.setImage
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.vm.CrazyZooViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 疯狂动物园
 * Fragment to display the crazy zoo UI, including diamonds pool, countdown timer, and result images.
 */
class CrazyZooFragment : BaseFragment() {

    /**
     * These views are looked up in initViews, and onZooReceived returns early until viewsBound is
     * true, so every later method can use them without checking.
     */
    private lateinit var rootContainer: RelativeLayout
    private lateinit var diamondsContainer: LinearLayoutCompat
    private lateinit var diamondsIcon: AppCompatImageView
    private lateinit var diamondsText: AppCompatTextView
    private lateinit var timeContainer: FrameLayout
    private lateinit var timeText: AppCompatTextView
    private lateinit var resultContainer: FrameLayout
    private lateinit var resultImage: AppCompatImageView
    private lateinit var resultBgImage: AppCompatImageView
    private lateinit var coinImage: AppCompatImageView
    private lateinit var lightImage: AppCompatImageView
    private lateinit var timesContainer: FrameLayout
    private lateinit var timesText: AppCompatTextView

    /**
     * Created on first use with this fragment as the scope, and used only by requestCrazyZoo.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(CrazyZooViewModel::class.java)
    }


    /**
     * Counted down by 1000 per tick and reset to prizeDurationMs in showSettleView; isStatusReady
     * and the SETTLE_FINISH branch read it to tell whether the settle wait is over.
     */
    private var prizeCountdownMs = 0L
    private val prizeDurationMs = 5000L
    /**
     * Reset to resultDurationMs each time the result view starts its countdown.
     */
    private var resultCountdownMs = 0L
    private val resultDurationMs = 5000L
    /**
     * Identify the round on screen; "" and -1 mean no round is tracked, and isNewRound skips the
     * comparison for whichever of the two is unset.
     */
    private var dateKey: String = ""
    private var roundNum: Int = -1
    /**
     * Image URLs that the settle animation cycles through; kept from the last message that carried
     * a non-empty list.
     */
    private var gifts: List<String>? = null
    /**
     * resultZoo holds the last SETTLE_FINISH message with a reward URL, settleZoo the last SETTLE
     * message, and nextZoo the latest GIFT message, which resultCountdown uses to tell whether a
     * new round has already begun.
     */
    private var resultZoo: CrazyZoo? = null
    private var settleZoo: CrazyZoo? = null
    private var nextZoo: CrazyZoo? = null
    /**
     * Wall-clock time at which the last GIFT message was handled; showProgressingView subtracts
     * the time elapsed since then from the countdown.
     */
    private var lastGiftTime = 0L
    private var giftCountdownMs = 0L
    /**
     * One job per phase countdown; each start method cancels the other two, so only one of them
     * drives the screen at a time.
     */
    private var giftJob: Job? = null
    private var prizeJob: Job? = null
    private var resultJob: Job? = null
    /**
     * Messages with a smaller sendTime than this are dropped; the starting value of -1 lets the
     * first message through.
     */
    private var lastSendTime = -1L
    /**
     * displayedDiamonds is the value on screen, targetDiamonds the end of the current animation,
     * and diamondsAnimating is 1 while an animation runs.
     */
    private var displayedDiamonds = 0
    private var targetDiamonds = 0
    private var diamondsAnimating = 0
    private var diamondsAnimator: ValueAnimator? = null
    // Current status of the zoo
    private var status: BaseCrazyZoo.Status? = null
    /**
     * Set at the end of initViews; it guards onZooReceived against messages that arrive before the
     * views exist.
     */
    private var viewsBound = false

    /**
     * Fades the light image in over one second when the result appears.
     */
    private val alphaAnim: AlphaAnimation by lazy {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 1000
        animation.interpolator = LinearInterpolator()
        animation
    }

    /**
     * Spins the light image once per second until cancelled; because it is lazy, first access
     * needs lightImage bound, which is why releaseResources checks isInitialized.
     */
    private val lightRotationAnim: ObjectAnimator by lazy {
        val animator = ObjectAnimator.ofFloat(lightImage, "rotation", 0f, 360f)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator
    }
    /**
     * Spins the result background the same way during the settle and result phases.
     */
    private val bgRotationAnim: ObjectAnimator by lazy {
        val animator = ObjectAnimator.ofFloat(resultBgImage, "rotation", 0f, 360f)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator
    }
    /**
     * Counts 0 to 50 every five seconds, about ten frames a second; each frame shows gifts[frame %
     * size]. For example, with 3 gifts, frame 7 shows index 1. Nothing is drawn while gifts is
     * null or empty.
     */
    private val prizeRotationAnim: ValueAnimator by lazy {
        val animator = ValueAnimator.ofInt(0, 50)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 5000
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val frameNumber = animator.animatedValue as Int
            gifts?.takeIf { it.isNotEmpty() }
                ?.let { setImage(resultImage, context, it[frameNumber % it.size]) }
        }
        animator
    }

    override fun getLayoutResId(): Int {
        return R.layout.crazy_zoo_view_layout
    }

    override fun initViews(view: View?) {
        view?.run {
            rootContainer = findViewById(R.id.root_container)
            timeContainer = findViewById(R.id.fl_time_container)
            timeText = findViewById(R.id.tv_time)
            diamondsContainer = findViewById(R.id.ll_diamonds_container)
            diamondsIcon = findViewById(R.id.iv_diamonds)
            diamondsText = findViewById(R.id.tv_diamonds)
            resultImage = findViewById(R.id.iv_result)
            resultBgImage = findViewById(R.id.iv_result_bg)
            lightImage = findViewById(R.id.iv_light)
            coinImage = findViewById(R.id.iv_coin)
            resultContainer = findViewById(R.id.fl_result_container)
            timesContainer = findViewById(R.id.fl_times_container)
            timesText = findViewById(R.id.tv_times)
            viewsBound = true
        }
        // Gives the multiplier text the heavy italic typeface.
        timesText.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
    }

    override fun loadData() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        // No initialization logic required at this time.
    }

    /**
     * Handle incoming CrazyZoo events.
     */
    fun onZooReceived(zoo: CrazyZoo?) {
        // Null messages and messages that arrive before the views are bound are dropped.
        if (zoo == null) return
        if (!viewsBound) return

        /////状态过滤/////////
        if (isNewRound(zoo)) {
            if (isStatusReady(BaseCrazyZoo.Status.SETTLE)) {
                // 不是同一局,且当前SETTLE阶段可以切换,则重新请求
                requestCrazyZoo(dateKey, roundNum, createStatusObserver())
                return
            } else if (isStatusReady(BaseCrazyZoo.Status.SETTLE_FINISH)) {
                //当前SETTLE_FINISH阶段可以切换,则重置状态并重新请求
                roundNum = -1
                status = null
                requestCrazyZoo()
                return
            } else if (status == BaseCrazyZoo.Status.GIFT) {
                //已经是GIFT,发现和自己不是同一局,则忽略
                return
            }
        }
        // Out-of-order messages are discarded, while an equal sendTime still passes.
        if (zoo.sendTime < lastSendTime) return
        lastSendTime = zoo.sendTime
        // An empty or missing gift list keeps the previous images for the settle animation.
        if (zoo.gifts?.isNotEmpty() == true) {
            gifts = zoo.gifts
        }
        //执行一些状态过滤后,接下来就是对状态进行处理
        handleZooStatus(zoo)
    }

    fun onRelease() {
        releaseResources()
    }

    /**
     * Handle the status of the zoo.
     */
    private fun handleZooStatus(zoo: CrazyZoo) {
        // Moves the status field according to the message's status and starts the view that
        // belongs to the new phase.
        when (zoo.status) {
            //status == Status.GIFT
            BaseCrazyZoo.Status.GIFT -> {
                LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","状态GIFT")
                // Merged before the status check, so nextZoo always holds the newest gift data
                // even while the settle or result view is showing.
                mergeZoo(zoo)
                lastGiftTime = System.currentTimeMillis()
                // With no status yet, the gift phase starts; during the gift phase only the pool
                // changes; during settle or result the message is kept only in nextZoo for
                // resultCountdown.
                when(status){
                    BaseCrazyZoo.Status.GIFT->{
                        updateDiamondsPool(zoo.pool.toLong())
                    }
                    null->{
                        status = BaseCrazyZoo.Status.GIFT
                        showProgressingView()
                    }
                    else -> {
                    }
                }
            }
            //status == Status.SETTLE || Status.SETTLE_FINISH
            BaseCrazyZoo.Status.SETTLE, BaseCrazyZoo.Status.SETTLE_FINISH -> {
                LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","状态SETTLE")
                // dateKey and roundNum are seeded here when nothing is tracked yet or no phase is
                // active, as happens when joining mid-settlement or after a reset. During an active
                // phase they are never overwritten with another round.
                if (status == null || (dateKey.isBlank() && roundNum == -1)) {
                    // initial values only
                    dateKey = zoo.dateStr
                    roundNum = zoo.roundNum
                }
                // A SETTLE_FINISH that arrives after the settle countdown has reached zero goes
                // straight to the result view; otherwise resultZoo waits for prizeDrawCountdown to
                // pick it up.
                if (zoo.status == BaseCrazyZoo.Status.SETTLE) {
                    settleZoo = zoo
                } else if (zoo.status == BaseCrazyZoo.Status.SETTLE_FINISH) {
                    // save latest finished zoo
                    if (!zoo.rewardUrl.isNullOrBlank()) {
                        resultZoo = zoo
                    }
                    if (prizeCountdownMs <= 0 && status== BaseCrazyZoo.Status.SETTLE) {
                        status = BaseCrazyZoo.Status.SETTLE_FINISH
                        showResultView()
                        return
                    }
                }
                // Only a status of null or GIFT starts the settle view, so repeated settle
                // messages leave the screen unchanged.
                when (status) {
                    BaseCrazyZoo.Status.SETTLE -> {
                    }
                    BaseCrazyZoo.Status.SETTLE_FINISH ->{
                    }
                    else -> {
                        status = BaseCrazyZoo.Status.SETTLE
                        showSettleView()
                    }
                }
            }
            // Interrupt messages are reposted on the default EventBus for other subscribers and do
            // not change state here.
            BaseCrazyZoo.Status.INTERRUPT ->{
                EventBus.getDefault().post(zoo)
            }
            else -> {
            }
        }
    }

    /**
     * 是否是新的一局,roundNum和dateStr均相同认为是一局
     */
    private fun isNewRound(zoo: BaseCrazyZoo): Boolean {
        // Example: with roundNum 5 tracked and dateKey "", a message for round 6 returns true;
        // with nothing tracked (-1 and "") it always returns false.
        return (roundNum != -1 && roundNum != zoo.roundNum) || (dateKey != "" && dateKey != zoo.dateStr)
    }

    /**
     * 当前状态是stats,且该阶段倒计时已归0或已结束时返回true,允许切换状态
     */
    private fun isStatusReady(
        stats: BaseCrazyZoo.Status): Boolean{
        // Returns true only when status equals stats and that phase's countdown is at or below
        // zero or its job has finished. A missing job counts as unfinished, and GIFT always
        // returns false. For example, SETTLE with 2000 ms left and an active prizeJob gives false.
        when (stats) {
            BaseCrazyZoo.Status.GIFT -> {}
            BaseCrazyZoo.Status.SETTLE -> {
                val isFinish = prizeJob?.isActive == false
                return if (stats != status || (prizeCountdownMs > 0 && !isFinish)) {
                    false
                } else true
            }
            BaseCrazyZoo.Status.SETTLE_FINISH -> {
                val isFinish = resultJob?.isActive == false
                return if (stats != status || (resultCountdownMs > 0 && !isFinish)) {
                    false
                } else true
            }
            else -> {
            }
        }
        return false
    }

    /**
     * Routes fetched data back through onZooReceived, so the round and sendTime filters apply to
     * it as well.
     */
    private fun createResponseObserver(): Observer<BaseResponse<CrazyZoo>> {
        return Observer { response ->
            if (response != null) {
                onZooReceived(response.data)
                LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","接口2")
            }
        }
    }

    /**
     * Successful data goes straight to handleZooStatus, bypassing the round and sendTime filters
     * and leaving gifts untouched.
     */
    private fun createStatusObserver(): Observer<BaseResponse<CrazyZoo>> {
        return Observer { response ->
            if (response != null && response.isSuccess) {
                response.data?.let { handleZooStatus(it) }
            }
        }
    }

    /**
     * 游戏进行中(GIFT阶段)的倒计时
     */
    private suspend fun giftCountdown() {
        // Shows whole seconds left, so 4500 shows "4s" and 3500 shows "3s". A start value at or
        // below zero skips the loop, and the settle phase begins locally without waiting for the
        // server.
        while (giftCountdownMs > 0) {
            timeText.text = "${giftCountdownMs / 1000}s"
            delay(1000)
            giftCountdownMs -= 1000
        }
        // 进入结算等待阶段
        status = BaseCrazyZoo.Status.SETTLE
        showSettleView()
    }

    /**
     * 开奖等待倒计时,结束后显示结果或重新请求
     */
    private suspend fun prizeDrawCountdown() {
        // From 5000 it shows 5s down to 1s over five seconds, then "...". A stored result for the
        // tracked round is shown at once; otherwise that round is fetched again.
        while (prizeCountdownMs > 0) {
            timeText.text = "${prizeCountdownMs / 1000}s"
            delay(1000)
            prizeCountdownMs -= 1000
        }
        timeText.text = "..."
        resultZoo?.let {
            if (it.roundNum==roundNum){
                LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","prizeDrawCountdown --- b")
                status = BaseCrazyZoo.Status.SETTLE_FINISH
                showResultView()
            }else{
                LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","prizeDrawCountdown接口")
                requestCrazyZoo(dateKey, roundNum)
            }
        }?:run {
            LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","prizeDrawCountdown接口")
            requestCrazyZoo(dateKey, roundNum)
        }
    }

    /**
     * Waits silently for the result time. If a gift message arrived in the meantime, the next
     * round starts directly; otherwise status is cleared and the latest round is fetched.
     */
    private suspend fun resultCountdown() {
        while (resultCountdownMs > 0) {
            delay(1000)
            resultCountdownMs -= 1000
        }
        if ((nextZoo == null) ) {
            LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","resultCountdown接口")
            status =null
            requestCrazyZoo()
        }else{
            LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","resultCountdown --- b")
            status = BaseCrazyZoo.Status.GIFT
            showProgressingView()
        }
    }

    /**
     * Keeps an end time learned earlier in the same round when the new message carries 0. For
     * example, a previous round 7 with endTime 1000 and a new round 7 with endTime 0 leaves the
     * new message with 1000. The incoming object is changed in place.
     */
    private fun mergeZoo(zoo: CrazyZoo) {
        val prevZoo = nextZoo
        if (prevZoo != null) {
            if (prevZoo.roundNum == zoo.roundNum &&
                zoo.endTime == 0L && prevZoo.endTime > 0
            ) {
                zoo.endTime = prevZoo.endTime
                nextZoo = zoo
                return
            }
        }
        nextZoo = zoo
    }

    /**
     * 更新奖池数值
     * 如果奖池数值大于0 就播放numberupdate动画
     * 否则就显示 “OPEN”
     */
    private fun updateDiamondsPool(pool: Long) {
        // A pool at or below zero shows the "Open" text without the icon; a positive pool animates
        // from the value currently on screen.
        if (pool <= 0) {
            diamondsText.text = getString(R.string.Open)
            diamondsIcon.visibility = View.GONE
        } else {
            startDiamondsAnimation(displayedDiamonds, pool.toInt())
            diamondsIcon.visibility = View.VISIBLE
        }
    }

    /**
     * 游戏进行中的动画效果
     */
    private fun showProgressingView() {
        LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","showProgressingView----a")
        // Only the gift phase may draw this view.
        if (status != BaseCrazyZoo.Status.GIFT) return
        LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","showProgressingView----b")
        diamondsContainer.visibility = View.VISIBLE
        timeContainer.visibility = View.VISIBLE
        resultContainer.visibility = View.GONE
        timesContainer.visibility = View.GONE
        coinImage.visibility = View.GONE
        // Nothing starts without a stored gift message; with one, the view takes over its round
        // identity and clears the previous round's results.
        nextZoo?.let { zoo ->
            settleZoo = null
            resultZoo = null
            roundNum = zoo.roundNum
            dateKey = zoo.dateStr
            timeContainer.setBackgroundResource(R.drawable.ic_crazy_zoo_bubble2)
            updateDiamondsPool(zoo.pool.toLong())
            // The countdown is endTime minus sendTime, less the local time since the message was
            // handled. For example, 20000 with 300 ms elapsed gives 19700, shown as "19s".
            giftCountdownMs = zoo.endTime - zoo.sendTime
            val now = System.currentTimeMillis()
            val diff = now - lastGiftTime
            if (diff > 0) giftCountdownMs -= diff
            startGiftCountdown()
        }
    }

    /**
     * 转盘旋转的动画效果
     */
    private fun showSettleView() {
        // nextZoo is cleared here, so resultCountdown goes straight into a new gift phase only if
        // a gift message arrives during settle or result.
        if (status != BaseCrazyZoo.Status.SETTLE) return
        nextZoo = null
        giftJob?.cancel()
        diamondsContainer.visibility = View.GONE
        timeContainer.visibility = View.VISIBLE
        resultContainer.visibility = View.VISIBLE
        timesContainer.visibility = View.GONE
        coinImage.visibility = View.GONE
        lightImage.visibility = View.GONE
        timeContainer.setBackgroundResource(R.drawable.ic_crazy_zoo_bubble3)
        bgRotationAnim.start()
        // The settle countdown restarts at five seconds every time this view is entered.
        prizeCountdownMs = prizeDurationMs
        // The image cycling keeps running if it is already active, so it does not restart from
        // frame 0.
        if (!prizeRotationAnim.isRunning) {
            prizeRotationAnim.start()
        }
        startPrizeDrawCountdown()
    }

    /**
     * 结算显示动画
     */
    private fun showResultView() {
        LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","showResultView----a")
        // Only the SETTLE_FINISH status may draw this view; the settle countdown and spinning then
        // stop, and the rotation resets so the background sits upright.
        if (status != BaseCrazyZoo.Status.SETTLE_FINISH) return
        LogUtil.logDebug("LIVE_GAME_STATUS_ZOO","showResultView----b")
        prizeJob?.cancel()
        prizeRotationAnim.cancel()
        bgRotationAnim.cancel()
        resultBgImage.rotation = 0f
        diamondsContainer.visibility = View.GONE
        timeContainer.visibility = View.GONE
        resultContainer.visibility = View.VISIBLE
        timesContainer.visibility = View.VISIBLE
        coinImage.visibility = View.VISIBLE
        // The countdown starts only when a result is stored. "V1" and "V2" read different
        // multiplier fields, and any other version leaves the multiplier text unchanged.
        resultZoo?.let { zoo ->
            if (zoo.version == "V1")  {
                timesText.text ="x${zoo.multiple}"
                CrazyZooHelper.setV1Bubble(zoo.multiple, timesContainer)
            }else if (zoo.version == "V2") {
                timesText.text = "x${zoo.multipleV2}"
                CrazyZooHelper.setV2Bubble(zoo.multipleV2, timesContainer)
            }
            setImage(resultImage, context, zoo.rewardUrl)
            resultCountdownMs = resultDurationMs
            lightImage.visibility = View.VISIBLE
            lightImage.startAnimation(alphaAnim)
            lightRotationAnim.start()
            ImageLoader.loadGif(context, R.drawable.crazy_zoo_coin, coinImage)
            startResultCountdown()
        }
    }

    /**
     * Each start method does nothing while its own job is active and cancels the other phases'
     * jobs before launching.
     */
    private fun startGiftCountdown() {
        if (giftJob?.isActive == true) return
        prizeJob?.cancel()
        resultJob?.cancel()
        giftJob = lifecycleScope.launch {
            giftCountdown()
        }
    }

    private fun startPrizeDrawCountdown() {
        if (prizeJob?.isActive == true) return
        giftJob?.cancel()
        resultJob?.cancel()
        prizeJob = lifecycleScope.async {
            prizeDrawCountdown()
        }
    }

    private fun startResultCountdown() {
        if (resultJob?.isActive == true) return

        giftJob?.cancel()
        prizeJob?.cancel()
        resultJob = lifecycleScope.launch {
            resultCountdown()
        }
    }

    /**
     * Observes the LiveData returned by fetchLatest with this fragment as lifecycle owner, using
     * either the given observer or one that routes through onZooReceived.
     */
    private fun requestCrazyZoo(date:String="", roundNum:Int?=null,observer:Observer<BaseResponse<CrazyZoo>>?=null) {
        viewModel.fetchLatest(date,roundNum).observe(this, observer?:createResponseObserver())
    }

    /**
     * Any running animation is cancelled, and a new one runs from the given start to the given
     * target.
     */
    fun startDiamondsAnimation(from: Int, to: Int) {
        // While an animation runs, a new pool value cancels it and animates on from the value on
        // screen.
        diamondsAnimator?.cancel()
        diamondsAnimating = 1
        displayedDiamonds = from
        targetDiamonds = to
        runDiamondsAnimation()
    }

    /**
     * Runs for 700 ms. Each frame writes the comma-formatted value and records it in
     * displayedDiamonds, so a later call continues from what is visible. For example, 1000 to 1500
     * passes through values such as 1,250.
     */
    private fun runDiamondsAnimation() {
        val animator =ValueAnimator.ofInt(displayedDiamonds, targetDiamonds)
        diamondsAnimator = animator
        animator.duration = 700
        animator.addUpdateListener { animation ->
            diamondsText.text = NumberFormater.formatWithCommas("${animation.animatedValue}")
            displayedDiamonds = animation.animatedValue as Int
            // The flag is cleared only by an update that reaches the full fraction.
            if (animation.animatedFraction >= 1f) {
                diamondsAnimating = 0
            }
        }
        animator.start()
    }

    /**
     * Reports whether a pool animation is still in progress.
     */
    fun isDiamondsAnimating() = diamondsAnimating == 1

    /**
     * The lazy animators are touched only when their target view is initialized, because creating
     * one earlier would read an unset lateinit view. Any exception is printed and reported as a
     * destroy event to analytics.
     */
    fun releaseResources() {
        LogUtil.logDebug("LIVE_GAME_STATUS_ZOO", "release")
        try {
            nextZoo = null
            settleZoo = null
            resultZoo = null
            status = null
            if (this::lightImage.isInitialized) lightRotationAnim.cancel()
            if (this::resultBgImage.isInitialized) bgRotationAnim.cancel()
            if (this::resultImage.isInitialized) prizeRotationAnim.cancel()
            giftJob?.cancel()
            prizeJob?.cancel()
            resultJob?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
            Analytics.getInstance().logFirebaseEvent(Event.CRAZY_ZOO_DESTROY)
        }
    }

    /**
     * Also releases resources when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): CrazyZooFragment {
            val args = Bundle()
            val fragment = CrazyZooFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
