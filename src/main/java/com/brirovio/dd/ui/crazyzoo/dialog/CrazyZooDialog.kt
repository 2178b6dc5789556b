/*
 * Shows one round of a zoo game as a bottom dialog. It fetches round info, balance and a reward
 * list through CrazyZooViewModel. It then swaps an empty, gift or result child fragment into one
 * container, based on the round's status and version string. During the gift phase a per-second
 * countdown coroutine runs on the main thread. When it reaches zero, or a SETTLE event arrives for
 * the same round, the result phase starts a five-second draw countdown and then calls
 * startResultFlow on the result fragment. The show methods share the two countdown jobs,
 * isResultShown and the stored versions, so a phase is not started twice or rebuilt needlessly.
 */
package com.brirovio.dd.ui.crazyzoo.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHelper
import com.brirovio.dd.data.model.crazyzoo.CrazyZooRoundInfo
import com.brirovio.dd.data.model.crazyzoo.GiftBulletScreenList
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.crazyzoo.CrazyZooTextView
import com.brirovio.dd.ui.crazyzoo.fragment.BaseCrazyZooGiftFragment
import com.brirovio.dd.ui.crazyzoo.fragment.BaseCrazyZooResultFragment
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooEmptyFragment
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooGiftFragment
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooGiftFragment2
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooResultFragment
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooResultFragment2
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.MainRunnable
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.CrazyZooViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CrazyZooDialog : BaseCrazyZooDialog() {

    /**
     * tid and lid come from the arguments written by newInstance; missing keys read as 0, and both
     * are passed into the child fragments.
     */
    private var tid = 0L
    private var lid = 0L
    /**
     * Round number of the latest round info; onCrazyZoo drops events whose roundNum differs from
     * it.
     */
    private var roundNum = 0
    private var dateStr = ""
    /**
     * Set by onPause and onHiddenChanged and read in onResume to decide whether to fetch again.
     */
    private var needsReload = false

    private val stepOne = 1

    private val stepTwo = 2

    /**
     * Reset to 5 each time showResultFragment starts the draw countdown, then decremented once per
     * second by prizeDrawCountdown.
     */
    private var prizeCountdownSeconds = 5L

    /**
     * Stops showResultFragment from running twice in one round; showGiftFragment clears it.
     */
    private var isResultShown = false

    /**
     * Version of the fragment currently built for each phase; a different incoming version forces
     * a new instance.
     */
    private var giftVersion = ""
    private var resultVersion = ""

    private lateinit var viewModel: CrazyZooViewModel
    private lateinit var giftFragment: BaseCrazyZooGiftFragment
    private lateinit var resultFragment: BaseCrazyZooResultFragment
    private lateinit var emptyFragment: CrazyZooEmptyFragment
    /**
     * Main dispatcher, because the countdown loops write to views directly.
     */
    private val scope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    private var giftCountdownJob: Job? = null
    private var prizeCountdownJob: Job? = null

    private val tvZooNum by bindView<CrazyZooTextView>(R.id.tv_zoo_num)
    private val bsView by bindView<BulletScreenView<GiftBulletScreenList>>(R.id.bs_view)
    private val tvCountDown by bindView<CrazyZooTextView>(R.id.tv_countdown)

    /**
     *---------------------------------------------------------------
     *                      生命周期
     *---------------------------------------------------------------
     */

    override fun getLayoutRes(): Int {
        return R.layout.dialog_crazy_zoo_layout
    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    override fun getWidth(): Int {
        return DensityUtil.dpToPx(582)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Type 16 fetches the data again and type 1 dismisses; any other value is ignored.
     */
    override fun dismissByType(mType: Int) {
        when (mType) {
            16 -> {
                loadData()
            }
            1 -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        arguments?.apply {
            tid = getLong("tid")
            lid = getLong("lid")
        }

        // The ViewModel is scoped to this dialog, so it survives configuration changes of the
        // dialog only.
        viewModel = ViewModelProviders.of(this)[CrazyZooViewModel::class.java]
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // The empty fragment fills the container until round info picks the gift or result
        // fragment.
        showEmptyFragment()
        // The rule page gets the current giftVersion as a parameter, which stays empty until a
        // gift fragment has been shown.
        dialog?.findViewById<View>(R.id.iv_rule)?.setOnClickListener {
            WebViewDialog.newInstance(
                PageRouter.appendUserParams(
                    UrlManager.getInstance().crazyZooRuleUrl,
                    "zooVersion=${giftVersion}"
                )
            )
                .show(childFragmentManager, "rule_dialog")
        }
        bsView.setLoop(true)
        bsView.setAdapter(object : BulletScreenView.Adapter<GiftBulletScreenList> {
            override fun bindView(
                t: GiftBulletScreenList,
                itemView: View,
                listener: BulletScreenView.OnBulletClickListener?
            ) {
                val avatar = itemView.findViewById<AppCompatImageView>(R.id.iv_avatar)
                val name = itemView.findViewById<AppCompatTextView>(R.id.tv_name)
                val diamonds = itemView.findViewById<AppCompatTextView>(R.id.tv_diamonds)
                avatar.loadImage(context, t.head)
                name.text = t.userName
                diamonds.text = t.reward.toString()
            }
        })
    }

    /**
     * Loading only means subscribing; results arrive through the observers set up in
     * observeZooData.
     */
    override fun loadData() {
        observeZooData()
    }

    /**
     * Called from loadData, from dismissByType(16) and from onResume. In every observer a null
     * result is ignored and a failed one shows its message as a toast.
     */
    private fun observeZooData() {
        viewModel.fetchZooGift().observe(this) {
            if (it == null) return@observe
            if (it.isSuccess) {
                handleRoundInfo(it.data)
            } else {
                ToastUtil.showShortToast(it.localizedMessage)
            }
        }

        viewModel.fetchBalance().observe(this) {
            if (it == null) return@observe
            if (it.isSuccess) {
                // Balance is pushed into the ViewModel's shared value LiveData with postValue, so
                // observers see it on a later main-thread pass.
                viewModel.getValueLive().postValue(it.data.balance)
            } else {
                ToastUtil.showShortToast(it.localizedMessage)
            }
        }

        viewModel.fetchRewardInfo().observe(this) {
            if (it == null) return@observe
            if (it.isSuccess) {
                // Resetting first keeps a repeated fetch from appending the same entries again.
                bsView.reset()
                bsView.addItems(it.data.list)
            } else {
                ToastUtil.showShortToast(it.localizedMessage)
            }
        }
    }

    /**
     * Seconds left in the gift phase, seeded from the round's remainingTime and read by the
     * running countdown loop.
     */
    private var giftCountdownSeconds = 0L
    private fun handleRoundInfo(info: CrazyZooRoundInfo?) {
        info?.apply {
            // The qualifier is needed because inside apply the bare names resolve to the round
            // info's own properties.
            this@CrazyZooDialog.roundNum = roundNum
            this@CrazyZooDialog.dateStr = dateStr ?: ""
            CrazyZooHelper.setZooRound(roundNum, tvZooNum)
            val gifts = gifts
            viewModel.getGiftList().postValue(gifts)
            // GIFT starts the countdown and shows the gift fragment, INTERRUPT re-posts the info
            // on EventBus, and both settle states go straight to the result fragment; any other
            // status changes nothing.
            when (status) {
                BaseCrazyZoo.Status.GIFT -> {
                    giftCountdownSeconds = remainingTime
                    startGiftCountdown()
                    showGiftFragment(version)
                    LogUtil.logDebug("fzt", "送礼期")
                }
                BaseCrazyZoo.Status.INTERRUPT -> {
                    // 中断
                    EventBus.getDefault().post(info)
                }
                BaseCrazyZoo.Status.SETTLE,
                BaseCrazyZoo.Status.SETTLE_FINISH -> {
                    showResultFragment(version)
                    LogUtil.logDebug("fzt", "结算期")
                }
            }
        }
    }

    /**
     *---------------------------------------------------------------
     *                      界面操作
     *---------------------------------------------------------------
     */

    private fun startGiftCountdown() {
        // If a gift countdown is already running it is not restarted; the new remainingTime stored
        // just before this call is picked up by that loop on its next pass.
        if (giftCountdownJob?.isActive == true) return
        prizeCountdownJob?.cancel()
        giftCountdownJob = scope.launch {
            giftCountdown()
        }
    }

    private suspend fun giftCountdown() {
        // The text is written before each delay, so with 3 seconds it shows "3 s", "2 s" and "1 s"
        // over about three seconds, and 0 is never displayed.
        while (giftCountdownSeconds > 0L) {
            setCountdownText(
                R.string.predict_the_theme_of_this_round,
                "${giftCountdownSeconds} s"
            )
            delay(1000)
            giftCountdownSeconds--
        }
        // When the count runs out, the result phase starts with the version of the gift fragment
        // just shown.
        showResultFragment(giftVersion)
    }

    /**
     * No guard here; showResultFragment checks for a running draw countdown before calling this.
     */
    private fun startPrizeDrawCountdown() {
        prizeCountdownJob = scope.launch {
            prizeDrawCountdown()
        }
    }

    /**
     * With the usual 5, it shows "5 s" down to "1 s", then "..." while the result fragment runs
     * its own flow. Because Main dispatches the launch, this body starts only after
     * showResultFragment has assigned resultFragment.
     */
    private suspend fun prizeDrawCountdown() {
        while (prizeCountdownSeconds > 0L) {
            setCountdownText(
                R.string.wait_for_theme_to_be_announced,
                "${prizeCountdownSeconds} s"
            )
            delay(1000)
            prizeCountdownSeconds--
        }
        setCountdownText(R.string.wait_for_theme_to_be_announced, "...")
        resultFragment.startResultFlow()
    }

    private fun setCountdownText(stringId: Int, string: String) {
        // The formatted resource receives the seconds text, or "..." at the end, as its single
        // format argument.
        tvCountDown.text = String.format(getString(stringId), string)
    }

    private fun showEmptyFragment() {
        // Created once and reused on every later call.
        if (!::emptyFragment.isInitialized) emptyFragment = CrazyZooEmptyFragment.newInstance()
        switchFragment(emptyFragment, "EMPTY_FRAGMENT")
    }

    private fun switchFragment(targetFragment: Fragment, tag: String) {
        val transaction = childFragmentManager.beginTransaction()
        // Flushing earlier commits first makes isAdded and the fragments list reflect them, so the
        // same fragment is not added twice.
        childFragmentManager.executePendingTransactions()

        // 单个 fragment 如果没有提交, 并且已经被添加, 重复添加会崩溃
        if (!childFragmentManager.fragments.contains(targetFragment)
            && !targetFragment.isAdded
            && childFragmentManager.findFragmentByTag(tag) == null
        ) {

            try {
                transaction.add(R.id.fl_container, targetFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Every child is hidden, the target included, and the later show in the same transaction
        // leaves only the target visible.
        if (childFragmentManager.fragments.size != 0) {
            for (i in 0 until childFragmentManager.fragments.size) {
                transaction.hide(childFragmentManager.fragments[i])
            }
        }
        transaction.show(targetFragment)
        // Commits allowing state loss because this can run from a coroutine or an event after the
        // dialog's state was saved.
        transaction.commitAllowingStateLoss()
    }

    private fun showGiftFragment(version: String?) {
        // The existing gift fragment is kept when the version is unchanged. "V1" and "V2" pick the
        // class, and any other version returns without switching views or updating giftVersion.
        if (!::giftFragment.isInitialized || giftVersion != version) {
            when (version) {
                "V1" -> {
                    giftFragment = CrazyZooGiftFragment.newInstance(tid, lid)
                }
                "V2" -> {
                    giftFragment = CrazyZooGiftFragment2.newInstance(tid, lid)
                }
                else -> {
                    return
                }
            }
        }
        // Returning to the gift phase releases whatever the previous result fragment holds.
        if (::resultFragment.isInitialized) resultFragment.releaseResources()
        giftVersion = version ?: ""
        giftFragment.setDateFilter(dateStr, roundNum)

        // Clearing this lets the next settle show the result view again.
        isResultShown = false

        switchFragment(giftFragment, "GIFT_FRAGMENT")
    }

    private fun showResultFragment(version: String?) {
        // Whichever caller comes first wins: the gift countdown's end and a SETTLE event can both
        // arrive, and the later one is ignored while the draw countdown runs or the result is
        // already up.
        if (prizeCountdownJob?.isActive == true) return
        if (isResultShown) return
        // Stops the gift countdown so it cannot call back in here when it finishes.
        giftCountdownJob?.cancel()
        giftCountdownJob?.cancel()
        prizeCountdownSeconds = 5
        startPrizeDrawCountdown()
        // Same reuse rule as the gift fragment: a new instance only when none exists or the
        // version changed.
        if (!::resultFragment.isInitialized || version != resultVersion) {
            when (version) {
                "V1" -> {
                    resultFragment = CrazyZooResultFragment.newInstance(lid)
                }
                "V2" -> {
                    resultFragment = CrazyZooResultFragment2.newInstance(lid)
                }
                else -> {
                    // No result view for this version, so the draw countdown just started stops.
                    prizeCountdownJob?.cancel()
                    return
                }
            }
        }
        // Clears the reward bullet screen when the result view takes over.
        bsView.reset()
        resultVersion = version ?: ""
        resultFragment.setDate(dateStr, roundNum)

        // Set only after a known version was handled; the unknown-version path returns earlier
        // with this still false.
        isResultShown = true

        switchFragment(resultFragment, "RESULT_FRAGMENT")
    }


    /**
     *---------------------------------------------------------------
     *                      事件订阅
     *---------------------------------------------------------------
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCrazyZoo(zoo: BaseCrazyZoo?) {
        // Null events and events for another round are dropped before any UI work.
        zoo ?: return
        if (this.roundNum != zoo.roundNum) return
        ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this) {
            override fun onRun() {
                // GIFT only logs, SETTLE starts the result phase, and SETTLE_FINISH is forwarded
                // to the result fragment only if one has been built.
                when (zoo.status) {
                    BaseCrazyZoo.Status.GIFT -> {
                        LogUtil.logDebug("fzt", "im送礼期")
                    }
                    BaseCrazyZoo.Status.SETTLE -> {
                        showResultFragment(zoo.version)
                        LogUtil.logDebug("fzt", "im结算期")
                    }
                    BaseCrazyZoo.Status.SETTLE_FINISH -> {
                        if (::resultFragment.isInitialized) resultFragment.setCrazyZoo(zoo)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both jobs stops the loops from touching views after the dialog is gone; the
        // scope itself is left as is.
        giftCountdownJob?.cancel()
        prizeCountdownJob?.cancel()
        try {
            // Animation cancelling is wrapped so a failure there cannot break the destroy path.
            bsView.cancelAnimations()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Any hide or show change marks the data for a fresh fetch on the next resume.
        needsReload = true
    }

    override fun onPause() {
        super.onPause()
        needsReload = true
    }

    override fun onResume() {
        super.onResume()
        // Only fetches when a pause or hidden change came first, so the very first resume relies
        // on loadData instead.
        if (needsReload) {
            observeZooData()
        }
    }

    companion object {

        /**
         * Puts tid and lid into the arguments so initData can read them back after the fragment is
         * recreated.
         */
        fun newInstance(tid: Long, lid: Long): CrazyZooDialog {
            val args = Bundle()
            args.putLong("tid", tid)
            args.putLong("lid", lid)
            val fragment = CrazyZooDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
