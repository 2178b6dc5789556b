package com.brirovio.dd.ui.videochat.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.MediaController
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.MatchPrice
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.msg.PageRecorder
import com.brirovio.dd.ui.videochat.adapter.MatchPriceAdapter
import com.brirovio.dd.ui.widget.GridItemDecoration
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LeakHandler
import com.brirovio.dd.util.MainRunnable
import com.brirovio.dd.util.PermissionUtil
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.CallViewModel

/**
 * Drives the one-to-one matching screen: a looping background video, a grid of price options, and
 * start and cancel actions backed by CallViewModel. A started match is kept alive by handler
 * timers that re-send the match request and end the session after a server-given duration. Idle
 * and matching UI states are switched by the heart SVGA, the ripple, the scan animation and the
 * sliding price panel.
 */
class MatchFragment : BaseFragment() {

    private lateinit var ivBack: AppCompatImageView

    private lateinit var videoView: SurfaceView

    private lateinit var tvStart: AppCompatTextView

    private lateinit var ivScan: AppCompatImageView

    private lateinit var sivHeart: SVGAImageView

    private lateinit var sivRipple: SVGAImageView

    private lateinit var tvMatching: AppCompatTextView

    private lateinit var tvCancel: AppCompatTextView

    private lateinit var rlContainer: LinearLayoutCompat

    private lateinit var rv: RecyclerView

    private lateinit var flStart: FrameLayout

    private var mediaController: MediaController? = null

    private lateinit var callViewModel: CallViewModel

    private lateinit var adapter: MatchPriceAdapter

    /**
     * Both the ripple callback that queues a replay and the handler branch that recognises it read
     * the message code through this getter, so the two sides stay in step.
     */
    fun getNextMessageWhatValue(): Int {
        return nextMessageWhat
    }

    private val className = MatchFragment::class.java.name

    private val nextMessageWhat = 257

    override fun getLayoutResId(): Int {
        return R.layout.activity_match_layout
    }

    /**
     * Creates the hidden MediaController, the view model and the price adapter; clicking a grid
     * cell hands the position to adapter.selectPrice, which keeps the selection that startMatch
     * later reads.
     */
    override fun initData(bd: Bundle?) {

        mediaController = MediaController(context)
        mediaController!!.setOnClickListener { v ->
            onMediaControllerClick(v)
        }
        mediaController!!.visibility = View.INVISIBLE

        callViewModel =
            ViewModelProviders.of(this@MatchFragment).get(CallViewModel::class.java)

        adapter = MatchPriceAdapter()

        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPrice(position)

        }

        // Stays true while this view exists and is reset to false in onDestroyView.
        PageRecorder.flagTwo = true
    }

    override fun initViews(v: View?) {
        if (v != null) {
            ivBack = v.findViewById(R.id.iv_back)
            videoView = v.findViewById(R.id.video_view)
            ivScan = v.findViewById(R.id.iv_scan)
            sivRipple = v.findViewById(R.id.siv_ripples)
            sivHeart = v.findViewById(R.id.siv_heart)
            tvMatching = v.findViewById(R.id.tv_matching)
            tvCancel = v.findViewById(R.id.tv_cancel)
            rlContainer = v.findViewById(R.id.rl_price_container)
            rv = v.findViewById(R.id.rv)
            flStart = v.findViewById(R.id.fl_start)
            tvStart = v.findViewById(R.id.tv_start)
        }

        XStatusBarHelper.clearStatusBarMargin(requireContext(), ivBack)

        // With a single loop, onFinished fires after each play, so the repeat comes from the
        // delayed handler message rather than SVGA looping, leaving a one-second gap between
        // ripples.
        sivRipple.loops = 1

        sivRipple.callback = object : SVGACallback {

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onFinished() {
                // replay the ripple one second later
                handler.sendMessageDelayed(handler.obtainMessage(getNextMessageWhatValue()), 1000)
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }

        videoView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            // The first touch of mediaPlayer here or in loadData runs its lazy block, which opens
            // and synchronously prepares the asset video before the display is attached.
            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer.setDisplay(holder)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }

        })

        ivBack.setOnClickListener {
            activity?.finish()
        }

        // Taps within 1000 ms of the previous one are dropped, so a double tap cannot send two
        // match requests.
        flStart.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000)) {
                checkPermissionAndStart()
            }
        }

        tvCancel.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000)) {
                cancelMatch()
            }
        }

        // Two columns with 6 dp spacing, converted to pixels for the decoration.
        rv.layoutManager = GridLayoutManager(requireContext(), 2)
        rv.addItemDecoration(GridItemDecoration(DensityUtil.dpToPx(6), 2))

        adapter.bindToRecyclerView(rv)

        tvMatching.text = "${getString(R.string.matching_)}..."
    }

    /**
     * Disables only the back image and the cancel text; flStart and tvStart keep their state.
     */
    fun disableButtons() {
        ivBack.isClickable = false
        tvCancel.isEnabled = false
    }

    /**
     * Starts the looping video, shows the idle heart and requests the price list; the price
     * observer rebuilds the grid and the start label on each successful emission.
     */
    override fun loadData() {

        mediaPlayer.start()

        ImageLoader.loadSvgaFromAssets("videochat/heart_one.svga", sivHeart, null)

        val data = callViewModel.getMatchPrice()

        data.observe(this, Observer {
            if (null != it) {
                // A null or failed response leaves the grid and the start label as they were.
                if (it.isSuccess) {
                    val priceList: MutableList<MatchPrice> = ArrayList()

                    // The list always begins with an entry built as MatchPrice(0, true); with
                    // server prices [10, 20] the adapter receives three items: that entry, 10 and
                    // 20.
                    priceList.add(MatchPrice(0, true))

                    for (price in it.data.pricesConditions) {
                        priceList.add(MatchPrice(price.toLong()))
                    }

                    // A nonzero matePrice shows the diamond icon and the price formatted into
                    // d_for_time, for example 30; zero removes the icon and shows the plain start
                    // text.
                    if (it.data.matePrice != 0L) {
                        tvStart.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_diamond_n,
                            0,
                            0,
                            0
                        )
                        tvStart.text = String.format(getString(R.string.d_for_time), it.data.matePrice)
                    } else {
                        tvStart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        tvStart.text = getString(R.string.start_matching)

                    }

                    adapter.setNewData(priceList)
                }
            }
        })
    }

    private val mediaPlayer by lazy {

        val player = MediaPlayer()
            .also {
                // startOffset and length mark the video's byte range inside the asset file, so the
                // player reads only that range.
                val afd: AssetFileDescriptor = requireActivity().assets.openFd("videochat/match_1v1.mp4")
                it.setDataSource(afd.fileDescriptor,
                    afd.startOffset,
                    afd.length)
                it.isLooping=true// 重复播放
                it.prepare()
            }

        player
    }

    private fun onMediaControllerClick(v: View) {

    }

    /**
     * Releases the player and drops every pending handler message and runnable (ripple replay,
     * next-match poll, timeout), so none of them run against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaPlayer.release()
        handler.removeCallbacksAndMessages(null)
        PageRecorder.flagTwo = false
    }


    /**
     * Only messages carrying the ripple code reach loadRippleAnimation; other what values are
     * ignored, while runnables posted with postDelayed run directly.
     */
    private val handler: LeakHandler by lazy {
        LeakHandler(this, {
            when (it.what) {
                getNextMessageWhatValue() -> {
                    loadRippleAnimation()
                }
            }
        })
    }

    /**
     * An empty value means no active match session. It is filled from the startMatch response,
     * sent back with every follow-up request, and cleared on timeout or on a successful cancel.
     */
    private var mateFlag: String = ""

    /**
     * Loading the asset restarts the ripple; because loops is 1, its finish queues the next load.
     */
    private fun loadRippleAnimation() {
        ImageLoader.loadSvgaFromAssets("videochat/ripple.svga", sivRipple, null)
    }


    /**
     * Slides the price panel down by its measured height plus 24 dp. The distance is read once, on
     * first use, and both panel animators disable tvStart and tvCancel for their 300 ms run.
     */
    private val hideAnimator by lazy {
        val hideAnimator =
            ObjectAnimator.ofFloat(
                rlContainer,
                "translationY",
                0f,
                rlContainer.measuredHeight.toFloat() + DensityUtil.dpToPx(24)
            )
        hideAnimator.duration = 300

        hideAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                tvStart.isEnabled = true
                tvCancel.isEnabled = true
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                tvStart.isEnabled = false
                tvCancel.isEnabled = false
            }
        })

        hideAnimator
    }

    /**
     * Reverse path of hideAnimator, bringing the panel back from the same offset to 0.
     */
    private val showAnimator by lazy {

        val showAnimator =
            ObjectAnimator.ofFloat(
                rlContainer,
                "translationY",
                rlContainer.measuredHeight.toFloat() + DensityUtil.dpToPx(24),
                0f
            )
        showAnimator.duration = 300

        showAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                tvStart.isEnabled = true
                tvCancel.isEnabled = true
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                tvStart.isEnabled = false
                tvCancel.isEnabled = false
            }
        })

        showAnimator
    }

    private val rotationAnimator by lazy {
        val rotationAnimator =
            ObjectAnimator.ofFloat(ivScan, "rotation", 0f, -359f).apply {
                repeatCount = ObjectAnimator.INFINITE
            }

        // 渐显渐隐动画
        val alphaAnimator = ObjectAnimator.ofFloat(ivScan, "alpha", 0f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        // 创建 AnimatorSet
        val animatorSet = AnimatorSet().apply {
            playTogether(rotationAnimator, alphaAnimator)
            interpolator = LinearInterpolator()
            // The set's 2000 ms duration and linear interpolator apply to both children: one full
            // turn takes 2 s, and a fade in or fade out also takes 2 s, so a full fade cycle lasts
            // 4 s.
            duration = 2000
        }

        animatorSet
    }

    private val nextMatchTask = Runnable {
        requestNextMatch()
    }

    /**
     * Runs when the server-given duration ends. It clears mateFlag first, so a poll response still
     * in flight will not reschedule, then stops the poll and asks the server to cancel.
     */
    private val cancelMatchTask = Runnable {
        mateFlag = ""
        handler.removeCallbacks(nextMatchTask)
        cancelMatch()
    }

    /**
     * Runs on the main thread, drops any scheduled poll and polls at once; the next poll is then
     * timed from this response, not from the old schedule.
     */
    fun postRequestNextMatch() {
        ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this) {
            override fun onRun() {
                handler.removeCallbacks(nextMatchTask)
                requestNextMatch()
            }
        })
    }

    /**
     * Saved by startMatch and reused by requestNextMatch, so follow-up polls send the same price
     * ids as the first request.
     */
    private var selectedPriceIds: List<Long>? = null

    private fun checkPermissionAndStart() {
        val permissions: Array<String> =
            PermissionUtil.getRequiredPermissions()
        if (PermissionUtil.hasAllPermissions(context, permissions)) {
            startMatch()
        } else {
            // When any permission is missing, this path only requests them with code 0; startMatch
            // is not called from here in that case.
            PermissionUtil.requestFragmentPermissions(this, permissions, 0)
        }
    }

    /**
     * A null or empty selection returns before any loading UI or request.
     */
    private fun startMatch() {
        val selectedIds = adapter.getSelectedPrices()


        if (selectedIds == null || selectedIds.isEmpty()) {
            return
        }

        showLoading()

        // The first request always goes out with an empty flag; the server's flag is adopted only
        // on success.
        mateFlag = ""

        val data = callViewModel.startMatch(selectedIds, mateFlag)

        data.observe(
            this,
            Observer {
                if (null != it) {
                    if (it.isSuccess) {
                        mateFlag = it.data.mateFlag
                        // Both delays come in seconds: nextMateTime 5 and duration 60 schedule a
                        // poll at 5 s and the timeout at 60 s.
                        handler.postDelayed(nextMatchTask, it.data.nextMateTime * 1000)
                        handler.postDelayed(cancelMatchTask, it.data.duration * 1000)

                        ImageLoader.loadSvgaFromAssets("videochat/heart_two.svga", sivHeart, null)

                        loadRippleAnimation()

                        rotationAnimator.start()

                        ivScan.visibility =View.VISIBLE

                        // The show animation is cancelled first so the two translations do not run
                        // against each other on the panel.
                        showAnimator.cancel()

                        hideAnimator.start()

                        tvMatching.visibility=View.VISIBLE
                    } else {
                        // Only a balance failure opens the wallet dialog, but every failure goes
                        // on to cancelMatch and a toast.
                        if (it.code == ResponseCode.F_BALANCE) {
                            val walletDialog =
                                WalletDialog.newInstance(false)
                            walletDialog.show(childFragmentManager)
                        }

                        cancelMatch()

                        ToastUtil.showShortToast(it.localizedMessage)
                    }
                }
                // Runs for every emission, null included, so the loading indicator from
                // showLoading is always dismissed.
                dismissLoading()
            }
        )

        selectedPriceIds = selectedIds
    }

    /**
     * Each success while mateFlag is non-empty schedules the next poll after nextMateTime seconds;
     * a failure, a null response or a cleared flag ends the chain. The flag itself is not updated
     * from these responses.
     */
    private fun requestNextMatch() {

        val selectedIds = selectedPriceIds

        val data = callViewModel.startMatch(selectedIds!!, mateFlag)

        data.observe(
            this,
            Observer {
                if (null != it) {
                    if (it.isSuccess && mateFlag.isNotEmpty()) {
                        handler.postDelayed(nextMatchTask, it.data.nextMateTime * 1000)

                    }
                }
            }
        )

    }

    /**
     * Only a successful cancel clears the flag, removes both timers and restores the idle heart,
     * stopped ripple, hidden scan and raised price panel; on failure the timers and the matching
     * UI stay as they are.
     */
    private fun cancelMatch() {
        showLoading()
        val data = callViewModel.cancelMatch()

        data.observe(
            this,
            Observer {
                if (null != it) {
                    if (it.isSuccess) {
                        mateFlag = ""
                        handler.removeCallbacks(nextMatchTask)
                        handler.removeCallbacks(cancelMatchTask)

                        ImageLoader.loadSvgaFromAssets("videochat/heart_one.svga", sivHeart, null)

                        sivRipple.stopAnimation()

                        rotationAnimator.cancel()

                        ivScan.visibility = View.INVISIBLE

                        hideAnimator.cancel()

                        showAnimator.start()

                        tvMatching.visibility =View.INVISIBLE
                    }
                }
                dismissLoading()
            }
        )
    }

    companion object {
        /**
         * 创建fragment
         */
        fun newInstance(): MatchFragment {
            // Always returns a fragment whose arguments bundle is empty.
            val bundle = Bundle()
            val fragment = MatchFragment().apply {
                arguments = bundle
            }
            return fragment
        }
    }
}
