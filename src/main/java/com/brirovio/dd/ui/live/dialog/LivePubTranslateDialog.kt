/*
 * Shows a live-chat message with its translation state, and lets the user translate it, reply to
 * its sender or delete it through a host-supplied TranslateListener. The host creates it with
 * newInstance; readArguments restores the fields, and initView picks a starting state (FAILED,
 * SUCCEED or IDLE). loadData asks TranslateViewModel.checkTranslate for the free flag and price
 * and moves to PREPARE. A tap then calls requestTranslate, which enters LOADING and hands the work
 * to the listener. The host reports the outcome through showResult. All view changes go through
 * updateStateViews, which also records translateState for the click handler and for loadData.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.data.model.ChatMsg.Translate
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.contentText
import com.brirovio.dd.ktex.normalizeText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.LanguageUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.TranslateViewModel

class LivePubTranslateDialog : BaseDialog() {

    private val ivClose: AppCompatImageView by bindView(R.id.iv_close)
    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
    private val tvOrgin: AppCompatTextView by bindView(R.id.tv_origin)
    private val tvTarget: AppCompatTextView by bindView(R.id.tv_target)
    private val tvTranslate: AppCompatTextView by bindView(R.id.tv_translate)
    private val flTip: FrameLayout by bindView(R.id.fl_tip)
    private val tvTip: AppCompatTextView by bindView(R.id.tv_tip)
    private val ivTip: AppCompatImageView by bindView(R.id.iv_tip)
    private val ivDiamonds: AppCompatImageView by bindView(R.id.iv_diamonds)
    private val llTip: LinearLayoutCompat by bindView(R.id.ll_tip)

    /**
     * Defaults to 0 when the bundle lacks "user_id", since getLong falls back to 0.
     */
    private var userId = 0L
    private var userName: String? = null
    private var userMsg: String? = null
    private var translateText: String? = null
    /**
     * Starts true and is replaced only by a successful checkTranslate response; it chooses the
     * failure hint text and is passed on to onTranslate.
     */
    private var free: Boolean = true
    private var translateListener: TranslateListener? = null
    /**
     * Drives the fl_translate click handler and the early return in loadData, so it must be
     * changed only through updateStateViews.
     */
    private var translateState = Translate.IDLE

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(TranslateViewModel::class.java)
    }

    companion object {
        /**
         * The bundle keys written here must match the ones readArguments reads; translate may be
         * null when no translation exists yet.
         */
        fun newInstance(
            userId: Long,
            useName: String,
            msg: String,
            translate: String?
        ): LivePubTranslateDialog {
            val bundle = Bundle()
            bundle.putLong("user_id", userId)
            bundle.putString("user_name", useName)
            bundle.putString("user_msg", msg)
            bundle.putString("user_translate", translate)
            return LivePubTranslateDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutRes() = R.layout.dialog_pub_translate

    override fun readArguments(bundle: Bundle?) {
        // Reads from the fragment's arguments rather than the bundle parameter.
        arguments?.apply {
            userId = getLong("user_id")
            userName = getString("user_name")
            userMsg = getString("user_msg").normalizeText()
            translateText = getString("user_translate").normalizeText()
        }
    }

    override fun initView(view: View) {
        // Each handler ignores clicks that AntiShakeUtil.isInvalidClick rejects for the 1000
        // value, so a double tap cannot send or delete twice.
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            if (!AntiShakeUtil.isInvalidClick(it, 1000)) {
                dismissAllowingStateLoss()
            }
        }

        dialog?.findViewById<View>(R.id.iv_delete)?.setOnClickListener {
            if (!AntiShakeUtil.isInvalidClick(it, 1000)) {
                translateListener?.onDelete()
                dismissAllowingStateLoss()
            }
        }

        dialog?.findViewById<View>(R.id.cl_to)?.setOnClickListener {
            if (!AntiShakeUtil.isInvalidClick(it, 1000)) {
                translateListener?.onSend(userId, userName)
                dismissAllowingStateLoss()
            }
        }

        dialog?.findViewById<View>(R.id.fl_translate)?.setOnClickListener {
            if (!AntiShakeUtil.isInvalidClick(it, 1000)) {
                // PREPARE and FAILED retry through requestTranslate, IDLE only shows a network
                // toast, SUCCEED closes the dialog, and LOADING ignores the tap.
                if (translateState == Translate.PREPARE || translateState == Translate.FAILED) {
                    //retry
                    requestTranslate()
                } else if (translateState == Translate.IDLE) {
                    //idle
                    ToastUtil.showShortToast(R.string.live_translate_network)
                } else if (translateState == Translate.SUCCEED) {
                    //close
                    dismissAllowingStateLoss()
                }
            }
        }
        userName?.let {
            tvTitle.text = it
        }

        userMsg?.let {
            tvOrgin.text = it
        }
        // An empty message can never be translated, so the dialog starts in FAILED; loadData then
        // skips the price check.
        if (userMsg.contentText().isNullOrBlank()) {
            updateStateViews(Translate.FAILED)
            return
        }

        // A translation passed to newInstance is shown straight away as ": text", and SUCCEED also
        // makes loadData skip the price check.
        if (!translateText.isNullOrBlank()) {
            updateStateViews(Translate.SUCCEED)
            showHint(": $translateText")
            return
        }

        updateStateViews(Translate.IDLE)
    }

    /**
     * Queries only from IDLE, PREPARE or LOADING; SUCCEED and FAILED are final until showResult
     * changes them.
     */
    override fun loadData() {
        if (translateState == Translate.SUCCEED || translateState == Translate.FAILED) {
            return
        }
        viewModel.checkTranslate().observe(this) { response ->
            when {
                // A failed or null response leaves the state unchanged, so an IDLE dialog keeps
                // its dimmed button and network toast.
                response?.isSuccess() == true -> {
                    response.data?.apply {
                        this@LivePubTranslateDialog.free = this.free
                        updateStateViews(Translate.PREPARE)
                        showPrice(this.free, this.price)
                    }
                }

            }
        }
    }

    //点击翻译
    private fun requestTranslate() {
        // Checks the raw userMsg, while initView checked userMsg.contentText(), so the two tests
        // can disagree.
        if (userMsg.isNullOrBlank()) {
            ToastUtil.showShortToast(R.string.live_translate_empty)
            return
        }
        userMsg?.let {
            updateStateViews(Translate.LOADING)
            val locale = LanguageUtil.getSelectedLocale(MainApplication.getInstance())
            // The locale's language is passed as the target parameter, with "LIVE" as the source.
            translateListener?.onTranslate(
                free,
                locale.country,
                locale.language,
                it,
                "LIVE"
            )
        }
    }

    fun setTranslateListener(listener: TranslateListener?) {
        this.translateListener = listener
    }

    /**
     * Called by the host after onTranslate finishes. On FAILED, loadData runs before
     * translateState is updated, so its guard still sees the previous state (for example LOADING)
     * and queries again; if that query succeeds, the dialog moves on to PREPARE.
     */
    fun showResult(state: Translate, translateResult: String?) {
        // The hint is written before the state change, which is safe because the SUCCEED branch
        // does not touch tvTarget.
        if (!translateResult.isNullOrBlank() && state == Translate.SUCCEED) {
            showHint(": $translateResult")
        }
        if (state == Translate.FAILED) {
            loadData()
        }
        updateStateViews(state)
    }

    /**
     * Records the state first, so the click handler and loadData see it even before the views
     * change.
     */
    private fun updateStateViews(state: Translate) {
        this.translateState = state
        when (state) {
            //准备翻译
            Translate.PREPARE -> {
                tvTranslate.isSelected = false
                tvTranslate.isEnabled = true
                tvTranslate.text = getString(R.string.live_translate)
                tvTranslate.alpha = 1.0f
                tvTarget.isSelected = false
                showHint(getString(R.string.live_translate_idle))
            }
            //翻译中
            Translate.LOADING -> {
                // Alpha is not set here, so the button keeps the opacity of the state before it
                // (1.0 when coming from PREPARE).
                tvTranslate.isSelected = true
                tvTranslate.isEnabled = true
                tvTranslate.text = getString(R.string.live_translateing)
                tvTarget.isSelected = false
                showHint(getString(R.string.live_translate_loading))
            }
            //翻译成功
            Translate.SUCCEED -> {
                tvTranslate.isSelected = true
                tvTranslate.isEnabled = true
                tvTranslate.text = getString(R.string.live_translated)
                tvTarget.isSelected = false
                // Hides the price tip that showPrice made visible; tvTarget keeps whatever hint
                // was last written.
                flTip.visibility = View.INVISIBLE
            }
            //翻译失败
            Translate.FAILED -> {
                tvTranslate.isSelected = false
                // Disabling the button here makes its look differ from the retry that the
                // fl_translate container still allows in FAILED.
                tvTranslate.isEnabled = false
                tvTranslate.text = getString(R.string.live_retranslate)
                tvTarget.isSelected = true
                showHint(
                    getString(
                        if (free) {
                            R.string.live_translate_fail
                        } else {
                            R.string.live_translate_fail_back
                        }
                    )
                )
            }
            //空闲去翻译
            else -> {
                tvTranslate.isSelected = false
                tvTranslate.isEnabled = true
                tvTranslate.text = getString(R.string.live_translate)
                // Dims the button to 0.4 until checkTranslate succeeds and PREPARE restores 1.0.
                tvTranslate.alpha = 0.4f
                tvTarget.isSelected = false
                showHint(getString(R.string.live_translate_idle))
            }
        }
    }

    private fun showHint(text: String) {
        // For text ": hola", this builds "[translate] : hola" and passes it with the "[translate]"
        // marker and R.drawable.icon_translate to SpannableStringBuilderUtil.buildImageSpannable.
        val target = "[translate] $text"
        tvTarget.text =
            SpannableStringBuilderUtil.buildImageSpannable(
                context,
                target,
                "[translate]",
                R.drawable.icon_translate
            )
    }

    /**
     * When isFree is true, the selected states are cleared and the diamonds icon hidden behind a
     * tip string; otherwise the raw price, for example 5, is shown as "5" beside the diamonds
     * icon.
     */
    private fun showPrice(isFree: Boolean, price: Long) {
        flTip.visibility = View.VISIBLE
        if (isFree) {
            llTip.isSelected = false
            ivTip.isSelected = false
            ivDiamonds.visibility = View.GONE
            tvTip.text = getString(R.string.live_translate_tip)
        } else {
            llTip.isSelected = true
            ivTip.isSelected = true
            ivDiamonds.visibility = View.VISIBLE
            tvTip.text = "$price"
        }
    }

    /**
     * onTranslate gets the free flag from checkTranslate, so the host can tell a free translation
     * from a paid one.
     */
    interface TranslateListener {
        fun onTranslate(
            free: Boolean,
            country: String?,
            target: String?,
            content: String?,
            source: String?
        )

        fun onSend(userId: Long, userName: String?)
        fun onDelete()
    }
}
