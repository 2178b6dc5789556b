/*
 * Shows a live room's spinning wheel screen, either in the anchor role or in the viewer role,
 * chosen by an intent extra. On launch it reads the wheel id, the role and an optional roulette
 * result from the intent. It then loads the wheel state through the view model and fills in the
 * title, options and price, or shows placeholder options when the wheel is incomplete. A roulette
 * result, from the launch intent or onNewIntent, makes spinTo rotate the wheel to that option; the
 * animation's end plays the prize frames, slides in a banner, marks the result and starts a
 * countdown that finishes the screen. The open button's text and enabled state come only from
 * updateButtonState's numbered states, and the EventBus subscribers that change or close the
 * screen return early while a spin is running.
 */
package com.brirovio.dd.ui.live.activity.turntable

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.im.payload.live.LiveRoulette
import com.brirovio.dd.data.model.Turntable
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.FinishTurntableEvent
import com.brirovio.dd.event.VideoChatCallEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.live.dialog.turntable.TurntableSettingDialog
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.TurnArcView
import com.brirovio.dd.ui.widget.pub.PubTextView
import com.brirovio.dd.util.BarUtils
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.TurntableViewModel
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are bound lazily by id from the layout returned by getLayoutResId, so they can only be
 * touched once that layout is set.
 */
class TurntableActivity : BaseActivity() {
    private val mIvTurntablePeripheral by bindView<AppCompatImageView>(R.id.iv_turntable_peripheral)
    private val mTurntableView by bindView<TurnArcView>(R.id.turntable_view)
    private val mIvClose by bindView<AppCompatImageView>(R.id.iv_close)
    private val mTvTitle by bindView<AppCompatTextView>(R.id.tv_title)

    private val mLlNotify by bindView<LinearLayoutCompat>(R.id.ll_notify)
    private val mIvNotifyAvatar by bindView<AppCompatImageView>(R.id.iv_notify_avatar)
    private val mTvNotify by bindView<PubTextView>(R.id.tv_notify)
    private val mIvBg by bindView<AppCompatImageView>(R.id.iv_bg)

    private val mLlRule by bindView<LinearLayoutCompat>(R.id.ll_rule)

    private val mLlDiamond by bindView<LinearLayoutCompat>(R.id.ll_diamond)
    private val mTvDiamond by bindView<AppCompatTextView>(R.id.tv_diamond)
    private val mTvSetting by bindView<AppCompatTextView>(R.id.tv_turntable_setting)

    private val mLlOpen by bindView<LinearLayoutCompat>(R.id.ll_open)
    private val mTvOpen by bindView<AppCompatTextView>(R.id.tv_open)
    private val mTvOpenContent by bindView<AppCompatTextView>(R.id.tv_open_content)
    private var insufficientDialog: DiamondInsufficientDialog? = null

    /**
     * Created on first use, which is in startCountdown or onDestroy; it posts only what = 0
     * messages, and onDestroy removes all of them.
     */
    private val mHandler by lazy { Handler() }
    private val screenWidth: Int by lazy { ScreenUtil.getScreenWidth(this) }
    /**
     * Casts the peripheral image's drawable, so that image must hold frame-animation content or
     * the first call to onSpinFinished throws ClassCastException.
     */
    private val mPrizeAnim: AnimationDrawable by lazy { mIvTurntablePeripheral.drawable as AnimationDrawable }

    /**
     * Slides the notify banner in from one screen width to the right (translationX = screenWidth)
     * to its resting place over 1000 ms, and makes it visible as soon as the slide starts.
     */
    private val mInAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(mLlNotify, "translationX", screenWidth.toFloat(), 0f).apply {
            this.duration = 1000
            this.interpolator = AccelerateInterpolator(2f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    mLlNotify.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }
            })
        }
    }
    /**
     * Slides the banner from its resting place to one screen width off the left edge, then sets it
     * to GONE so it stops taking layout space.
     */
    private val mOutAnim by lazy {
        ObjectAnimator.ofFloat(
            mLlNotify,
            "translationX",
            0f,
            (-screenWidth).toFloat()
        ).apply {
            this.duration = 1000
            this.interpolator = AccelerateInterpolator(2f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mLlNotify.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Starts the slide-out; onDestroy removes any pending post of this runnable from mTvNotify.
     */
    private val mStayRunnable: Runnable by lazy {
        Runnable {
            mOutAnim.start()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_turntable_layout

    private lateinit var mTurntableViewModel: TurntableViewModel

    private var isAnchor = false
    private var turntableId = 0L
    private var roulette: LiveRoulette? = null
    private var turntable: Turntable? = null

    /**
     * Registers with EventBus here to match the unregister in onDestroy; the extra keys must be
     * the same as those written by startWithRoulette.
     */
    override fun initData(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarLightMode(this, false)
        XStatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        EventBus.getDefault().register(this)

        // With no "tid" extra, turntableId is 0, and with no "data" extra, roulette stays null,
        // which means no spin is started on load.
        mTurntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel::class.java)
        isAnchor = intent.getBooleanExtra("is_anchor", false)
        turntableId = intent.getLongExtra("tid", 0L)
        roulette = intent.getParcelableExtra("data")
    }

    /**
     * 转盘停下时指向的选项下标
     */
    private var resultIndex = 0

    /**
     * Wires the clicks and sets which controls each role sees; isAnchor is read here, so initData
     * must already have run.
     */
    override fun initViews() {
        mTvSetting.setOnClickListener {
            TurntableSettingDialog.newInstance(turntable).show(
                supportFragmentManager,
                "Turntable_setting_dialog"
            )
        }
        mIvClose.setOnClickListener { finish() }
        mLlRule.setOnClickListener {
            WebViewDialog.newInstance(
                PageRouter.appendUserParams(
                    UrlManager.getInstance().turntableRuleUrl,
                    ""
                )
            ).show(supportFragmentManager, "turntableRuleDialog")
        }
        // The anchor's click starts the wheel and moves to state 2 on success; the viewer's click
        // asks to roll, and the spin itself starts only when a roulette result reaches loadData or
        // onNewIntent.
        mLlOpen.setOnClickListener {
            showDefaultLoading()
            if (isAnchor) {
                mTurntableViewModel.startTurntable().observe(this@TurntableActivity) {
                    if (it != null && it.isSuccess) {
                        mLlOpen.isEnabled = !mLlOpen.isEnabled
                        updateButtonState(2)
                    }
                    dismissLoading()
                }
            } else {
                mTurntableViewModel.rollTurntable(turntableId).observe(this@TurntableActivity) {
                    if (it != null) {
                        if (!it.isSuccess) {
                            // An F_BALANCE failure means the viewer lacks diamonds, so the
                            // recharge prompt is shown in place of the server message.
                            if (it.code == ResponseCode.F_BALANCE){
                                showDiamondDialog()
                            }else {
                                ToastUtil.showShortToast(it.localizedMessage)
                            }
                        }
                    }
                    dismissLoading()
                }
            }
        }
        // Anchors get settings and rules but no price; viewers see the diamond price and have no
        // settings or rules.
        if (isAnchor) {
            mTvSetting.visibility = View.VISIBLE
            mLlDiamond.visibility = View.GONE
            mLlRule.visibility = View.VISIBLE
        } else {
            mTvSetting.visibility = View.GONE
            mLlDiamond.visibility = View.VISIBLE
            mLlRule.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivity(event: FinishTurntableEvent) {
        if (isAnchor) return
        if (spinning) return
        finish()
    }

    /**
     * Loads the wheel state and treats it as incomplete when the title is blank, the price is 0 or
     * there are no options; in that case placeholders and state 0 are shown.
     */
    override fun loadData() {
        showDefaultLoading()
        mTurntableViewModel.fetchState(turntableId).observe(this@TurntableActivity) {
            if (it.isSuccess) {
                val item = it.data
                if (item != null) {
                    turntable = item
                    val title = item.title
                    val options = item.options
                    if (title.isNullOrBlank() || item.price == 0.toLong() || options.isNullOrEmpty()) {
                        initOptions()
                    } else {
                        setTurntableData(it.data)
                        // A roulette result from the launch intent spins the wheel right after its
                        // real options are set, so the angle uses the loaded option count.
                        if (roulette != null) {
                            spinTo(roulette!!.index)
                        }
                    }
                    // The last-result banner appears only when no spin is pending; uid 0 is what
                    // showNotify passes on to LiveHelper.maskName here.
                    if (roulette == null) {
                        showNotify(
                            item.lastUserHead,
                            item.lastUserName,
                            0,
                            item.lastResult
                        )
                    }
                }
            }
            dismissLoading()
        }
    }

    /**
     * Stops every pending tick, the rotation and both banner slides, so no callback can touch
     * views or call finish after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        mTurntableView.clearAnimation()
        mInAnim.cancel()
        mOutAnim.cancel()
        mTvNotify.removeCallbacks(mStayRunnable)
    }

    /**
     * Handles a new roulette result for the screen already open; the intent is assumed to be
     * non-null, and an intent without "data" clears roulette and does not spin.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isFinishing || isDestroyed) return
        roulette = intent!!.getParcelableExtra("data")
        if (roulette != null) {
            spinTo(roulette!!.index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartVideoChat(event: VideoChatCallEvent) {
        finish()
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setTurntableData(turntable: Turntable?) {
        if (spinning) {
            return
        }
        if (turntable != null) {
            this.turntable = turntable
            mTvTitle.text = turntable.title
            val data = turntable.options
            mTurntableView.setTextData(data)
            mTvDiamond.text = turntable.price.toString()
            updateButtonState(
                if (turntable.started) {
                    2
                } else {
                    1
                }
            )
        }
    }

    /**
     * Remaining countdown time in milliseconds, lowered by 1000 on each Handler tick.
     */
    private var countdownMs = 0
    /**
     * The user who made the spin gets no countdown; everyone else gets 10 s as anchor or 3 s as
     * viewer. For a viewer the ticks show 3, 2, 1 and 0 one second apart, and then the screen
     * finishes.
     */
    private fun startCountdown() {
        if (roulette != null) {
            if (UserManager.getInstance().user.uid == roulette!!.user.uid) {
                return
            }
            countdownMs = if (isAnchor) {
                10_000
            } else {
                3_000
            }
            mHandler.sendEmptyMessage(0)
        }
    }

    /**
     * Fills the wheel with three fixed labels so it can still be drawn, and state 0 keeps the open
     * button disabled.
     */
    private fun initOptions() {
        val data = arrayListOf("Option 01", "Option 02", "Option 03")
        mTurntableView.setTextData(data)
        updateButtonState(0)
    }

    @SuppressLint("SetTextI18n")
    private fun showNotify(avatar: String?, name: String?, uid: Long, content: String?) {
        if (avatar.isNullOrBlank() || name.isNullOrBlank() || content.isNullOrBlank()) {
            return
        }
        val stringBuilder = StringBuilder()
        if (name.length > 5) {
            name.substring(0, 5)
        }
        val spinText = resources.getString(R.string.spins_the_wheel)
        // HTML-encodes the masked name and the content so that characters such as < and & show as
        // text inside the font tags.
        val maskedName = TextUtils.htmlEncode(LiveHelper.maskName(name, uid).toString())
        val contentText = TextUtils.htmlEncode(content)
        stringBuilder.append("<font color='#F6DDA9'>${maskedName}</font>")
            .append("&nbsp;")
            .append("<font color='#F6DDA9'>${spinText}</font>")
            .append("&nbsp;")
            .append("<font color='#F6DDA9'>(${contentText})")
        mIvNotifyAvatar.loadAvatar(this, avatar)
        mTvNotify.setHtml(0L, stringBuilder.toString(), 1)
        mLlNotify.visibility = View.VISIBLE
    }

    /**
     * The states are 0 for an incomplete wheel, 1 for not started (enabled only for the anchor), 2
     * for started (enabled only for viewers), 3 for spinning and 4 for showing a result; any other
     * value clears both texts and disables the button.
     */
    private fun updateButtonState(state: Int) {
        var enabled = false
        var content: CharSequence? = null
        var subContent: CharSequence? = null
        when (state) {
            0 -> {
                content = resources.getString(R.string.enable_of_wheel)
                subContent = resources.getString(R.string.finish_option_to_enable)
            }
            1 -> {
                enabled = isAnchor
                content = if (enabled){
                    resources.getString(R.string.enable_of_wheel)
                }else{
                    resources.getString(R.string.not_enabled)
                }
                subContent = if (isAnchor){
                    resources.getString(R.string.use_wheel_only_enabled)
                }else{
                    resources.getString(R.string.remind_open)
                }
            }
            2 -> {
                enabled = !isAnchor
                content = if (isAnchor){
                    resources.getString(R.string.wheel_enabled)
                }else{
                    resources.getString(R.string.start)
                }
                subContent = if (isAnchor){
                    resources.getString(R.string.remind_users_spinning_wheel)
                }else{
                    resources.getString(R.string.click_use_diamonds)
                }
            }
            3 -> {
                content = resources.getString(R.string.spinning)
                subContent = resources.getString(R.string.click_use_diamonds)
            }
            4 -> {
                val value = turntable
                content = ""
                // Keeps state 4 from indexing past the option list; if resultIndex is out of
                // range, the main text stays empty.
                if (value != null && resultIndex < value.options.size) {
                    content = value.options[resultIndex]
                }
                subContent = resources.getString(if (isAnchor){
                    R.string.pls_complete_challenge
                }else{
                    R.string.remind_complete_challenge
                })
            }
            else -> {
                content = ""
                subContent = ""
            }
        }
        mLlOpen.isEnabled = enabled
        mTvOpen.text = content
        mTvOpenContent.text = subContent
    }

    /**
     * Builds the dialog once and reuses it; the isAdded check stops a second click from adding the
     * same fragment again while it is shown.
     */
    private fun showDiamondDialog() {
        if (insufficientDialog == null) {
            insufficientDialog = DiamondInsufficientDialog().apply {
                this.setCancelClickListener {
                    this.dismissAllowingStateLoss()
                }
                // Recharge closes this prompt and opens the wallet dialog in its place.
                this.setRechargeClickListener {
                    this.dismissAllowingStateLoss()
                    val walletDialog = WalletDialog.newInstance(false)
                    walletDialog.show(this@TurntableActivity.supportFragmentManager)
                }
            }
        }
        insufficientDialog?.apply {
            if (!isAdded) {
                show(this@TurntableActivity.supportFragmentManager, "diamondInsufficientDialog")
            }
        }
    }

    /**
     * Runs when the rotation ends: it plays the prize frames and, for a known roulette, fills the
     * banner with the spinner and the option at the result index before sliding it in.
     */
    private fun onSpinFinished() {
        mPrizeAnim.start()
        if (roulette != null) {
            showNotify(
                roulette!!.user.avatar,
                roulette!!.user.name,
                roulette!!.user.uid,
                roulette!!.options[roulette!!.index]
            )
        }
        mInAnim.start()
    }


    /**
     * Rotates the wheel five full turns (1800°) minus one slice per index step. With 6 options and
     * index 2, the target is 1800 − 2 × 60 = 1680°.
     */
    private fun spinTo(index: Int) {
        if (index == -1) {
            return
        }
        // The slice size comes from the option labels the wheel currently holds, so those labels
        // must be set before this call.
        val totalCount = mTurntableView.textData.size
        val randomIndex = if (index == -1) {
            Random().nextInt(totalCount)
        } else {
            index
        }
        resultIndex = randomIndex
        val targetAngle =
            1800 - randomIndex * (360f / totalCount)
        val rotateAnimation = RotateAnimation(
            0f, targetAngle,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.run {
            interpolator = DecelerateInterpolator()
            duration = 3000
            repeatCount = 0
            // fillAfter keeps the wheel at its final angle after the animation ends, instead of
            // snapping back to 0.
            fillAfter = true
            startOffset = 0
        }
        // The shared spinning flag is set at start and cleared at end; this flag is what makes the
        // EventBus handlers return early.
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                updateSpinning(true)
                updateButtonState(3)
            }

            // setResultIndex receives the same index used for the angle, and state 4 then reads
            // resultIndex to show the chosen option's text.
            override fun onAnimationEnd(animation: Animation?) {
                updateSpinning(false)
                onSpinFinished()
                mTurntableView.setResultIndex(resultIndex)
                updateButtonState(4)
                startCountdown()
            }
        })
        mTurntableView.startAnimation(rotateAnimation)
    }

    @SuppressLint("HandlerLeak")
    inner class Handler : android.os.Handler() {
        /**
         * Each tick shows the remaining whole seconds and then either schedules the next tick one
         * second later or finishes once the count reaches 0.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mTvOpenContent.text = String.format(
                resources.getString(R.string.wheel_stop_in),
                countdownMs / 1000
            )
            if (countdownMs > 0) {
                mHandler.sendEmptyMessageDelayed(0, 1000)
            } else {
                finish()
            }
            countdownMs -= 1000
        }
    }

    companion object {
        /**
         * Held in the companion object, so the flag is shared by all instances of this screen and
         * readable from elsewhere through isSpinning.
         */
        private var spinning = false

        fun updateSpinning(state: Boolean) {
            spinning = state
        }

        /**
         * 开启大转盘界面
         * data 不为空时, 用作转动动画
         */
        fun start(context: Context, tid: Long, isAnchor: Boolean) {
            // Opens the screen without a roulette result, so no spin starts and the last-result
            // banner may show.
            startWithRoulette(context, tid, isAnchor, null)
        }

        fun startWithRoulette(
            context: Context,
            tid: Long,
            isAnchor: Boolean,
            data: LiveRoulette?
        ) {
            // Writes the same extra keys that initData and onNewIntent read back.
            val intent = Intent(context, TurntableActivity::class.java)
            intent.putExtra("tid", tid)
            intent.putExtra("is_anchor", isAnchor)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }

        fun isSpinning(): Boolean {
            return spinning
        }
    }

}
