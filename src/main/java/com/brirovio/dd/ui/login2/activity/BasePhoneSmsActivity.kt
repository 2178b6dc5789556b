/*
 * A two-step phone sign-in screen where a phone-number panel and a verification-code panel slide
 * horizontally across each other. Typing a number enables the get-code button, which calls
 * sendSms; a successful request slides to the code panel and starts a 60-second resend countdown.
 * Code digits typed into the edit text are mirrored into the code display, and the submit button
 * goes to either checkRegister or loginWithSms depending on mode, which subclasses set through
 * setMode. The phone and country code stored by sendSms are reused by the resend button, the
 * same-number check on get-code, and submit.
 */
package com.brirovio.dd.ui.login2.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.widget.PwdEditText
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.ScreenUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BasePhoneSmsActivity : BaseLoginActivity() {

    /**
     * The resend countdown coroutine; while it is active, get-code for the same number and country
     * code only slides forward instead of sending again.
     */
    private var smsCoolingJob: Job? = null

    /* phoneNumberContainer */
    protected val phoneNumberContainer by bindView<LinearLayoutCompat>(R.id.ll_phone_number_container)
    private val tvCountryCode by bindView<AppCompatTextView>(R.id.tv_country_code)
    private val edtPhoneNum by bindView<AppCompatEditText>(R.id.edt_phone_number)
    private val tvHint by bindView<AppCompatTextView>(R.id.tv_hint)
    private val ivClear by bindView<AppCompatImageView>(R.id.iv_clear)

    private val tvPhonePasLogin by bindView<AppCompatTextView>(R.id.tv_phone_psd_login)
    private val tvGetCode by bindView<AppCompatTextView>(R.id.tv_get_code)

    /* verifyCodeContainer */
    protected val verifyCodeContainer by bindView<ConstraintLayout>(R.id.verify_code_container)
    private val tvPhone by bindView<AppCompatTextView>(R.id.tv_phone)
    private val tvBack by bindView<AppCompatTextView>(R.id.tv_back)

    private val verifyCodeView by bindView<PwdEditText>(R.id.verify_code_view)

    private val verifyEdtView by bindView<AppCompatEditText>(R.id.verify_edt_view)

    private val tvResendSms by bindView<AppCompatTextView>(R.id.tv_resend_sms)
    private val tvBtn by bindView<AppCompatTextView>(R.id.tv_btn)
    private val cursorView by bindView<View>(R.id.cursor_view)

    private var cursorAnimJob: Job? = null
    /**
     * Defaults to 1, which equals registerMode, so unless setMode is called submit takes the
     * loginWithSms branch.
     */
    private var mode: Int = 1
    protected val registerMode = 1
    protected val loginMode = 2

    /**
     * The country code captured by the last sendSms call; submit sends this value, not the
     * currently selected country.
     */
    private var countryCode = ""

    /**
     * Set by animateToStep before the slide starts, so handleBack sees the target step even while
     * a slide is still running.
     */
    private var verifyStepShown: Boolean = false
    protected val isVerifyStepShown: Boolean get() = verifyStepShown

    /**
     * Slides back to the phone step: the phone panel moves from one screen width left to 0 while
     * the code panel moves from 0 to one width right, over 200 ms. It is built lazily, so the
     * screen width is read on first use.
     */
    private val leftAnim: AnimatorSet by lazy {
        val leftAnim1 = ObjectAnimator.ofFloat(
            phoneNumberContainer,
            "translationX",
            -ScreenUtil.getScreenWidth(this).toFloat(),
            0f
        )
        val leftAnim2 = ObjectAnimator.ofFloat(
            verifyCodeContainer,
            "translationX",
            0f,
            ScreenUtil.getScreenWidth(this).toFloat()
        )
        AnimatorSet().apply {
            duration = 200
            interpolator = LinearInterpolator()
            playTogether(leftAnim1, leftAnim2)
            addListener(object : Animator.AnimatorListener {
                // Both panels must be visible during the slide; the listener on the other set
                // hides one of them when that set ends.
                override fun onAnimationStart(animation: Animator) {
                    phoneNumberContainer.visibility = View.VISIBLE
                    verifyCodeContainer.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    verifyCodeContainer.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    /**
     * Mirror of leftAnim: the phone panel leaves to the left (0 to minus the width) while the code
     * panel enters from the right (width to 0).
     */
    private val rightAnim: AnimatorSet by lazy {
        val rightAnim1 =
            ObjectAnimator.ofFloat(
                phoneNumberContainer,
                "translationX",
                0f,
                -ScreenUtil.getScreenWidth(this).toFloat()
            )
        val rightAnim2 = ObjectAnimator.ofFloat(
            verifyCodeContainer,
            "translationX",
            ScreenUtil.getScreenWidth(this).toFloat(),
            0f
        )
        AnimatorSet().apply {
            duration = 200
            interpolator = LinearInterpolator()
            playTogether(rightAnim1, rightAnim2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    phoneNumberContainer.visibility = View.VISIBLE
                    verifyCodeContainer.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    phoneNumberContainer.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    override fun initViews() {
        super.initViews()

        edtPhoneNum.setTypeface(AkrobatBlackTextView.akrobatBlackTypeface)

        edtPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // With empty input the hint shows, get-code is disabled and the clear icon becomes
            // INVISIBLE, keeping its layout space; any character reverses all three.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    tvHint.setVisibility(if (s.length > 0) View.GONE else View.VISIBLE)
                    tvGetCode.setEnabled(s.length > 0)
                    ivClear.setVisibility(if (s.length > 0) View.VISIBLE else View.INVISIBLE)
                }
            }
        })

        // verifyEdtView receives the typed code and verifyCodeView only displays it. Each edit
        // copies the text, moves the cursor and enables tvBtn only at full length, e.g. 5 digits
        // with maxLength 6 leaves it disabled.
        verifyCodeView.setEditText(verifyEdtView)
        verifyEdtView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    verifyCodeView.setText(s.toString())
                    applyCursorPosition(verifyCodeView.getCursorIndex())
                    tvBtn.isEnabled=(verifyCodeView.maxLength == s.length)
                }
            }
        })

        // Any exception from initViewClicks is swallowed here so that initViews still returns
        // normally.
        try {
            initViewClicks()
        }catch (_:Exception){

        }
    }

    override fun onCountryChanged() {
        super.onCountryChanged()
        // Assumes a country has been selected whenever this callback fires; a null selectedCountry
        // would throw here.
        tvCountryCode.setText(selectedCountry!!.code)
        applyCursorPosition(verifyCodeView.getCursorIndex())
    }

    /**
     * Every handler below ignores taps that AntiShakeUtil reports as fast clicks within a 1000 ms
     * window.
     */
    protected open fun initViewClicks() {
        try {
            tvCountryCode.setOnClickListener { view ->
                if (!AntiShakeUtil.isFastClick(view, 1000L)) {
                    showCountryPicker()
                }
            }

            ivClear.setOnClickListener { view ->
                if (!AntiShakeUtil.isFastClick(view, 1000L)) {
                    edtPhoneNum.setText("")
                }
            }

            tvGetCode.setOnClickListener { view ->
                if (!AntiShakeUtil.isFastClick(view, 1000L)) {
                    val phone = edtPhoneNum.getText().toString()
                    // For example, if a code was sent to the same number and country code and the
                    // 60 s countdown is still running, tapping again only slides to the code step;
                    // changing the number or the country sends a new SMS.
                    val smsCooling = smsCoolingJob
                    //同一号码的倒计时仍在进行时不重新发送
                    if (smsCooling != null && selectedCountry != null && selectedCountry!!.code == countryCode && phone == this@BasePhoneSmsActivity.phone && smsCooling.isActive) {
                        //跳转到验证码的输入页面
                        animateToStep(false)
                        return@setOnClickListener
                    }
                    sendSms(phone)
                }
            }

            tvPhonePasLogin.setOnClickListener { view ->
                if (!AntiShakeUtil.isFastClick(view, 1000L)) {
                    // The password-login link simply closes this screen.
                    finish()
                }
            }

            tvResendSms.setOnClickListener { view ->
                if (!AntiShakeUtil.isFastClick(view, 1000L)) {
                    // Resends to the stored phone without sliding, since the code panel is already
                    // showing.
                    sendSms(phone, animate = false)
                }
            }

            tvBack.setOnClickListener { view ->
                if (!AntiShakeUtil.isFastClick(view, 1000L)) {
                    animateToStep(toPhoneStep = true)
                }
            }

            tvBtn.setOnClickListener { view ->
                if (!AntiShakeUtil.isFastClick(view, 1000L)) {
                    // currentMode is set from mode before submit() runs. submit() itself
                    // branches on mode, which is set through setMode.
                    currentMode = mode
                    submit()
                }
            }

            // Returning false from onCreateActionMode stops the selection and insertion menus from
            // opening; the insertion callback only exists from API 23 (M).
            val callback: ActionMode.Callback? = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    return false
                }

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode?) {
                }
            }
            //禁用掉 启动PopupMenu
            verifyEdtView.setCustomSelectionActionModeCallback(callback)
            //设置长按后进入PopupMenu , 禁止
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                verifyEdtView.setCustomInsertionActionModeCallback(callback)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Does nothing unless the code and the stored phone are non-blank and a country is selected.
     */
    private fun submit() {
        val code = verifyEdtView.text.toString()
        if (!code.isBlank() && !phone.isBlank() && selectedCountry != null) {
            showDefaultLoading()
            // In loginMode the register token is requested and the user goes on to set a password.
            // In registerMode loginWithSms is called instead.
            if (mode == loginMode) {
                // Null responses are ignored and leave the loading indicator up; on success the
                // phone, country and entered code are handed to SetPasswordActivity.
                loginViewModel.checkRegister(countryCode, phone).observe(this) { response ->
                    if (response != null) {
                        if (response.isSuccess) {
                            dismissLoading()
                            SetPasswordActivity.start(this, phone, selectedCountry, code, null)
                        } else {
                            dismissLoadingWithToast(response.getLocalizedMessage(), false)
                        }
                    }
                }
            } else if (mode == registerMode) {
                // No observer is attached in this branch, so this method never dismisses the
                // loading it showed.
                loginViewModel.loginWithSms(this, countryCode, phone, code)
            }
        }
    }

    /**
     * Returns before showing loading if no country is selected. The phone and country code are
     * stored before the request, so they change even when sending fails.
     */
    fun sendSms(phone: String, animate: Boolean = true) {
        if (selectedCountry == null)
            return
        showDefaultLoading()
        this.phone = phone
        this.countryCode = selectedCountry!!.code
        val event = loginViewModel.sendSms(countryCode, phone)
        event.observe(this) { resultModel ->
            if (resultModel != null) {
                if (resultModel.isSuccess) {
                    dismissLoadingWithToastRes(R.string.sms_succeed, true)
                    // The displayed number is the country code, a space, the phone and a trailing
                    // "·".
                    tvPhone.text = String.format(
                        getString(R.string.verification_code_sent),
                        selectedCountry!!.code + " " + phone + "·"
                    )
                    if (animate) {
                        animateToStep(toPhoneStep = false)
                    }
                    // Each successful send restarts the countdown from 60.
                    startSmsCountdown()
                } else {
                    dismissLoadingWithToast(resultModel.getLocalizedMessage(), false)
                }
            }
        }

    }

    /**
     * Both sets are cancelled first so a quick back-and-forth does not leave two slides running
     * against each other.
     */
    protected open fun animateToStep(toPhoneStep: Boolean) {
        this.leftAnim.cancel()
        this.rightAnim.cancel()
        if (toPhoneStep) {
            verifyStepShown = false
            leftAnim.start()
        } else {
            verifyStepShown = true
            rightAnim.start()
        }
    }

    /**
     * Back from the code step slides to the phone step; from the phone step it closes the screen.
     * onBackPressed routes here.
     */
    protected open fun handleBack() {
        if (this.verifyStepShown) {
            animateToStep(toPhoneStep = true)
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    protected fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Empty arguments leave the matching field unchanged; setting the phone runs its text watcher,
     * updating the hint and buttons.
     */
    protected open fun fillPhoneInfo(area: String, phone: String) {
        if (!TextUtils.isEmpty(area)) {
            tvCountryCode.setText(area)
        }
        if (!TextUtils.isEmpty(phone)) {
            edtPhoneNum.setText(phone)
        }
    }

    override fun loadData() {
        super.loadData()
    }

    /**
     * The previous blink job is cancelled first so that only one blink loop runs. An index of -1
     * hides the cursor; any other index restarts the blink and is used directly as the
     * translationX value.
     */
    private fun applyCursorPosition(cursorIndex: Int) {
        cursorAnimJob?.cancel()
        if (cursorIndex == -1) {
            cursorView.visibility = View.INVISIBLE
        } else {
            cursorView.visibility = View.VISIBLE
            startCursorBlink()
        }
        cursorView.translationX = cursorIndex.toFloat()
    }

    /**
     * Alpha alternates 1, 0, 1, … every 500 ms, starting at 1, until the job is cancelled or the
     * lifecycle scope ends.
     */
    private fun startCursorBlink() {
        cursorAnimJob = lifecycleScope.launch {
            var alpha = 0f
            while (true) {
                alpha = 1f - alpha
                cursorView.alpha = alpha
                delay(500)
            }
        }
    }

    /**
     * Trace: "60s" with resend disabled at t=0, then "59s" after one second, and so on; at t=60
     * the count reaches 0, so the plain text shows, resend is enabled and the enabled colour is
     * applied.
     */
    private fun startSmsCountdown() {
        smsCoolingJob?.cancel()
        var cooling = 60
        smsCoolingJob = lifecycleScope.launch {
            tvResendSms.setEnabled(false)
            tvResendSms.setTextColor(Color.parseColor("#64FFFFFF"))
            tvResendSms.text = getString(R.string.get_it_again) + " " + cooling + "s"
            if (cooling <= 0) {
                tvResendSms.text = getString(R.string.get_it_again)
                tvResendSms.setEnabled(true)
                tvResendSms.setTextColor(Color.parseColor("#FFA800"))
                return@launch
            }
            delay(1_000)
            // Each pass decrements before updating the text, so the label never shows "0s".
            while (true) {
                cooling--
                tvResendSms.text = getString(R.string.get_it_again) + " " + cooling + "s"
                if (cooling <= 0) {
                    tvResendSms.text = getString(R.string.get_it_again)
                    tvResendSms.setEnabled(true)
                    tvResendSms.setTextColor(Color.parseColor("#FFA800"))
                    return@launch
                }
                delay(1_000)
            }
        }
    }
}
