/*
 * Shows the result of opening a red-pack rain packet. Tapping the open area disables it and spins
 * the open image while the activity-shared RedPackViewModel fetches the result for the packet id
 * passed through newInstance. The observer stops the spin and turns the response into an amount
 * code for showResult: a positive value shows the diamond count, 0 means nothing was won, -1 means
 * a limit was hit and -2 shows a message. showResult then hides the open button and plays a 500 ms
 * animation, which is cancelled in onDestroyView if it is still running. The skin bitmaps come
 * from RedPackRainSkinHelper.
 */
package com.brirovio.dd.ui.live.dialog.rp

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.RedPackRainOpen
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.RedPackRainSkinHelper
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.vm.RedPackViewModel

class RedPackRainOpenDialog : BaseLiveDialog() {
    /**
     * Set in onActivityCreated before initViews adds the click listeners, so startOpen never runs
     * with it unset.
     */
    private lateinit var redPackViewModel: RedPackViewModel
    private val openFl: FrameLayout by bindView(R.id.fl_open)
    private val openBgIv: ImageView by bindView(R.id.iv_open)
    private val closeIv: ImageView by bindView(R.id.iv_close)
    private val topFl: FrameLayout by bindView(R.id.fl_top)
    private val rprBgIv: ImageView by bindView(R.id.iv_rpr_bg)
    private val bottomIv: AppCompatImageView by bindView(R.id.iv_bottom)
    private val contentLlc: LinearLayoutCompat by bindView(R.id.llc_content)
    private val resultRl: RelativeLayout by bindView(R.id.rl_result)
    private val diamondTv: TextView by bindView(R.id.tv_diamond)
    private val nothingTipTv: TextView by bindView(R.id.tv_nothing_tip)
    private val rpTipTv: TextView by bindView(R.id.tv_rp_tip)
    /**
     * Stays 0 if there are no arguments, because getLong returns 0 for a missing key.
     */
    private var redPackId = 0L
    /**
     * Lazy, so the skin is fetched once, on first use in initViews, and reused for all four
     * images.
     */
    private val displaySkin by lazy {
        RedPackRainSkinHelper.getSkinUrl();
    }
    /**
     * Kept so onDestroyView can cancel a running animation; each playResultAnimation call replaces
     * it.
     */
    private var animatorSet: AnimatorSet? = null

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val view = View.inflate(activity, R.layout.dialog_red_pack_open, null)
        return createDialogCancelable(
            view,
            false,
            R.style.BottomDialog,
            ScreenUtil.getWindowMaxHeight(activity),
            Gravity.CENTER
        )

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, not the dialog, so the instance is shared with other fragments
        // of the same activity.
        redPackViewModel = ViewModelProviders.of(requireActivity()).get(
            RedPackViewModel::class.java
        )
        arguments?.let {
            redPackId = it.getLong("redPackId")
        }
        // Runs after redPackId and the view model are set, because the open click handler reads
        // both.
        initViews()

    }

    private fun initViews() {
        closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }
        openFl.setOnClickListener {
            startOpen()
        }
        //橙色
        val spannableStringBuilder = SpannableStringBuilderUtil.buildColorSpannable(
            rpTipTv.text.toString(),
            "Dream",
            Color.parseColor("#FFFF7F06")
        )
        // Replaces the tip text with a span built from its current text, the keyword "Dream" and
        // the given colour.
        rpTipTv.text = spannableStringBuilder
        //换肤
        topFl.background = BitmapDrawable(displaySkin.icRprTop)
        bottomIv.setImageBitmap(displaySkin.icRprBottom)
        openBgIv.setImageBitmap(displaySkin.icRprOpen)
        rprBgIv.setImageBitmap(displaySkin.icRprBg)

    }

    private fun startOpen() {
        // Blocks repeat taps while a request is pending; the observer enables it again when a
        // response arrives.
        openFl.isEnabled=false
        val rotateAnimation = AnimationUtils.loadAnimation(requireContext(),R.anim.rotate)
        openBgIv.startAnimation(rotateAnimation)
        // Each tap requests again and observes the returned data with this dialog as the lifecycle
        // owner.
        redPackViewModel.getRainOpen(redPackId)
            .observe(this, Observer<BaseResponse<RedPackRainOpen?>?> { response: BaseResponse<RedPackRainOpen?>? ->
                openBgIv.clearAnimation()
                openFl.isEnabled=true
                // A null response only stops the spin and enables the button again; no result is
                // shown.
                response?.let {
                    if (response.isSuccess) {
                        // A success with null data falls back to 0, so it shows the "got nothing"
                        // text.
                        showResult(response.data?.amount ?: 0L, "")
                    }else{
                        // On failure, the translated text for the message key is preferred; if it
                        // is empty, localizedMessage or "" is used, and both paths pass -2.
                        val resource: String? =
                            I18nRepo.getInstance().getResource(response.getMessageI18n())
                        if (TextUtils.isEmpty(resource)) {
                            showResult(-2, response.localizedMessage?:"")
                        } else {
                            showResult(-2, resource!!)
                        }
                    }

                }
            })
    }

    /**
     * Amount doubles as a code: showResult(0, "") shows the nothing text, -2 shows message, and 35
     * shows "35" in the diamond view.
     */
    private fun showResult(amount: Long,message:String) {
        if (amount == 0L) {
            resultRl.visibility = View.GONE
            nothingTipTv.visibility = View.VISIBLE
            nothingTipTv.text = getString(R.string.rp_rain_got_nothing)
        } else if (amount == -1L) {
            resultRl.visibility = View.GONE
            nothingTipTv.visibility = View.VISIBLE
            nothingTipTv.text = getString(R.string.rp_rain_got_limit)
        } else if (amount == -2L) {
            resultRl.visibility = View.GONE
            nothingTipTv.visibility = View.VISIBLE
            nothingTipTv.text = message
        } else {
            resultRl.visibility = View.VISIBLE
            nothingTipTv.visibility = View.GONE
            diamondTv.text = amount.toString()
        }
        // Every branch, including errors, ends the dialog in the result layout.
        playResultAnimation()
    }

    private fun playResultAnimation() {
        // Hidden so the packet cannot be opened again once a result is shown.
        openFl.visibility = View.GONE
        val objectAnimatorContent: ObjectAnimator = ObjectAnimator.ofFloat(
            contentLlc,
            "translationY",
            0.0f,
            -DensityUtil.dpToPx(32).toFloat()
        );
        // Uses the measured height at call time, so the top area slides up by exactly its own
        // height while fading out.
        val objectAnimatorTop: ObjectAnimator = ObjectAnimator.ofFloat(
            topFl,
            "translationY",
            0.0f,
            -topFl.height.toFloat()
        );
        val objectAnimatorTopAlpha: ObjectAnimator = ObjectAnimator.ofFloat(
            topFl,
            "alpha",
            1.0f,
            0.0f
        );

        animatorSet = AnimatorSet()
        animatorSet?.apply {
            // The 500 ms applies to all three animators, which run together.
            duration = 500;
            playTogether(objectAnimatorContent, objectAnimatorTop, objectAnimatorTopAlpha)
            start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animatorSet?.cancel()
    }

    /**
     * Adds the dialog with state loss allowed and ignores any IllegalStateException thrown by the
     * transaction.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    companion object {
        /**
         * Stores the id under "redPackId", the key that onActivityCreated reads back.
         */
        fun newInstance(redPackId: Long) =
            RedPackRainOpenDialog().apply {
                arguments = Bundle().apply {
                    putLong("redPackId", redPackId)
                }
            }
    }
}
