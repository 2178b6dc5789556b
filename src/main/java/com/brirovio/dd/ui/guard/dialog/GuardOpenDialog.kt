/*
 * Confirms buying a guard for a tid at a diamond price. The dialog shows a tip with the price
 * highlighted and a diamond icon; on OK it hides its content, spins a loading icon and asks
 * GuardViewModel to open the guard. The response posts GuardUpdateEvent on success or
 * GuardChargeEvent when the balance is short, then stops the spinner, shows the message as a toast
 * and dismisses. Arguments pass from newInstance through initData into fields that initViews and
 * the click handlers read. The dialog can't be cancelled, so it ends only through the response or
 * the close button.
 */
package com.brirovio.dd.ui.guard.dialog

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.event.GuardChargeEvent
import com.brirovio.dd.event.GuardUpdateEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GuardViewModel
import org.greenrobot.eventbus.EventBus

class GuardOpenDialog : GuardBaseDialog() {

    companion object {
        fun newInstance(tid: Long, type: String, diamond: Long): GuardOpenDialog {
            val bundle = Bundle()
            bundle.putLong("tid", tid)
            bundle.putString("guard_type", type)
            bundle.putLong("diamond", diamond)
            val fragment = GuardOpenDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val clContainer: ConstraintLayout by bindView(R.id.cl_container)

    private val ivLoading: AppCompatImageView by bindView(R.id.iv_loading)

    private val tvContainer: AppCompatTextView by bindView(R.id.tv_container)

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(GuardViewModel::class.java)
    }

    /**
     * Built on first use; it turns ivLoading a full circle each second and restarts without end
     * until stopLoading cancels it.
     */
    private val loadingAnim by lazy {
        ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    private var tid: Long = 0L

    private var guardType: String? = null

    private var diamond: Long = 0L

    override fun getLayoutId() = R.layout.dialog_guard_open

    override fun initData(bundle: Bundle?) {
        isCancelable = false
        arguments?.run {
            tid = getLong("tid")
            guardType = getString("guard_type")
            diamond = getLong("diamond")
        }
    }

    /**
     * Replaces the base close handler instead of calling super, so close stops the spinner and
     * dismisses without telling the listener.
     */
    override fun initViews(view: View) {
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            clContainer.visibility = View.GONE
            startLoading()
            // Falls back to "SEVEN_DAYS" when no guard_type argument was given.
            requestGuard(tid, guardType ?: "SEVEN_DAYS")
        }
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            stopLoading()
            dismissAllowingStateLoss()
        }
        // Highlight the diamond amount and replace the "[diamond]" placeholder with the icon
        val tipString = getString(R.string.guard_open_tip)
        // The tip format takes the diamond Long as its argument; for example, diamond 300 gives
        // text containing "300", and the first occurrence of it is colored next.
        val content = String.format(tipString, diamond)
        val modifyString = SpannableStringBuilder(content)
        val diamondIndex = content.indexOf(diamond.toString())
        if (diamondIndex != -1) {
            modifyString.setSpan(ForegroundColorSpan(Color.parseColor("#FF7F06")),
                    diamondIndex, diamondIndex + diamond.toString().length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // Both spans index into the same formatted text, and the icon span covers the whole
        // nine-character "[diamond]" placeholder so the icon draws in its place.
        val iconIndex = content.indexOf("[diamond]")
        if (iconIndex != -1) {
            val drawable = resources.getDrawable(R.drawable.ic_diamond_n)
            drawable.setBounds(0, 0, DensityUtil.dpToPx(14), DensityUtil.dpToPx(14))
            val imageSpan = ImageSpan(drawable)
            modifyString.setSpan(imageSpan, iconIndex, iconIndex + "[diamond]".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        tvContainer.text = modifyString
    }

    override fun onDismissed() {
    }

    private fun requestGuard(tid: Long, type: String) {
        // Observes with this fragment as owner. Every non-null emission ends the flow, so the
        // dialog closes after the first response whatever its outcome.
        viewModel.requestGotoGuard(tid, type).observe(this, Observer { response ->
            response ?: return@Observer
            if (response.isSuccess) {
                EventBus.getDefault().post(GuardUpdateEvent())
            } else if (response.code == ResponseCode.F_BALANCE) {
                EventBus.getDefault().post(GuardChargeEvent())
            }
            stopLoading()
            ToastUtil.showToast(response.getLocalizedMessage(), 0)
            dismissAllowingStateLoss()
        })
    }

    /**
     * The isRunning check keeps a second call from restarting an animation that is already
     * spinning.
     */
    private fun startLoading() {
        ivLoading.visibility = View.VISIBLE
        if (!loadingAnim.isRunning) {
            loadingAnim.start()
        }
    }

    private fun stopLoading() {
        if (loadingAnim != null && loadingAnim.isRunning) {
            loadingAnim.cancel()
        }
        ivLoading.visibility = View.GONE
    }
}
