/*
 * Collects a password after SMS verification and takes one of two paths. Without third-party
 * registration info, it submits the password with the country code, phone and SMS code through
 * loginViewModel. With that info, it passes the password on to FillProfileActivity. initData
 * copies the intent extras into fields inherited from BaseLoginActivity (phone, selectedCountry,
 * verifyCode, thirdPartInfo), and initViews and submitPassword then read those fields. The submit
 * button is enabled from six characters on and is shifted while the soft keyboard is open.
 */
package com.brirovio.dd.ui.login2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Country
import com.brirovio.dd.data.model.ThirdPartRegisterInfo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.ToastUtil

class SetPasswordActivity : BaseLoginActivity() {
  private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
  private val tvContent: AppCompatTextView by bindView(R.id.tv_content)
  private val edtPsd: AppCompatEditText by bindView(R.id.edt_psd)
  private val tvHint: AppCompatTextView by bindView(R.id.tv_hint)
  private val ivEye: AppCompatImageView by bindView(R.id.iv_psd_eye)
  private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)

  companion object {
    // phone and smsCode must be present because initData asserts them with !!. country and info
    // may be null, and a null info selects the request path in submitPassword.
    fun start(context: Context, phone: String, country: Country?, smsCode: String, info: ThirdPartRegisterInfo?) {
      val intent = Intent(context, SetPasswordActivity::class.java)
      intent.putExtra("phone", phone)
      intent.putExtra("country", country)
      intent.putExtra("sms_code", smsCode)
      intent.putExtra("data", info)
      context.startActivity(intent)
    }
  }

  /**
   * Moves the button by the offset calcKeyboardOffset computes for it; onKeyboardHidden puts it
   * back at 0.
   */
  override fun onKeyboardOpened(keyboardHeight: Int) {
    super.onKeyboardOpened(keyboardHeight)
    val offset = calcKeyboardOffset(tvBtn)
    translateViewUp(tvBtn, offset)
  }

  override fun onKeyboardHidden() {
    super.onKeyboardHidden()
    translateViewUp(tvBtn, 0)
  }

  override fun getLayoutResId(): Int = R.layout.activity_set_password_layout

  override fun initData(savedInstanceState: Bundle?) {
    super.initData(savedInstanceState)
    intent?.let {
      // A missing "phone" or "sms_code" extra throws NullPointerException here.
      val phone = it.getStringExtra("phone")!!
      this.phone = phone

      val country: Country? = it.getParcelableExtra("country")
      selectedCountry = country

      val smsCode = it.getStringExtra("sms_code")!!
      verifyCode = smsCode

      val info: ThirdPartRegisterInfo? = it.getParcelableExtra("data")
      thirdPartInfo = info
    }
  }

  override fun initViews() {
    super.initViews()
    rootView = findViewById(R.id.root_view)

    edtPsd.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        s?.let {
          // Length is counted before trimming: "abcde" keeps the button disabled, "abcdef" enables
          // it. The hint shows only while the field is blank, and INVISIBLE keeps its layout
          // space.
          tvBtn.isEnabled = it.length >= 6
          tvHint.visibility = if (it.isBlank()) View.VISIBLE else View.INVISIBLE
        }
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

    })

    edtPsd.typeface = AkrobatBlackTextView.akrobatBlackTypeface

    ivEye.setOnClickListener {
      if (!AntiShakeUtil.isFastClick(it, 1000)) {
        // isSelected holds the eye state: selected shows the password as plain text, unselected
        // masks it again.
        ivEye.isSelected = !ivEye.isSelected
        if (ivEye.isSelected) {
          edtPsd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
          edtPsd.transformationMethod = PasswordTransformationMethod.getInstance()
        }
      }
    }

    tvBtn.setOnClickListener {
      if (!AntiShakeUtil.isFastClick(it, 1000)) {
        submitPassword()
      }
    }

    // The title depends on the same null check that picks the branch in submitPassword.
    if (thirdPartInfo == null) {
      tvTitle.text = getString(R.string.set_new_password)
    } else {
      //第三方注册
      tvTitle.text = getString(R.string.set_password)
    }

    tvContent.text = getString(R.string.pwd_rule)
  }

  override fun loadData() {
    super.loadData()
  }

  private fun submitPassword() {
    // The trimmed text goes into the inherited extraInfo field, which both branches below submit.
    extraInfo = edtPsd.text.toString().trim()
    if (thirdPartInfo == null) {
      showDefaultLoading()
      // This branch requires a country; a null selectedCountry throws here.
      val country = selectedCountry!!
      loginViewModel.setPassword(country.getCode(), phone, verifyCode, extraInfo)
        .observe(this, Observer {
          it ?: return@Observer
          if (it.isSuccess()) {
            dismissLoading()
            ToastUtil.showShortToast(it.getLocalizedMessage())
            // On success this opens phone-and-password login with the same country, without
            // finishing this activity.
            PhonePwdLoginActivity.start(this, selectedCountry)
          } else {
            dismissLoadingWithToast(it.getLocalizedMessage(), false)
          }
        })

    } else {
      // No request is sent here; the password moves on with the registration info and country.
      FillProfileActivity.start(this, thirdPartInfo, selectedCountry, extraInfo)
    }
  }
}
