/*
 * A centered dialog that picks one of four layouts from an integer type and wires its button and
 * tips text to open the wallet screen, call an externally set clickListener, or dismiss.
 * newInstance puts the type into the arguments Bundle, parseArguments copies it into the type
 * field, and initView branches on it. For type 2, a main-dispatcher coroutine collects a
 * one-second ticker flow, counts countdownMillis down on the tips text and calls clickListener
 * when it reaches zero. The job is kept in coroutineJob so that both the collector and onDestroy
 * can cancel it.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.lazyFind
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 视频聊天提示弹窗，按 type 显示不同内容
 */
class VideoChatTipsDialog : BaseDialog() {

    private val tvTitle: AppCompatTextView by lazyFind(R.id.tv_title)
    private val tvContent: AppCompatTextView by lazyFind(R.id.tv_content)
    private val flBtn: FrameLayout by lazyFind(R.id.fl_btn)
    private val tvBtn: AppCompatTextView by lazyFind(R.id.tv_btn)
    private val tvTips: AppCompatTextView by lazyFind(R.id.tv_tips)

    /**
     * Only type 2 uses this; it drops by 1000 after each tick and is shown in whole seconds
     * through integer division.
     */
    private var countdownMillis = 5 * 1000

    private var type = 0
    /**
     * Set only for type 2; it stays null otherwise, so both cancel calls are skipped.
     */
    private var coroutineJob: Job? = null

    companion object {

        /**
         * The type must go through arguments, because parseArguments reads it from there and not
         * from a constructor value.
         */
        fun newInstance(
            type: Int,
        ): VideoChatTipsDialog {
            val bundle = Bundle()
            bundle.putInt("type", type)
            return VideoChatTipsDialog().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The dismiss variant avoids an exception if the fragment state has already been saved while
     * the wallet screen opens.
     */
    private fun startWalletAndDismiss() {
        requireContext().startActivity(WalletActivity.createIntent(requireContext(), false))
        dismissAllowingStateLoss()
    }

    override fun getGravity() = Gravity.CENTER

    override fun getLayoutId() = R.layout.dialog_video_chat_tips_dialog

    /**
     * Leaves DensityUtil.dpToPx(64) of horizontal space, 32 dp per side, around the dialog.
     */
    override fun getDialogWidth() = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(32 * 2)

    override fun parseArguments(bundle: Bundle?) {
        // A missing key yields 0, which matches no branch in initView, so the layout keeps its
        // defaults and no listeners are attached.
        arguments?.run {
            type = getInt("type")
        }
    }

    override fun initView(view: View) {
        when (type) {
            1 -> {
                tvContent.text = getString(R.string.no_balance_content)
                tvBtn.setTextColor(Color.parseColor("#FAFF29"))
                tvBtn.text = getString(R.string.go_to_charge)
                tvBtn.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_right_yellow,
                    0
                )
                tvTips.text = getString(R.string.continue_video_chat)

                // The button leaves for the wallet without calling clickListener, while the tips
                // line calls it first and then dismisses.
                flBtn.setOnClickListener {
                    startWalletAndDismiss()
                }
                tvTips.setOnClickListener {
                    clickListener?.onClick()
                    dismissAllowingStateLoss()
                }
            }

            2 -> {
                tvContent.text = getString(R.string.no_balance_video_chat_end)
                tvBtn.setTextColor(resources.getColor(R.color.white))
                tvBtn.text = getString(R.string.exit_video)
                tvBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                // 倒计时结束后自动退出
                coroutineJob = CoroutineScope(Dispatchers.Main).launch {
                    // The delay runs on Default, but collect stays on Main, so updating tvTips
                    // inside the block is allowed.
                    flow.flowOn(Dispatchers.Default)
                        .collect {
                            // Starting at 5000 ms, the ticks show 5, 4, 3, 2, 1 and 0. The sixth
                            // tick, about five seconds in, finds 0, fires onClick once and
                            // cancels the job. The text for 0 is still set on that same tick,
                            // because cancellation only takes effect at the next suspension.
                            if (countdownMillis <= 0) {
                                clickListener?.onClick()
                                coroutineJob?.cancel()
                            }
                            tvTips.text = String.format(
                                getString(R.string.auto_exit_after),
                                countdownMillis / 1000
                            )
                            // Decrementing after the text is set makes the first tick show the
                            // full 5 seconds.
                            countdownMillis -= 1000
                        }
                }
            }

            3 -> {
                tvContent.text = getString(R.string.no_balance_content)
                tvBtn.setTextColor(Color.parseColor("#FAFF29"))
                tvBtn.text = getString(R.string.go_to_charge)
                tvBtn.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_right_yellow,
                    0
                )
                tvTips.text = getString(R.string.cancel_uc)

                // Behaves like type 1 and differs only in the tips text.
                flBtn.setOnClickListener {
                    startWalletAndDismiss()
                }
                tvTips.setOnClickListener {
                    clickListener?.onClick()
                    dismissAllowingStateLoss()
                }
            }

            4 -> {
                tvContent.text = SpannableStringBuilderUtil.buildColorSpannable(
                    getString(R.string.video_chat_new_tips),
                    getString(R.string.video_chat_tips_tag),
                    Color.parseColor("#FF7F06")
                )
                tvBtn.setTextColor(resources.getColor(R.color.white))
                tvBtn.text = getString(R.string.go_now)
                tvBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvTips.text = getString(R.string.cancel)

                // Unlike types 1 and 3, the button does not dismiss, and the tips line dismisses
                // without notifying clickListener.
                flBtn.setOnClickListener {
                    clickListener?.onClick()
                }
                tvTips.setOnClickListener {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onViewReady() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticker so that no later tick writes to tvTips or calls clickListener after the
        // fragment is gone.
        coroutineJob?.cancel()
    }

    /**
     * Emits a dummy 0 every second, forever; only the timing matters, and it ends only when the
     * collecting job is cancelled. It is initialized at construction, before initView runs.
     */
    private val flow: Flow<Int> = flow {
        while (true) {
            emit(0)
            delay(1000)
        }
    }

    /**
     * Assigned by the caller after newInstance; while it is null, every onClick call is skipped.
     */
    var clickListener: IOnClickListener? = null

    interface IOnClickListener {

        fun onClick()
    }
}
