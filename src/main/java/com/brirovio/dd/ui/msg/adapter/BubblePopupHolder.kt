/*
 * Shows a floating action menu beside a chat message, offering translate, delete and copy, and
 * reports the chosen action as a ChatMsgOperateEvent on the default EventBus. The inflated layout
 * holds two copies of the menu: one shown above the anchor and one shown below it. showPopup
 * measures the popup, reads the anchor's screen position, shows one copy and hides the other. Each
 * show starts in a translate-loading state with a spinning icon. A later showTranslateResult call
 * stops the spin, enables translate and fills the tip of whichever copy is on screen. Clicking any
 * action posts the event with the stored message id and translated flag, then dismisses the popup.
 */
package com.brirovio.dd.ui.msg.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.event.ChatMsgOperateEvent
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import org.greenrobot.eventbus.EventBus

@Suppress("DEPRECATION")
class BubblePopupHolder(private val context: Context) {

    /**
     * Id of the message the popup was last shown for. It is sent in every posted event and reset
     * to -1 on dismiss.
     */
    private var msgId = -1
    /**
     * Gates translate clicks. showTranslateLoading sets it to false on every show and
     * showTranslateResult sets it to true, so tapping translate while loading does nothing.
     */
    private var translatable = false
    /**
     * Reset to true on each show and overwritten by the translation result. It is passed as the
     * third argument of every ChatMsgOperateEvent, including delete and copy.
     */
    private var translated = true

    private lateinit var rlTop: RelativeLayout
    private lateinit var flTipTop: FrameLayout
    private lateinit var ivTipTop: AppCompatImageView
    private lateinit var ivTopDiamonds: AppCompatImageView
    private lateinit var tvTipTop: AppCompatTextView
    private lateinit var topTranslate: LinearLayoutCompat
    private lateinit var topTranslateIv: AppCompatImageView
    private lateinit var topTranslateTv: AppCompatTextView
    private lateinit var topDelete: LinearLayoutCompat
    private lateinit var topCopy: LinearLayoutCompat
    private lateinit var topLoading: AppCompatImageView
    private lateinit var llTipTop: LinearLayoutCompat

    private lateinit var rlBottom: RelativeLayout
    private lateinit var flTipBottom: FrameLayout
    private lateinit var ivTipBottom: AppCompatImageView
    private lateinit var ivBottomDiamonds: AppCompatImageView
    private lateinit var tvTipBottom: AppCompatTextView
    private lateinit var bottomTranslate: LinearLayoutCompat
    private lateinit var bottomTranslateIv: AppCompatImageView
    private lateinit var bottomTranslateTv: AppCompatTextView
    private lateinit var bottomDelete: LinearLayoutCompat
    private lateinit var bottomCopy: LinearLayoutCompat
    private lateinit var bottomLoading: AppCompatImageView
    private lateinit var llTipBottom: LinearLayoutCompat

    private lateinit var popupView: View
    /**
     * Assigned in init only after initViews has built popupView, which the window wraps.
     */
    private val popupWindow: PopupWindow

    private var anchorX = 0
    private var anchorY = 0
    /**
     * Cached sizes filled by measurePopup and used for horizontal centring and for the
     * above-or-below decision.
     */
    private var popupWidth = 0
    private var popupHeight = 0
    /**
     * Records which copy is on screen so showTranslateResult updates only that one.
     */
    private var showingTop = true
    /**
     * Set at the end of init, so it is true for every constructed instance.
     */
    private var popupCreated = false
    private var loadingAnimator: ObjectAnimator? = null

    init {
        // Must run first because popupView is lateinit and is handed to the PopupWindow
        // constructor below.
        initViews()
        // The popup is wrap-content sized and not focusable, so key input stays with the
        // underlying screen.
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        // A background is set together with outside-touchable so that touches outside the popup
        // can close it.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupCreated = true
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        popupView = inflater.inflate(R.layout.popup_chat_msg_opt, null)

        rlTop = popupView.findViewById(R.id.rl_top)
        flTipTop = popupView.findViewById(R.id.fl_tip_top)
        ivTipTop = popupView.findViewById(R.id.iv_tip_top)
        ivTopDiamonds = popupView.findViewById(R.id.iv_diamonds_top)
        tvTipTop = popupView.findViewById(R.id.tv_tip_top)
        topTranslate = popupView.findViewById(R.id.ll_top_translate)
        topTranslateIv = popupView.findViewById(R.id.iv_top_translate)
        topTranslateTv = popupView.findViewById(R.id.tv_top_translate)
        topDelete = popupView.findViewById(R.id.ll_top_delete)
        topCopy = popupView.findViewById(R.id.ll_top_copy)
        topLoading = popupView.findViewById(R.id.pb_top_loading)
        llTipTop = popupView.findViewById(R.id.ll_tip_top)

        // Both translate buttons ignore taps until a translation result has set translatable to
        // true.
        topTranslate.setOnClickListener {
            if (!translatable) return@setOnClickListener
            postOptEvent(ChatMsgOperateEvent.Opt.TRANSLATE)
        }
        topDelete.setOnClickListener {
            postOptEvent(ChatMsgOperateEvent.Opt.DELETE)
        }
        topCopy.setOnClickListener {
            postOptEvent(ChatMsgOperateEvent.Opt.COPY)
        }

        rlBottom = popupView.findViewById(R.id.rl_bottom)
        flTipBottom = popupView.findViewById(R.id.fl_tip_bottom)
        ivTipBottom = popupView.findViewById(R.id.iv_tip_bottom)
        ivBottomDiamonds = popupView.findViewById(R.id.iv_diamonds_bottom)
        tvTipBottom = popupView.findViewById(R.id.tv_tip_bottom)
        bottomTranslate = popupView.findViewById(R.id.ll_bottom_translate)
        bottomTranslateIv = popupView.findViewById(R.id.iv_bottom_translate)
        bottomTranslateTv = popupView.findViewById(R.id.tv_bottom_translate)
        bottomDelete = popupView.findViewById(R.id.ll_bottom_delete)
        bottomCopy = popupView.findViewById(R.id.ll_bottom_copy)
        bottomLoading = popupView.findViewById(R.id.pb_bottom_loading)
        llTipBottom = popupView.findViewById(R.id.ll_tip_bottom)

        bottomTranslate.setOnClickListener {
            if (!translatable) return@setOnClickListener
            postOptEvent(ChatMsgOperateEvent.Opt.TRANSLATE)
        }
        bottomDelete.setOnClickListener {
            postOptEvent(ChatMsgOperateEvent.Opt.DELETE)
        }
        bottomCopy.setOnClickListener {
            postOptEvent(ChatMsgOperateEvent.Opt.COPY)
        }
    }

    // Publishes the chosen operation for the current message, then closes the popup
    private fun postOptEvent(opt: ChatMsgOperateEvent.Opt) {
        // The event is posted before dismissPopup, because dismissPopup resets msgId to -1.
        EventBus.getDefault().post(ChatMsgOperateEvent(msgId, opt, translated))
        dismissPopup()
    }

    fun showPopup(anchor: View, translatable: Boolean, msgId: Int) {
        this.msgId = msgId

        // Puts both copies into the loading state and clears translatable before measuring and
        // placing the popup.
        showTranslateLoading()
        topTranslate.visibility = if (translatable) View.VISIBLE else View.GONE

        // Runs after the top translate button's visibility is set. The sizes are kept from the
        // first measure that returns non-zero values.
        measurePopup()
        recordAnchorLocation(anchor)

        // Centres the popup on the anchor horizontally. For example, anchorX 100, anchor width 200
        // and popupWidth 300 give 100 + 100 - 150 = 50.
        val popupX = anchorX + anchor.width / 2 - popupWidth / 2
        // True when there is room above the anchor. In that case the top copy is shown; otherwise
        // the bottom copy is shown.
        if (isAnchorNearScreenBottom()) {
            showingTop = true
            rlBottom.visibility = View.GONE
            rlTop.visibility = View.VISIBLE
            topTranslate.visibility = if (translatable) View.VISIBLE else View.GONE
            // The top copy's bottom edge sits on the anchor's top edge. For example, anchorY 400
            // and popupHeight 150 place it at y 250.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, anchorY - popupHeight)
            // The spinner runs only when translate is offered. It keeps rotating until
            // showTranslateResult or dismissPopup stops it.
            if (translatable) startLoadingAnimation(topLoading)
        } else {
            showingTop = false
            rlBottom.visibility = View.VISIBLE
            rlTop.visibility = View.GONE
            bottomTranslate.visibility = if (translatable) View.VISIBLE else View.GONE
            // The bottom copy starts right under the anchor's bottom edge.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, anchorY + anchor.height)
            if (translatable) startLoadingAnimation(bottomLoading)
        }
    }

    fun dismissPopup() {
        stopLoadingAnimation()
        popupWindow.dismiss()
        // Clearing the id means no event carries a stale message id after the popup closes.
        msgId = -1
        flTipTop.visibility = View.INVISIBLE
        flTipBottom.visibility = View.INVISIBLE
    }

    fun showTranslateResult(translated: Boolean, diamonds: Long) {
        // Receiving a result is what enables the translate button for the current show.
        this.translatable = true
        this.translated = translated

        stopLoadingAnimation()
        // Only the copy chosen by the last showPopup is updated, while the hidden copy stays in
        // its loading state.
        if (showingTop) {
            flTipTop.visibility = View.VISIBLE
            topLoading.visibility = View.GONE
            topTranslateIv.visibility = View.VISIBLE
            topTranslateTv.text = context.getString(R.string.live_translate)
            bindTranslateState(translated, diamonds, tvTipTop, ivTipTop, ivTopDiamonds, llTipTop)
        } else {
            flTipBottom.visibility = View.VISIBLE
            bottomLoading.visibility = View.GONE
            bottomTranslateIv.visibility = View.VISIBLE
            bottomTranslateTv.text = context.getString(R.string.live_translate)
            bindTranslateState(translated, diamonds, tvTipBottom, ivTipBottom, ivBottomDiamonds, llTipBottom)
        }
    }

    fun isPopupCreated() = popupCreated

    fun isPopupShowing() = popupWindow.isShowing

    private fun bindTranslateState(
        translated: Boolean,
        diamonds: Long,
        tvTip: AppCompatTextView,
        ivTip: AppCompatImageView,
        ivDiamonds: AppCompatImageView,
        llTip: LinearLayoutCompat
    ) {
        // translated true clears the selected state, hides the diamond icon and shows the tip
        // string. false selects both views and shows the diamond count instead.
        if (translated) {
            llTip.setSelected(false)
            ivTip.setSelected(false)
            ivDiamonds.visibility = View.GONE
            tvTip.text = context.getString(R.string.live_translate_tip)
        } else {
            llTip.setSelected(true)
            ivTip.setSelected(true)
            ivDiamonds.visibility = View.VISIBLE
            // A diamonds value of 50 is shown as the text 50.
            tvTip.text = diamonds.toString()
        }
    }

    private fun startLoadingAnimation(iv: View?) {
        if (iv == null) return
        // Rotates the view from 0 to -360 degrees every second at constant speed, repeating
        // indefinitely. Each call replaces the stored animator reference.
        loadingAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0f, -360f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun stopLoadingAnimation() {
        loadingAnimator?.let {
            // Only the most recently started animator is cancelled.
            if (it.isRunning) it.cancel()
        }
    }

    private fun showTranslateLoading() {
        // Both copies are reset here because the copy to be shown is chosen only after this call.
        translated = true
        translatable = false
        flTipTop.visibility = View.INVISIBLE
        topLoading.visibility = View.VISIBLE
        topTranslateIv.visibility = View.GONE
        topTranslateTv.text = context.getString(R.string.live_translate_chat_loading)

        flTipBottom.visibility = View.INVISIBLE
        bottomLoading.visibility = View.VISIBLE
        bottomTranslateIv.visibility = View.GONE
        bottomTranslateTv.text = context.getString(R.string.live_translate_chat_loading)
    }

    private fun recordAnchorLocation(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        anchorX = location[0]
        anchorY = location[1]
    }

    private fun measurePopup() {
        // Skips measuring once both sizes are positive, so later shows reuse the first measured
        // sizes.
        if (popupHeight > 0 && popupWidth > 0) return
        popupWindow.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        popupHeight = popupWindow.contentView.measuredHeight
        popupWidth = popupWindow.contentView.measuredWidth
    }

    private fun isAnchorNearScreenBottom(): Boolean {
        val popupMarginTop = DensityUtil.dpToPx(44)
        val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
        // For example, with a status bar of 24 px, the 44 margin at 88 px and popupHeight 150, the
        // threshold is 262. An anchor at y 400 passes and the popup shows above; an anchor at y
        // 200 does not and the popup shows below.
        return anchorY > statusBarHeight + popupMarginTop + popupHeight
    }
}
