/*
 * Runs a three-page sign-up form: an avatar and optional invite code, then name and gender, then
 * birthday and country, and finally registers the account. The bottom button advances pages
 * through showStep. showStep slides the current page out and the next one in with cached
 * translation animators and moves the progress bar by a third. On the last page it also widens the
 * button to show the finish label, and back navigation runs the same path in reverse. Photos go
 * from PhotoSelector through compression to FileUploadViewModel, whose observed result fills
 * avatarUrl. submit sends the collected fields through the inherited login view model, and
 * handleLoginResponse decides what happens next.
 */
package com.brirovio.dd.ui.login2.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.data.http.response.LoginResponse
import com.brirovio.dd.data.model.Country
import com.brirovio.dd.data.model.Gender
import com.brirovio.dd.data.model.RegisterToken
import com.brirovio.dd.data.model.ThirdPartRegisterInfo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.dialog.CustomListSheetDialog
import com.brirovio.dd.ui.widget.dialog.DatePickerSheetDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.BitmapUtils
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.PhotoSelector
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.FileUploadViewModel
import java.io.File
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FillProfileActivity : BaseLoginActivity() {

    companion object {
        /**
         * Opens the form. The extra keys "data", "country" and "password" must match the ones
         * initData reads back, where the password is kept in extraInfo.
         */
        fun start(context: Context, info: ThirdPartRegisterInfo?, country: Country?, password: String?) {
            val intent = Intent(context, FillProfileActivity::class.java).apply {
                putExtra("data", info)
                putExtra("country", country)
                putExtra("password", password)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Bottom button container. Its width is animated between 64dp and 156dp, and its clicks drive
     * both page changes and submission.
     */
    private val flBtn: FrameLayout by bindView(R.id.fl_btn)

    private val ivNext: AppCompatImageView by bindView(R.id.iv_next)

    private val tvFinish: AppCompatTextView by bindView(R.id.tv_finish)

    private val progressBar: ProgressBar by bindView(R.id.progress_bar)

    // Step 1: Avatar & Invite
    private val llStep1: LinearLayoutCompat by bindView(R.id.ll_step1)

    private val ivAvatar: AppCompatImageView by bindView(R.id.iv_avatar)

    private val ivSelectAvatar: AppCompatImageView by bindView(R.id.iv_select_avatar)

    private val edtInviteCode: AppCompatEditText by bindView(R.id.edt_invite_code)

    // Step 2: Name & Gender
    private val llStep2: LinearLayoutCompat by bindView(R.id.ll_step2)

    private val edtName: AppCompatEditText by bindView(R.id.edt_name)

    private val ivNameClear: AppCompatImageView by bindView(R.id.iv_name_clear)

    private val tvMale: AppCompatTextView by bindView(R.id.tv_male)

    private val tvFemale: AppCompatTextView by bindView(R.id.tv_female)

    // Step 3: Birthday & Country
    private val llStep3: LinearLayoutCompat by bindView(R.id.ll_step3)

    private val llBirthday: LinearLayoutCompat by bindView(R.id.ll_birthday)

    private val tvYear: AppCompatTextView by bindView(R.id.tv_year)

    private val tvMonth: AppCompatTextView by bindView(R.id.tv_month)

    private val tvDay: AppCompatTextView by bindView(R.id.tv_day)

    private val llCountry: LinearLayoutCompat by bindView(R.id.ll_country)

    private val ivFlag: AppCompatImageView by bindView(R.id.iv_flag)

    private val tvCountry: AppCompatTextView by bindView(R.id.tv_country_name)

    // 常量声明
    private val maxNameLength = 16
    /**
     * Minimum age in whole years. It sets the latest date the picker allows and is also used in
     * the year check after a date is chosen.
     */
    private val minAge = 18

    // 步骤状态
    private val stepOne = 1
    private val stepTwo = 2
    private val stepThree = 3
    /**
     * 0 means no page has been shown yet. showStep(stepOne) treats that case as the initial layout
     * rather than a backward slide, and onBack and the button read this value to pick their
     * action.
     */
    private var currentStep = 0

    // 屏幕宽度
    private val screenWidth by lazy { ScreenUtil.getScreenWidth(this).toFloat() }

    // 用户信息
    private var avatarUrl = ""
    private var gender: Gender = Gender.male
    /**
     * Epoch milliseconds. initData sets a default date, and after that only picker choices that
     * pass the age check replace it.
     */
    private var birthday: Long = 0L

    // 动画对象
    private var step1ReturnAnim: ObjectAnimator? = null
    private var step1LeaveAnim: ObjectAnimator? = null
    private var step2ReturnAnim: ObjectAnimator? = null
    private var step2LeaveAnim: ObjectAnimator? = null
    private var step2EnterAnim: ObjectAnimator? = null
    private var step2ExitAnim: ObjectAnimator? = null
    private var step3EnterAnim: ObjectAnimator? = null
    private var step3ExitAnim: ObjectAnimator? = null

    private val fileUploadViewModel: FileUploadViewModel by lazy {
        ViewModelProviders.of(this).get(FileUploadViewModel::class.java)
    }

    /**
     * Plays when entering the third page. The width grows from 64dp to 156dp over 200ms while the
     * arrow fades out and the finish label fades in, both driven by animatedFraction, so halfway
     * through each is at alpha 0.5. Reassigning layoutParams makes the view lay out again with the
     * new width.
     */
    private val btnGetBiggerAnim: ValueAnimator by lazy {
        ValueAnimator.ofInt(DensityUtil.dpToPx(64), DensityUtil.dpToPx(156)).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val progress = animation.animatedFraction
                ivNext.alpha = 1f - progress
                tvFinish.alpha = progress
                flBtn.layoutParams = flBtn.layoutParams.apply {
                    width = animation.animatedValue as Int
                }
            }
        }
    }

    /**
     * Exact reverse of btnGetBiggerAnim, played when returning from the third page to the second.
     */
    private val btnGetSmallAnim: ValueAnimator by lazy {
        ValueAnimator.ofInt(DensityUtil.dpToPx(156), DensityUtil.dpToPx(64)).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val progress = animation.animatedFraction
                ivNext.alpha = progress
                tvFinish.alpha = 1f - progress
                flBtn.layoutParams = flBtn.layoutParams.apply {
                    width = animation.animatedValue as Int
                }
            }
        }
    }

    /**
     * Created on first use. Each file the user picks goes straight to uploadPhoto.
     */
    private val photoSelector: PhotoSelector by lazy {
        PhotoSelector(this)
            .apply {
                setOnPhotoSelectListener { file ->
                    uploadPhoto(file)
                }
            }
    }

    // 动画辅助函数
    private fun slideInFromLeft(view: View): ObjectAnimator {
        return createTranslationAnim(view, -screenWidth, 0f)
    }

    private fun slideOutToLeft(view: View): ObjectAnimator {
        return createTranslationAnim(view, 0f, -screenWidth)
    }

    private fun slideInFromRight(view: View): ObjectAnimator {
        return createTranslationAnim(view, screenWidth, 0f)
    }

    private fun slideOutToRight(view: View): ObjectAnimator {
        return createTranslationAnim(view, 0f, screenWidth)
    }

    /**
     * Shared builder for the four slide helpers. It animates translationX through the given values
     * over 200ms at constant speed but does not start the animator.
     */
    private fun createTranslationAnim(view: View, vararg values: Float): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationX", *values).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    if (view.visibility == View.GONE) {
                        view.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    /**
     * Falls back to the view model's default country when none was passed in or chosen, then shows
     * its flag and full name. If both are null, the views keep their previous content.
     */
    override fun onCountryChanged() {
        if (selectedCountry == null) {
            selectedCountry = selectCountryViewModel.defaultCountry
        }
        selectedCountry?.let {
            ivFlag.setImageResource(it.flag)
            tvCountry.text = it.fullName
        }
    }

    // 性别选择逻辑
    private fun selectGender(genderView: View) {
        // Keeps the two options mutually exclusive. Any view other than tvMale or tvFemale is
        // ignored and gender stays as it was.
        when (genderView) {
            tvMale -> {
                tvMale.isSelected = true
                tvFemale.isSelected = false
                gender = Gender.male
            }

            tvFemale -> {
                tvMale.isSelected = false
                tvFemale.isSelected = true
                gender = Gender.female
            }
        }
    }

    // 提交所有信息
    private fun submit() {
        // The loading shown here is closed in handleLoginResponse.
        showDefaultLoading()

        val inviteCode = edtInviteCode.text.toString()
        val name = edtName.text.toString().trim()

        // A blank invite code skips the check and registers right away, passing the blank value
        // along.
        if (inviteCode.isBlank()) {
            loginViewModel.registerFull(
                this,
                name,
                gender,
                avatarUrl,
                birthday,
                selectedCountry,
                extraInfo,
                inviteCode
            )
        } else {
            // With a code, registration waits until the check's LiveData emits a non-null value;
            // nothing is sent while it stays null.
            val result = loginViewModel.checkInviteCode(inviteCode)
            result.observe(this) {
                it?.let {
                    loginViewModel.registerFull(
                        this,
                        name,
                        gender,
                        avatarUrl,
                        birthday,
                        selectedCountry,
                        extraInfo,
                        inviteCode
                    )
                    ToastUtil.showShortToast(it.localizedMessage)
                }
            }
        }
    }

    // 显示年龄限制提示
    private fun showAgeLimitDialog() {
        // A single OK button that only dismisses the dialog; birthday keeps its previous value.
        val dialog = ConfirmDialog2.newInstance(true)
        title = getString(R.string.kind_tips)
        dialog.setMessage(getString(R.string.age_limit))
        dialog.setCancelVisible(false)
        dialog.setOkListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.show(supportFragmentManager, "age_limit_dialog")
    }

    // 动画播放方法
    private fun slideStepBackIn(view: View) {
        // Slides a page back in from the left when going back. Only llStep1 and llStep2 are
        // handled; any other view does nothing.
        when (view) {
            llStep1 -> {
                if (step1ReturnAnim == null) {
                    step1ReturnAnim = slideInFromLeft(view)
                }
                step1ReturnAnim?.start()
            }

            llStep2 -> {
                if (step2ReturnAnim == null) {
                    step2ReturnAnim = slideInFromLeft(view)
                }
                step2ReturnAnim?.start()
            }
        }
    }

    /**
     * Moves the current page off to the left when going forward. Only llStep1 and llStep2 are
     * handled.
     */
    private fun slideStepForwardOut(view: View) {
        when (view) {
            llStep1 -> {
                if (step1LeaveAnim == null) {
                    step1LeaveAnim = slideOutToLeft(view)
                }
                step1LeaveAnim?.start()
            }

            llStep2 -> {
                if (step2LeaveAnim == null) {
                    step2LeaveAnim = slideOutToLeft(view)
                }
                step2LeaveAnim?.start()
            }
        }
    }

    /**
     * Brings the next page in from the right. Only llStep2 and llStep3 are handled.
     */
    private fun slideStepForwardIn(view: View) {
        when (view) {
            llStep2 -> {
                if (step2EnterAnim == null) {
                    step2EnterAnim = slideInFromRight(view)
                }
                step2EnterAnim?.start()
            }

            llStep3 -> {
                if (step3EnterAnim == null) {
                    step3EnterAnim = slideInFromRight(view)
                }
                step3EnterAnim?.start()
            }
        }
    }

    /**
     * Sends a page off to the right when going back. Only llStep2 and llStep3 are handled.
     */
    private fun slideStepBackOut(view: View) {
        when (view) {
            llStep2 -> {
                if (step2ExitAnim == null) {
                    step2ExitAnim = slideOutToRight(view)
                }
                step2ExitAnim?.start()
            }

            llStep3 -> {
                if (step3ExitAnim == null) {
                    step3ExitAnim = slideOutToRight(view)
                }
                step3ExitAnim?.start()
            }
        }
    }

    // 进度动画
    private fun animateProgress(vararg values: Int) {
        // Runs the bar through the given values, for example 33 to 66 when moving to the second
        // page. A new animator is created on every call.
        ValueAnimator.ofInt(*values).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                progressBar.progress = animation.animatedValue as Int
            }
            start()
        }
    }

    private fun uploadPhoto(file: File) {
        showLoadingRes(R.string.uploading)
        lifecycleScope.launch {
            // Compression runs on the IO dispatcher, and the upload waits for it to finish. The
            // upload result reaches the uploadResult observer in initData, which closes the
            // loading shown here.
            val deferred = async(Dispatchers.IO) {
                BitmapUtils.compressImageToSize(file, 1000)
            }
            deferred.await()
            fileUploadViewModel.uploadFromActivity(
                this@FillProfileActivity,
                file
            )
        }
    }

    // 步骤控制逻辑
    private fun showStep(step: Int) {
        // The three pages share one place and are told apart by translationX. A page that is
        // off-screen stays visible, just translated away.
        when (step) {
            stepOne -> {
                // First call, from loadData: show only page one without sliding and fill the bar
                // from 0 to 33.
                if (currentStep == 0) {
                    llStep1.visibility = View.VISIBLE
                    llStep2.visibility = View.GONE
                    llStep3.visibility = View.GONE
                    animateProgress(0, 33)
                } else {
                    slideStepBackIn(llStep1)
                    slideStepBackOut(llStep2)
                    animateProgress(66, 33)
                }
            }

            stepTwo -> {
                // Set visible before sliding, because on first entry this page is still GONE from
                // the initial layout.
                llStep2.visibility = View.VISIBLE
                if (currentStep == stepOne) {
                    slideStepForwardOut(llStep1)
                    slideStepForwardIn(llStep2)
                    animateProgress(33, 66)
                } else {
                    slideStepBackOut(llStep3)
                    slideStepBackIn(llStep2)
                    btnGetSmallAnim.start()
                    animateProgress(99, 66)
                }
            }

            stepThree -> {
                llStep3.visibility = View.VISIBLE
                if (currentStep == stepTwo) {
                    slideStepForwardOut(llStep2)
                    slideStepForwardIn(llStep3)
                    btnGetBiggerAnim.start()
                }
                // Runs even when currentStep was not stepTwo, so the bar always ends at 99 on this
                // page.
                animateProgress(66, 99)
            }
        }
        // Updated only after the transition is chosen, because every branch above compares against
        // the page being left.
        currentStep = step
    }

    // 刷新生日显示
    private fun updateBirthdayText() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = birthday
        tvYear.text = calendar[Calendar.YEAR].toString()
        // Calendar.MONTH counts from 0, so January (0) is shown as 1.
        tvMonth.text = (calendar[Calendar.MONTH] + 1).toString()
        tvDay.text = calendar[Calendar.DAY_OF_MONTH].toString()
    }

    override fun getLayoutResId(): Int = R.layout.activity_fill_profile_layout

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Keys must match those written in start. The password extra is kept in extraInfo and
        // later passed to registerFull.
        thirdPartInfo = intent.getParcelableExtra("data")
        selectedCountry = intent.getParcelableExtra("country")
        extraInfo = intent.getStringExtra("password")
        // On success, the returned URL becomes avatarUrl, the avatar marker is selected and the
        // image is loaded. On failure, the loading closes with an upload-failed toast.
        fileUploadViewModel.uploadResult.observe(this) {
            it?.let {
                if (it.isSuccess) {
                    avatarUrl = it.data
                    ivSelectAvatar.isSelected = true
                    ivAvatar.loadImage(this, it.data, 24)
                    dismissLoading()
                } else {
                    dismissLoadingWithToastRes(R.string.upload_failed, false)
                }
            }
        }
        // 设置默认日期
        birthday = DateUtil.parse("2000-01-01", "yyyy-MM-dd")
    }

    override fun initViews() {
        super.initViews()
        // rootView is inherited from the base class and is assigned here from this layout.
        rootView = findViewById(R.id.root_view)
        // 昵称输入逻辑
        edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // INVISIBLE rather than GONE keeps the clear icon's space, so the field does
                    // not shift as text appears or disappears.
                    ivNameClear.visibility = if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
            }
        })
        // Caps the name at maxNameLength (16) characters while typing. submit then trims
        // surrounding spaces.
        edtName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNameLength))
        // 按钮点击事件
        initViewClick()
    }

    private fun initViewClick() {
        // 按钮点击事件
        flBtn.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                // Steps one and two only advance the page; the third page submits the form.
                when (currentStep) {
                    stepOne -> showStep(stepTwo)
                    stepTwo -> showStep(stepThree)
                    stepThree -> submit()
                }
            }
        }

        // 头像选择
        ivAvatar.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                val dialog = CustomListSheetDialog.newInstance()
                val titles = arrayOf(getString(R.string.take_photo), getString(R.string.choose_from_album))
                dialog.setDataList(listOf(*titles))
                dialog.setOnItemClickListener(object : CustomListSheetDialog.IOnItemClickListener {
                    override fun onItemClick(position: Int, text: String) {
                        // Position 0 opens the camera and 1 the gallery, matching the order of the
                        // titles above. The chosen photo comes back through onActivityResult.
                        when (position) {
                            0 -> photoSelector.openCamera(true)
                            1 -> photoSelector.openGallery(true)
                        }
                    }
                })
                dialog.show(supportFragmentManager)
            }
        }

        // 清除昵称
        ivNameClear.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                edtName.setText("")
            }
        }

        // 性别选择
        tvMale.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                selectGender(it)
            }
        }
        tvFemale.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                selectGender(it)
            }
        }

        // 生日选择
        llBirthday.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                val dialog = DatePickerSheetDialog.newInstance()
                dialog.setOnDateSelectedListener(object : DatePickerSheetDialog.IOnDateSelectedListener {
                    // The age check compares calendar years only. If the current year minus the
                    // chosen year is under 18, the dialog shows and birthday stays unchanged. For
                    // example, a date 17 years back gives 17 and is rejected, while any date in
                    // the year 18 years back passes.
                    override fun onDateSelected(timestamp: Long) {
                        val nowCal = Calendar.getInstance()
                        val yearNow = nowCal[Calendar.YEAR]
                        nowCal.timeInMillis = timestamp
                        val yearSelected = nowCal[Calendar.YEAR]
                        if (yearNow - yearSelected < minAge) {
                            showAgeLimitDialog()
                        } else {
                            birthday = timestamp
                            updateBirthdayText()
                        }
                    }
                })
                // The picker allows only dates from 1970-01-01 up to exactly minAge years before
                // now.
                dialog.setMinDate(DateUtil.parse("1970-01-01", "yyyy-MM-dd"))
                dialog.setMaxDate(Calendar.getInstance().apply {
                    timeInMillis = System.currentTimeMillis()
                    add(Calendar.YEAR, -minAge)
                }.timeInMillis)
                // Opens with the current birthday preselected.
                dialog.show(supportFragmentManager, birthday)
            }
        }

        // 国家选择
        llCountry.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                showCountryPicker()
            }
        }
    }

    override fun loadData() {
        super.loadData()
        // On success, prefills the avatar and name from the response. A failed fetch leaves the
        // fields as they are.
        loginViewModel.fetchDefaultInfo().observe(this) {
            it?.let {
                if (it.isSuccess) {
                    avatarUrl = it.data.avatar
                    ivSelectAvatar.isSelected = true
                    ivAvatar.loadImage(this, it.data.avatar, 24)
                    edtName.setText(it.data.name)
                }
            }
        }
        // Order matters here. showStep must run while currentStep is still 0 so the first page
        // appears without sliding. performClick goes through the male click listener to set the
        // default gender and its selected state.
        showStep(stepOne)
        tvMale.performClick()
        updateBirthdayText()
        onCountryChanged()
        // Stores the third-party register token in the shared RegisterToken holder, but only when
        // third-party info came with the intent.
        thirdPartInfo?.let {
            RegisterToken.sToken = it.registerToken
        }
    }

    // 处理相册和相机的返回结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped before they reach the photo selector.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        photoSelector.handleActivityResult(requestCode, resultCode, data)
    }

    // 处理返回事件
    override fun onBack(view: View?) {
        // Back moves one page at a time, and only the first page closes the activity. With
        // currentStep at 0, nothing happens.
        when (currentStep) {
            stepOne -> finish()
            stepTwo -> showStep(stepOne)
            stepThree -> showStep(stepTwo)
        }
    }

    /**
     * Routes the system back button through the same page logic instead of finishing right away.
     */
    override fun onBackPressed() {
        onBack(null)
    }

    override fun handleLoginResponse(response: LoginResponse) {
        // Status 1 opens the recommend screen with response.checkin, logs a completed-registration
        // event and closes this screen. Status 2 closes the loading and shows the server message.
        // Any other status just closes the loading.
        when (response.status) {
            1 -> {
                dismissLoading()
                val data = response.checkin
                RecommendActivity.start(this, data)
                Analytics.getInstance().logAppsFlyerEvent("af_complete_registration", HashMap(), null)
                finish()
            }

            2 -> {
                dismissLoadingWithToast(response.message, false)
            }

            else -> {
                dismissLoading()
            }
        }
    }
}
