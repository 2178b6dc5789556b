/*
 * Shared base for the login screens: it watches the soft keyboard, observes the login and country
 * view models, and turns each LoginResponse into navigation, a dialog or a toast. initData
 * registers those observers and the keyboard watcher, so subclasses that override it must call
 * super. onKeyboardOpened, onKeyboardHidden and onCountryChanged are empty hooks for subclasses to
 * fill in. The watcher writes keyboardShown and keyboardHeight, which calcKeyboardOffset later
 * reads to decide how far translateViewUp lifts a view.
 */
package com.brirovio.dd.ui.login2.activity

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.LoginResponse
import com.brirovio.dd.data.model.Country
import com.brirovio.dd.data.model.LoginData
import com.brirovio.dd.data.model.ThirdPartRegisterInfo
import com.brirovio.dd.ui.MainActivity
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.setting.dialog.LogoutDialog
import com.brirovio.dd.ui.widget.dialog.SelectCountrySheetDialog
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.KeyboardWatcher
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.SoftInputUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.LoginViewModel
import com.brirovio.dd.vm.MiscViewModel
import com.brirovio.dd.vm.SelectCountryViewModel

abstract class BaseLoginActivity : BaseActivity() {

    protected var selectedCountry: Country? = null
    protected var thirdPartInfo: ThirdPartRegisterInfo? = null

    protected var rootView: View? = null

    protected var keyboardShown = false
    private var keyboardWatcher: KeyboardWatcher? = null

    /**
     * currentMode starts at primaryMode, and handleRegisterRequest only tells primaryMode apart
     * from every other value.
     */
    protected val primaryMode = 1
    protected val secondaryMode = 2
    protected val tertiaryMode = 3

    protected var phone: String = ""
    protected var verifyCode: String = ""
    protected var extraInfo: String?= ""
    protected var currentMode = primaryMode

    /**
     * Stays -1 until the watcher first reports the keyboard, and is not reset on hide, so it keeps
     * the last reported height.
     */
    protected var keyboardHeight = -1

    /**
     * Lazy, so the screen height and the view models are resolved on first access while the
     * activity is alive, not while it is being constructed.
     */
    private val screenHeightLazy = lazy { ScreenUtil.getScreenHeight(this) }
    private val loginViewModelLazy = lazy { ViewModelProviders.of(this).get(LoginViewModel::class.java) }
    private val miscViewModelLazy = lazy { ViewModelProviders.of(this).get(MiscViewModel::class.java) }
    private val selectCountryViewModelLazy = lazy { ViewModelProviders.of(this).get(SelectCountryViewModel::class.java) }

    /**
     * Set on rootView only while the keyboard is showing and removed when it hides, so a tap
     * outside the fields closes the keyboard.
     */
    protected val rootClickListener = View.OnClickListener {
        SoftInputUtil.hideSoftInput(this@BaseLoginActivity, rootView)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loginViewModel.loginResult.observe(this) {
            handleLoginResponse(it)
        }
        selectCountryViewModel.selectedCountry.observe(this) {
            setCountryAndRefresh(it)
        }

        keyboardWatcher = KeyboardWatcher()
        // keyboardHeight is updated on every shown report, but subclasses get onKeyboardOpened and
        // onKeyboardHidden only when keyboardShown actually flips, so repeated reports do not
        // re-trigger animations.
        keyboardWatcher?.watch(this, object : KeyboardWatcher.OnKeyboardToggleListener {
            override fun onKeyboardHidden() {
                rootView?.setOnClickListener(null)
                if (keyboardShown) {
                    keyboardShown = false
                    this@BaseLoginActivity.onKeyboardHidden()
                }
            }

            override fun onKeyboardShown(keyboardHeight: Int) {
                rootView?.setOnClickListener(rootClickListener)
                this@BaseLoginActivity.keyboardHeight = keyboardHeight
                if (!keyboardShown) {
                    keyboardShown = true
                    onKeyboardOpened(keyboardHeight)
                }
            }

        })
    }

    /**
     * Reached through the view model observer; it clears the loading indicator before subclasses
     * react to the new country.
     */
    private fun setCountryAndRefresh(country: Country) {
        dismissLoading()
        selectedCountry = country
        onCountryChanged()
    }

    protected open fun onKeyboardOpened(keyboardHeight: Int) {

    }

    override fun initViews() {
    }

    override fun loadData() {
    }

    /**
     * The picker writes selectedCountry directly, possibly null, and skips the dismissLoading that
     * the view model path performs.
     */
    protected fun showCountryPicker() {
        val selectCountryDialog = SelectCountrySheetDialog.newInstance()
        selectCountryDialog.listener = object : SelectCountrySheetDialog.IOnSelectedCountryListener {
            override fun onCountrySelected(country: Country?) {
                selectedCountry = country
                onCountryChanged()
            }
        }
        selectCountryDialog.showDialog(supportFragmentManager)
    }

    open fun onCountryChanged() {

    }

    /** The back button of the login screens (android:onClick="onBack"); screens with steps walk them back. */
    open fun onBack(view: View?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardWatcher?.stop()
    }

    /**
     * Ignores both arguments: login screens always get a transparent status bar with light mode
     * switched off.
     */
    override fun setStatusBar(color: Int, statusBarDarkFont: Boolean) {
        XStatusBarHelper.setStatusBarTransparent(this)
        XStatusBarHelper.setStatusBarLightMode(this, false)
    }

    /**
     * A negative translationY moves the view up; passing 0 animates it back to its laid-out
     * position over 200 ms.
     */
    protected fun translateViewUp(view: View, height: Int) {
        view.animate().translationY(-height.toFloat()).setDuration(200).setInterpolator(LinearInterpolator()).start()
    }

    protected open fun onKeyboardHidden() {

    }

    // How far the view has to move up so that its bottom stays above the keyboard
    protected fun calcKeyboardOffset(view: View): Int {
        val bottomOnScreen = getViewBottomOnScreen(view)
        // A bottom of 0 or less, including the -1 error value, means no shift.
        if (bottomOnScreen <= 0) {
            return 0
        }
        // Example: with screen height 2000, status bar 60, view bottom 1500 and a 24dp margin of
        // 72 px, the keyboard may rise 488 px; an 800 px keyboard then gives an offset of 312,
        // while a 400 px keyboard gives 0.
        val keyboardTopPos = screenHeight + XStatusBarHelper.getStatusBarHeight() -
                bottomOnScreen -
                DensityUtil.dpToPx(24)
        return if (keyboardTopPos > keyboardHeight) {
            0
        } else {
            keyboardHeight - keyboardTopPos
        }
    }

    protected fun getViewBottomOnScreen(view: View): Int {
        return try {
            // location[1] is the view's top on screen, so adding measuredHeight gives its bottom
            // edge; any exception yields -1.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val bottom = location[1] + view.measuredHeight
            bottom
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * A status outside 1 to 6 matches no branch, so nothing happens and any loading indicator
     * stays up.
     */
    protected open fun handleLoginResponse(loginResponse: LoginResponse) {
        when (loginResponse.status) {
            1 -> onLoginSuccess(loginResponse)
            2 -> onDialogError(loginResponse)
            3 -> onAuthFailed(loginResponse)
            4 -> onAuthCancel(loginResponse)
            5 -> handleRegisterRequest(loginResponse)
            6 -> onCancellationError(loginResponse.message, loginResponse.loginData)
        }
    }

    private fun onDialogError(loginResponse: LoginResponse) {
        dismissLoadingWithToast(loginResponse.message, false)
    }

    private fun onCancellationError(msg: String, loginData: LoginData) {
        dismissLoading()
        showCancellationDialog(msg,loginData)
    }

    private fun showCancellationDialog(msg: String,data: LoginData) {
        val dialog = LogoutDialog.newInstance(false,false)
        dialog.titleText = getString(R.string.cancellation_application)
        dialog.contentText = msg
        dialog.confirmText = getString(R.string.revoke_cancellation)
        dialog.cancelVisible = true
        dialog.cancelText = getString(R.string.log_in_another_account)
        dialog.confirmListener = View.OnClickListener {
            // On success the dialog closes; on failure a toast shows and the dialog stays open, so
            // the user can tap again.
            loginViewModel.cancelDeregister(data).observe(this) { response ->
                if (response.isSuccess) {
                    dialog.dismissAllowingStateLoss()
                } else {
                    ToastUtil.showShortToast(response.localizedMessage)
                }
            }
        }
        dialog.cancelListener = View.OnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.showDialog(supportFragmentManager)
    }

    private fun onAuthFailed(loginResponse: LoginResponse) {
        dismissLoadingWithToastRes(R.string.auth_failed, false)
    }

    private fun onAuthCancel(loginResponse: LoginResponse) {
        dismissLoadingWithToastRes(R.string.auth_cancel, false)
    }

    /**
     * In primaryMode the phone, country and verify code go to SetPasswordActivity; in any other
     * mode the third-party info and extraInfo go to FillProfileActivity.
     */
    private fun handleRegisterRequest(loginResponse: LoginResponse) {
        dismissLoading()
        if (currentMode == primaryMode) {
            SetPasswordActivity.start(this, phone, selectedCountry, verifyCode, loginResponse.thirdPartRegisterInfo)
        } else {
            FillProfileActivity.start(this, loginResponse.thirdPartRegisterInfo, selectedCountry,extraInfo)
        }
    }

    private fun onLoginSuccess(loginResponse: LoginResponse) {
        dismissLoading()
        // Finishing after starting MainActivity keeps back navigation from returning to this login
        // screen.
        startActivity(MainActivity.newIntentWithOptions(this,loginResponse.checkin, true))
        finish()
    }

    /**
     * Each getter triggers its lazy delegate on first use, so the view model is obtained from
     * ViewModelProviders only once per activity instance.
     */
    protected val loginViewModel get() = loginViewModelLazy.value
    protected val miscViewModel get() = miscViewModelLazy.value
    protected val selectCountryViewModel get() = selectCountryViewModelLazy.value

    protected val screenHeight get() = screenHeightLazy.value
}
