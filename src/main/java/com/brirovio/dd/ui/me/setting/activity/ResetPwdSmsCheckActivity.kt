/*
 * Handles the SMS check step of resetting a password for a phone number bound to the account. The
 * BoundPhone passed by start is read in initData, and the screen shows its country code and a
 * masked number. Send asks LoginViewModel for a code and, on success, starts a 60-second countdown
 * that keeps the send button disabled. Next submits the trimmed code. If the check succeeds, it
 * resolves the country and opens SetPwdActivity with the phone and the verified code. initViews
 * reads mData, so initData must run before it, and onDestroy cancels the timer.
 */
package com.brirovio.dd.ui.me.setting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.BoundPhone
import com.brirovio.dd.data.repository.CountryRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.login.activity.SetPwdActivity
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.LoginViewModel

class ResetPwdSmsCheckActivity : BaseActivity() {

    private val mIvBack: AppCompatImageView by bindView(R.id.phone_sms_login_iv_back)
    private val mStatusBar: View by bindView(R.id.view_state_bar)
    private val mTvCountryCode: AppCompatTextView by bindView(R.id.phone_sms_login_tv_country_code)
    private val mTvPhone: AppCompatTextView by bindView(R.id.phone_sms_login_edt_phone)
    private val mEdtVerifyCode: AppCompatEditText by bindView(R.id.phone_sms_login_edt_sms_code)
    private val mTvSend: AppCompatTextView by bindView(R.id.phone_sms_login_tv_send_sms)
    private val mTvNext: AppCompatTextView by bindView(R.id.phone_sms_login_tv_login)

    private lateinit var mLoginViewModel: LoginViewModel
    private lateinit var mData: BoundPhone
    private lateinit var mTimer: CountDownTimer

    override fun getLayoutResId(): Int = R.layout.activity_reset_pwd_check

    override fun initData(savedInstanceState: Bundle?) {
        // The "data" extra must be present and non-null. If it is missing, including when start
        // was called with null, the !! throws here.
        mData = intent.getParcelableExtra<BoundPhone>("data")!!
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // The countdown lasts 60 s and ticks once per second. onTick keeps the send button
        // disabled, and onFinish enables it again with the resend label.
        mTimer = object : CountDownTimer(60*1000L, 1000L){
            override fun onFinish() {
                mTvSend.setText(R.string.resend)
                mTvSend.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the seconds, so 59,400 ms left shows as 59.
                val countdownStr= String.format(resources.getString(R.string.sms_countdown), millisUntilFinished/1000)
                mTvSend.text = countdownStr
                mTvSend.isEnabled = false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, mStatusBar)
        mTvCountryCode.text = "+${mData.countryCode}"
        mTvPhone.text = NumberFormater.maskMiddle(mData.phone)
        mIvBack.setOnClickListener { finish() }
        mTvSend.setOnClickListener { sendSms() }
        mTvNext.setOnClickListener { checkSms() }
        mEdtVerifyCode.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Next is enabled for any non-empty text, even whitespace only. checkSms trims the
                // text and returns without doing anything if the result is empty.
                mTvNext.isEnabled = s!!.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun loadData() {
    }


    private fun sendSms() {
        showDefaultLoading()
        // The result arrives through the returned LiveData. The loading indicator is dismissed in
        // the observer on both success and failure.
        val data = mLoginViewModel.sendSms(mData.countryCode, mData.phone)
        data.observe(this, Observer {
            if (it.isSuccess) {
                dismissLoadingWithToastRes(R.string.sms_succeed, true)
                // The countdown starts only after a successful send, so a failed request leaves
                // the button enabled for another try.
                mTimer.start()
            } else {
                dismissLoadingWithToast(it.localizedMessage, false)
            }
        })
    }

    private fun checkSms() {
        val code = mEdtVerifyCode.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            return
        }
        showDefaultLoading()
        val data = mLoginViewModel.checkSms(mData.countryCode, mData.phone, code)
        data.observe(this, Observer {
            if (it.isSuccess) {
                dismissLoading()
                // SetPwdActivity needs a country object, so one is looked up from the bound
                // phone's country code.
                val countryRepo = CountryRepo()
                val country = countryRepo.getCountryForCode(mData.countryCode)
                // The verified code is passed on to SetPwdActivity together with the phone and the
                // country.
                val intent = SetPwdActivity.createIntent(this, mData.phone, country, code, null ,false)
                startActivity(intent)
            } else {
                dismissLoadingWithToast(it.localizedMessage, false)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any running countdown, so no further ticks update the send button after
        // the activity is destroyed.
        mTimer.cancel()
    }

    companion object{
        /**
         * Puts the BoundPhone under the "data" key that initData reads back. A null value here
         * makes initData throw.
         */
        fun start(context: Context, data: BoundPhone?){
            val intent = Intent(context, ResetPwdSmsCheckActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }


}
