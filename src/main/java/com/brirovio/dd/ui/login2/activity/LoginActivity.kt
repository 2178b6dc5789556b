/*
 * Runs the login screen: a phone-number step inherited from BasePhoneSmsActivity and a password
 * panel that slide across each other, plus Google and Facebook buttons and a looping background
 * video. Start-up runs through initData, initViews and loadData. loadData looks up the country
 * from the IP address, shows any pending logout notice, restores the last login type and caches
 * the black-id list. isPwdMode is set only by animateLoginMode and decides where back presses and
 * country changes go. Login results arrive in handleLoginResponse, and the EventBus registration
 * made in initData is released in onDestroy along with any running animators.
 */
package com.brirovio.dd.ui.login2.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.VideoView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.response.LoginResponse
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.im.IMClient
import com.brirovio.dd.data.model.AppConfs
import com.brirovio.dd.data.model.BlackIds
import com.brirovio.dd.data.model.Country
import com.brirovio.dd.data.model.IpToCountry
import com.brirovio.dd.data.model.LogoutInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.repository.AppConfsRepo
import com.brirovio.dd.data.repository.HomeAnchorRecommendRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.underline
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.TopBarView
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.RelationViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BasePhoneSmsActivity() {

    companion object {
        /**
         * Same as startWithLogoutInfo with no logout notice, so showLogoutDialog finds nothing to
         * show.
         */
        fun start(context: Context) {
            startWithLogoutInfo(context, null)
        }

        /**
         * logoutInfo is stored under "logout_info", the key initData reads back; a null value
         * means loadData shows no dialog.
         */
        fun startWithLogoutInfo(context: Context, logoutInfo: LogoutInfo?) {
            val activity = Intent(context, LoginActivity::class.java)
            activity.putExtra("logout_info", logoutInfo)
            // NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes every
            // other activity in the task, so login becomes the only screen left.
            activity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(activity)
        }
    }

    private val topBar by bindView<TopBarView>(R.id.top_bar_view)

    private val tvRegister by bindView<AppCompatTextView>(R.id.tv_register)
    private val pwdContainer by bindView<View>(R.id.ll_pwd_container)
    private val tvPwdCountryCode by bindView<AppCompatTextView>(R.id.tv_pwd_country_code)
    private val edtPhone by bindView<AppCompatEditText>(R.id.edt_pwd_phone_number)
    private val tvPhoneHint by bindView<AppCompatTextView>(R.id.tv_phone_hint)
    private val edtPwd by bindView<AppCompatEditText>(R.id.edt_pwd)
    private val tvPwdHint by bindView<AppCompatTextView>(R.id.tv_pwd_hint)
    private val ivEye by bindView<AppCompatImageView>(R.id.iv_eye)
    private val tvForgetPwd by bindView<AppCompatTextView>(R.id.tv_forget_pwd)
    private val tvGoSms by bindView<AppCompatTextView>(R.id.tv_go_sms_login)
    private val tvBtnPwd by bindView<AppCompatTextView>(R.id.tv_btn_pwd)
    private val ivLastPwd by bindView<AppCompatImageView>(R.id.iv_last_pwd)


    private val ivLogo by bindView<AppCompatImageView>(R.id.iv_logo)
    /**
     * Written only by animateLoginMode; read by onCountryChanged and handleBack to pick their
     * branch.
     */
    private var isPwdMode = false
    private var logoutInfo: LogoutInfo? = null
    private val infoContainer by bindView<FrameLayout>(R.id.info_container)
    private val videoView by bindView<VideoView>(R.id.video_view)

    private val ivGoogle by bindView<LinearLayoutCompat>(R.id.ll_google)
    private val ivFacebook by bindView<LinearLayoutCompat>(R.id.ll_facebook)

    private val ivLastGoogle by bindView<AppCompatImageView>(R.id.iv_last_google)
    private val ivLastFacebook by bindView<AppCompatImageView>(R.id.iv_last_facebook)
    private val tvAgreement by bindView<AppCompatTextView>(R.id.login_tv_agreement)
    private val tvPrivacy by bindView<AppCompatTextView>(R.id.login_tv_privacy)
    private val tvFeedback by bindView<AppCompatTextView>(R.id.tv_feedback)
    private val clFeedback by bindView<ConstraintLayout>(R.id.cl_feedback)
    /**
     * Scoped to this activity through ViewModelProviders, and built on first use in
     * observeBlackIds.
     */
    private val relationViewModel: RelationViewModel by lazy {
        ViewModelProviders.of(this).get(RelationViewModel::class.java)
    }

    // last used login type as reported by the login view model
    private var loginType = 32

    /**
     * Slides pwdContainer in from the left edge while phoneNumberContainer moves off to the
     * right, fades tvRegister in and fades topBar out, all over 200 ms. The shift equals the
     * screen width, so the leaving container ends fully off screen.
     */
    private val phoneToPwdAnimator by lazy {
        val animMyFansOut =
            ObjectAnimator.ofFloat(pwdContainer, "translationX", -ScreenUtil.getScreenWidth(this).toFloat(), 0f)
        val animMyFansOutTwo =
            ObjectAnimator.ofFloat(phoneNumberContainer, "translationX", 0f, ScreenUtil.getScreenWidth(this).toFloat())
        val tvAlphaAnim =
            ObjectAnimator.ofFloat(tvRegister, "alpha", 0f, 1f)
        val tvAlphaAnim2 =
            ObjectAnimator.ofFloat(topBar, "alpha", 1f, 0f)
        AnimatorSet().apply {
            duration = 200
            interpolator = LinearInterpolator()
            playTogether(animMyFansOut, animMyFansOutTwo, tvAlphaAnim, tvAlphaAnim2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Hides the containers that faded or slid away so they take no touches once off
                // screen.
                override fun onAnimationEnd(animation: Animator?) {
                    phoneNumberContainer.visibility = View.GONE
                    topBar.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                // Makes every animated view visible before the first frame, so each one can move
                // or fade from its start value; the verify-code step is hidden whichever step was
                // showing.
                override fun onAnimationStart(animation: Animator?) {
                    pwdContainer.visibility = View.VISIBLE
                    phoneNumberContainer.visibility = View.VISIBLE
                    verifyCodeContainer.visibility = View.GONE
                    tvRegister.visibility = View.VISIBLE
                    topBar.visibility = View.VISIBLE

                }
            })
        }
    }
    /**
     * The reverse motion: pwdContainer slides out to the left and phoneNumberContainer comes back
     * from the right. The phone and country typed on one side are copied into the other through
     * fillPhoneInfo.
     */
    private val pwdToPhoneAnimator by lazy {
        val animMyFansOut =
            ObjectAnimator.ofFloat(pwdContainer, "translationX", 0f, -ScreenUtil.getScreenWidth(this).toFloat())
        val animMyFansOutTwo =
            ObjectAnimator.ofFloat(phoneNumberContainer, "translationX", ScreenUtil.getScreenWidth(this).toFloat(), 0f)
        val tvAlphaAnim =
            ObjectAnimator.ofFloat(tvRegister, "alpha", 1f, 0f)
        val tvAlphaAnim2 =
            ObjectAnimator.ofFloat(topBar, "alpha", 0f, 1f)
        AnimatorSet().apply {
            duration = 200
            interpolator = LinearInterpolator()
            playTogether(animMyFansOut, animMyFansOutTwo, tvAlphaAnim, tvAlphaAnim2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {


                }

                override fun onAnimationEnd(animation: Animator?) {
                    pwdContainer.visibility = View.GONE
                    tvRegister.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    pwdContainer.visibility = View.VISIBLE
                    phoneNumberContainer.visibility = View.VISIBLE
                    verifyCodeContainer.visibility = View.GONE
                    tvRegister.visibility = View.VISIBLE
                    topBar.visibility = View.VISIBLE
                    // Copies the password panel's country code and phone into the phone step
                    // before it slides in.
                    fillPhoneInfo(tvPwdCountryCode.text.toString(), edtPhone.text.toString())
                }
            })
        }
    }

    /**
     * Slides clFeedback up from 40 dp below its laid-out place to 0 over 200 ms. The listener only
     * sets it visible at the start, so the panel stays shown after the animation ends.
     */
    private val feedbackInAnimator by lazy {
        val anim = ObjectAnimator.ofFloat(clFeedback, "translationY", DensityUtil.dpToPx(40).toFloat(), 0f)
        anim.duration = 200
        anim.interpolator = LinearInterpolator()
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                clFeedback.visibility = View.VISIBLE
            }
        })
        anim
    }

    private fun updateLoginButton() {
        val phone = edtPhone.text.toString()
        val pwd = edtPwd.text.toString()
        // Raw text lengths are compared, with no trimming: phone "5551234" with password "abc12"
        // (5 chars) keeps the button off, and a sixth character turns it on.
        tvBtnPwd.isEnabled = phone.length > 0 && pwd.length >= 6
    }

    /**
     * Restores the last password-login country and phone into the password panel; empty or null
     * stored values leave the current text unchanged.
     */
    private fun applyPrefilledInput() {
        // 33 and 34 are the password login types
        if (loginType == 33 || loginType == 34) {
            ivLastPwd.visibility = View.VISIBLE
            val area = loginViewModel.getLastLoginArea()
            if (!(area == null || area.isEmpty())) {
                tvPwdCountryCode.text = area
            }
            val phone = loginViewModel.getLastLoginPhone()
            if (!(phone == null || phone.isEmpty())) {
                edtPhone.setText(phone)
            }
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the layout does not shift
            // between login types.
            ivLastPwd.visibility = View.INVISIBLE
        }
    }

    override fun onCountryChanged() {
        val country: Country? = selectedCountry
        // Falls back to the default country so later code that reads selectedCountry has a
        // value.
        if (country == null) {
            selectedCountry = selectCountryViewModel.defaultCountry
        }
        // In password mode the base class handles the change; otherwise only the password panel's
        // country label is refreshed from selectedCountry.
        if (isPwdMode) {
            super.onCountryChanged()
        } else {
            val selected = selectedCountry
            if (selected != null) {
                tvPwdCountryCode.text = selected.code
            }
        }


    }

    /**
     * Resolves a starting country from the device's IP address. A success hands the country to
     * selectCountryViewModel.findCountryAsync; a failure falls back to the default country right
     * away. A null response leaves the loading indicator showing.
     */
    private fun observeIpCountry() {
        showDefaultLoading()
        val dataSource = miscViewModel.fetchIpToCountry()
        dataSource.observe(this, Observer<BaseResponse<IpToCountry>> { response ->
            if (response != null) {
                if (response.isSuccess) {
                    dismissLoading()
                    val ipCountry = response.data
                    if (ipCountry != null) {
                        // A successful response with null data only dismisses the loading
                        // indicator and sets no country.
                        selectCountryViewModel.findCountryAsync(ipCountry.country)
                    }
                } else {
                    dismissLoadingWithToast(response.localizedMessage, false)
                    selectedCountry = selectCountryViewModel.defaultCountry
                    // Called directly because the fallback country is assigned here and not
                    // through the country search.
                    onCountryChanged()
                }
            }
        })

    }

    override fun onKeyboardOpened(keyboardHeight: Int) {
        super.onKeyboardOpened(keyboardHeight)
        // calcKeyboardOffset works out how far infoContainer must rise to stay above the keyboard
        // of the given height.
        val translationY = calcKeyboardOffset(infoContainer)
        translateViewUp(infoContainer, translationY)
        // The logo shrinks to nothing and fades out over the same 200 ms, freeing room for the
        // raised inputs.
        ivLogo.animate()
            .scaleX(0f).scaleY(0f).alpha(0f)
            .setDuration(200)
            .setInterpolator(LinearInterpolator())
            .start()

    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        // Moving back to 0 undoes the raise from onKeyboardOpened, and the logo animation below
        // restores full scale and alpha.
        translateViewUp(infoContainer, 0)
        ivLogo.animate()
            .scaleX(1f).scaleY(1f).alpha(1f)
            .setDuration(200)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Stops the IM connection and overwrites the Crashlytics user id, so nothing from the
        // previous session continues on this screen.
        IMClient.stop()
        FirebaseCrashlytics.getInstance().setUserId("")
        // Must be paired with the unregister in onDestroy. Because handleLoginChannel subscribes
        // as sticky, the latest posted AppConfs is delivered as soon as registration happens.
        EventBus.getDefault().register(this)
        setMode(registerMode)
        // Read only here; showLogoutDialog uses it later from loadData.
        logoutInfo = intent.getParcelableExtra("logout_info")
    }

    override fun initViews() {
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.iv_logo))
        // Sets the base class's rootView to the background image view.
        rootView = findViewById(R.id.iv_bg)
        var confs = AppConfsRepo().confs
        // Applies the stored configuration at once; any AppConfs later posted on EventBus runs the
        // same method again.
        handleLoginChannel(confs)
        tvRegister.underline()
        tvGoSms.underline()
        tvForgetPwd.underline()
        val typeface = AkrobatBlackTextView.akrobatBlackTypeface
        edtPhone.typeface = typeface
        edtPwd.typeface = typeface
        // Phone input type brings up the dial-pad keyboard for the number field.
        edtPhone.inputType = InputType.TYPE_CLASS_PHONE
        edtPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Shows the placeholder hint only while the field is blank (whitespace counts
                    // as blank), then re-checks whether login can be enabled.
                    if (it.isBlank()) {
                        tvPhoneHint.visibility = View.VISIBLE
                    } else {
                        tvPhoneHint.visibility = View.INVISIBLE
                    }

                    updateLoginButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        edtPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.isBlank()) {
                        tvPwdHint.visibility = View.VISIBLE
                    } else {
                        tvPwdHint.visibility = View.INVISIBLE
                    }

                    updateLoginButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The base class setup runs after this screen's own view setup.
        super.initViews()
    }

    /**
     * Called both directly from initViews and by EventBus on the main thread whenever an AppConfs
     * is posted; a null config changes nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleLoginChannel(confs: AppConfs?) {
        if (confs != null) {
            ivGoogle.visibility = if (confs.showGoogleLogin()) View.VISIBLE else View.GONE
            ivFacebook.visibility = if (confs.showFacebookLogin()) View.VISIBLE else View.GONE
            // loginType is read at call time: 35 shows the last-used marker on Google and 36 on
            // Facebook, and any other value hides both. The default of 32 hides both.
            ivLastGoogle.visibility = if (loginType == 35) View.VISIBLE else View.INVISIBLE
            ivLastFacebook.visibility = if (loginType != 36) View.INVISIBLE else View.VISIBLE
        }
    }


    /**
     * Takes the stored last login type from loginViewModel, then restores the password-login
     * inputs if that type was a password login.
     */
    private fun initLoginType() {
        loginType = loginViewModel.lastLoginType
        applyPrefilledInput()
    }

    private fun setupVideo() {
        // An android.resource URI addresses the raw resource bg_login inside this app's package.
        val uri: Uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.bg_login)
        videoView.setVideoURI(uri)
        videoView.setOnPreparedListener { mp ->
            mp?.start()
        }
        // Starting again on completion makes the video loop; onDestroy clears this listener.
        videoView.setOnCompletionListener {
            videoView.start()
        }

    }

    /**
     * Does nothing when logoutInfo is null. Otherwise shows the notice content in a dialog with no
     * cancel button.
     */
    private fun showLogoutDialog() {
        logoutInfo?.let {
            // For the "AUTH" and "KICK" types the local session is logged out before the notice is
            // shown.
            if (it.type == "AUTH" || it.type == "KICK") {
                loginViewModel.logout()
            }
            val confirm = ConfirmDialog2.newInstance(false)
            title = getString(R.string.kind_tips)
            confirm.setMessage(it.content)
            confirm.setCancelVisible(false)
            // Inside this listener, it is the clicked View, not the LogoutInfo.
            confirm.setOkListener(View.OnClickListener {
                dismissLogoutDialog(confirm, it)
            })
            confirm.show(supportFragmentManager, "logout_dialog")
        }
    }

    private fun dismissLogoutDialog(confirm: ConfirmDialog2, view: View) {
        // Dismissing while allowing state loss avoids the exception a normal dismiss throws after
        // the activity state has been saved.
        confirm.dismissAllowingStateLoss()
    }

    /**
     * Fetches the black-id list and saves it through relationViewModel. Failed responses and null
     * data are dropped without notice.
     */
    private fun observeBlackIds() {
        relationViewModel.fetchBlackIdList().observe(this, Observer<BaseResponse<BlackIds?>> {
            it?.let {
                if (it.isSuccess) {
                    val blackList = it.data
                    if (blackList != null) {
                        relationViewModel.saveBlackIds(blackList)
                    }
                }


            }
        })
    }

    /**
     * Runs the start-up fetches and screen setup after the base class has loaded its data.
     */
    override fun loadData() {
        super.loadData()
        observeIpCountry()
        setupVideo()
        showLogoutDialog()
        HomeAnchorRecommendRepo.recordShowed(false)
        initLoginType()
        observeBlackIds()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The login view model sees the result before the base class does, so its sign-in flows
        // can take their results from here.
        loginViewModel.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back steps out one level at a time. A shown verify-code step is animated back first, then
     * password mode is left through animateLoginMode(true), and only on the plain phone step does
     * the activity finish.
     */
    override fun handleBack() {
        if (isVerifyStepShown) {
            super.animateToStep(true)
        } else if (isPwdMode) {
            animateLoginMode(true)
        } else {
            finish()
        }
    }

    override fun onBack(view: View?) {
        handleBack()
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.setOnCompletionListener(null)
        EventBus.getDefault().unregister(this)
        // Reading these lazy properties here builds any animator not yet created; only running
        // ones are cancelled, so no end callback touches views after destruction.
        if (feedbackInAnimator.isRunning) {
            feedbackInAnimator.cancel()
        }
        if (phoneToPwdAnimator.isRunning) {
            phoneToPwdAnimator.cancel()
        }
        if (pwdToPhoneAnimator.isRunning) {
            pwdToPhoneAnimator.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        // Any exception from pausing or resuming the video is caught and dropped, so a video
        // failure cannot stop the lifecycle call.
        try {
            videoView.pause()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            videoView.resume()
        } catch (e: java.lang.Exception) {
        }
    }

    protected override fun handleLoginResponse(response: LoginResponse) {
        super.handleLoginResponse(response)
        // Codes listed below get nothing beyond the base class handling. Any other code slides the
        // feedback panel in.
        when (response.code) {
            ResponseCode.S_OK -> {

            }
            ResponseCode.F_PASSWORD,
            ResponseCode.F_SMSCODE -> {

            }
            ResponseCode.F_BAN -> {

            }
            ResponseCode.F_NEED_REG -> {

            }
            ResponseCode.F_LOGOUT_ING -> {

            }
            else -> {
                // Started only when it is neither running nor already shown, so repeated unhandled
                // responses do not replay it.
                if (!feedbackInAnimator.isRunning && clFeedback.visibility != View.VISIBLE) {
                    feedbackInAnimator.start()
                }
            }
        }
    }

    /**
     * true sets isPwdMode to false and runs phoneToPwdAnimator; false sets isPwdMode to true and
     * runs pwdToPhoneAnimator.
     */
    private fun animateLoginMode(showPhoneInput: Boolean) {
        // Cancelling both first keeps a second set from fighting a half-finished one. An Android
        // AnimatorSet cancel also fires onAnimationEnd, so that set's end visibility is applied
        // before the new set starts.
        phoneToPwdAnimator.cancel()
        pwdToPhoneAnimator.cancel()
        if (showPhoneInput) {
            isPwdMode = false
            phoneToPwdAnimator.start()
        } else {
            isPwdMode = true
            pwdToPhoneAnimator.start()
        }
    }

    override fun initViewClicks() {
        // The base class handlers and all the handlers below are set inside this try, and any
        // exception while setting them is caught and dropped.
        try {
            super.initViewClicks()
            ivGoogle.setOnClickListener {
                // Every handler here ignores a tap when AntiShakeUtil.isFastClick reports it for
                // this view within 1000.
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    // currentMode is set before the Google flow starts, and the Facebook handler
                    // below sets tertiaryMode the same way.
                    currentMode = secondaryMode
                    loginViewModel.startGoogleLogin(this)
                }
            }
            ivFacebook.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    currentMode = tertiaryMode
                    loginViewModel.startFacebookLogin(this)
                }
            }
            tvAgreement.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    startActivity(WebViewActivity.createIntent(this, UrlManager.getInstance().getUserAgreementUrl()))
                }
            }
            tvPrivacy.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    startActivity(WebViewActivity.createIntent(this, UrlManager.getInstance().getPrivacyPolicyUrl()))
                }
            }
            tvFeedback.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    startActivity(
                        WebViewActivity.createIntent(
                            this,
                            PageRouter.buildUrlWithParams(UrlManager.getInstance().getLoginFeedbackUrl(), "")
                        )
                    )
                }
            }
            tvGoSms.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    // Both this link and tvRegister call animateLoginMode(false).
                    animateLoginMode(false)
                }
            }

            tvRegister.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    animateLoginMode(false)
                }
            }

            tvPwdCountryCode.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    showCountryPicker()
                }
            }

            ivEye.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    // The selected state doubles as the show-password flag: selected shows plain
                    // text, unselected masks it again.
                    ivEye.isSelected = !ivEye.isSelected
                    if (ivEye.isSelected) {
                        edtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        edtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                }
            }

            tvForgetPwd.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    // The typed country code and phone are passed on only when both are non-empty;
                    // otherwise only selectedCountry goes to the reset screen.
                    if (tvPwdCountryCode.text.toString().isNotEmpty() && edtPhone.text.toString().isNotEmpty()) {
                        ForgetPasswordActivity.launchWithPhone(
                            this,
                            tvPwdCountryCode.text.toString(),
                            edtPhone.text.toString()
                        )
                    } else {
                        ForgetPasswordActivity.launch(this, selectedCountry)
                    }
                }
            }

            tvBtnPwd.setOnClickListener {
                if (!AntiShakeUtil.isFastClick(it, 1000)) {
                    showDefaultLoading()
                    // Trimmed values go into the base class fields phone and extraInfo before the
                    // request is sent.
                    phone = edtPhone.text.toString().trim()
                    extraInfo = edtPwd.text.toString().trim()
                    // Depends on selectedCountry being set, which onCountryChanged and the IP
                    // lookup failure path make sure of by falling back to the default country.
                    loginViewModel.loginWithPassword(
                        this,
                        selectedCountry!!.code,
                        phone,
                        extraInfo
                    )
                }
            }
        } catch (E: Exception) {
        }
    }
}
