/*
 * Phone-number-and-password login screen built on BaseLoginActivity. The country from the
 * launching intent is stored in initData and shown when loadData calls onCountryChanged; if none
 * was passed, the view model's default country is used. Watchers on both input fields toggle each
 * field's hint and recompute whether the bottom button is enabled. Tapping the button stores the
 * trimmed inputs in the inherited phone and extraInfo fields and passes them to
 * loginViewModel.loginWithPassword. Keyboard callbacks move the info container up by an offset
 * computed from the bottom button, and move it back to zero when the keyboard hides.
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
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Country
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.AntiShakeUtil

/**
 * 电话+密码登录页
 *
 */
class PhonePwdLoginActivity : BaseLoginActivity() {

    /**
     * Container that is moved up while the keyboard is open and reset when it closes.
     */
    private val infoContainer: View by bindView(R.id.info_container)

    // 国家码
    private val tvCountryCode: AppCompatTextView by bindView(R.id.tv_country_code)

    // 电话号码输入
    private val edtPhone: AppCompatEditText by bindView(R.id.edt_phone_number)
    private val tvPhoneHint: AppCompatTextView by bindView(R.id.tv_phone_hint)

    // 密码输入
    private val edtPwd: AppCompatEditText by bindView(R.id.edt_pwd)
    private val tvPwdHint: AppCompatTextView by bindView(R.id.tv_pwd_hint)
    private val ivEye: AppCompatImageView by bindView(R.id.iv_eye)

    // 忘记密码
    private val tvForgetPwd: AppCompatTextView by bindView(R.id.tv_forget_pwd)

    // 底部按钮
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The "country" key must match the one written in start(); the value is null when the
        // caller passed no country.
        val country: Country? = intent.getParcelableExtra("country")
        selectedCountry = country
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_phone_pwd_login_layout
    }

    override fun initViews() {
        super.initViews()
        rootView = findViewById(R.id.root_view)
        edtPhone.typeface = AkrobatBlackTextView.akrobatBlackTypeface
        edtPwd.typeface = AkrobatBlackTextView.akrobatBlackTypeface

        // 电话输入框文本变化监听
        edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The hint shows only for a blank field, which includes whitespace-only text.
                    // INVISIBLE keeps the hint's layout space, so the field does not shift as text
                    // is typed.
                    if (it.isNullOrBlank()) {
                        tvPhoneHint.visibility = View.VISIBLE
                    } else {
                        tvPhoneHint.visibility = View.INVISIBLE
                    }
                    // The button state is re-checked after every edit to either field.
                    updateButtonState()
                }
            }
        })

        // 密码输入框文本变化监听
        edtPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.isNullOrBlank()) {
                        tvPwdHint.visibility = View.VISIBLE
                    } else {
                        tvPwdHint.visibility = View.INVISIBLE
                    }
                    updateButtonState()
                }
            }
        })

        // 事件处理
        initViewClick()
    }

    override fun onCountryChanged() {
        super.onCountryChanged()
        // The default is filled in only when nothing is selected yet, so a country from the intent
        // or the picker is kept.
        if (selectedCountry == null) {
            selectedCountry = selectCountryViewModel.getDefaultCountry()
        }
        selectedCountry?.let {
            tvCountryCode.text = it.code
        }
    }

    override fun loadData() {
        super.loadData()
        // Runs the country refresh once at load so the code label is filled before any picking
        // happens.
        onCountryChanged()
    }

    /**
     * 事件处理
     */
    private fun initViewClick() {
        // 国家码，选择国家
        tvCountryCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When AntiShakeUtil reports a fast click within the 1000 ms window, the tap is
                // dropped; the other click handlers use the same guard.
                if (AntiShakeUtil.isFastClick(v, 1000L)) return
                showCountryPicker()
            }
        })

        // 密码眼睛 显示/隐藏密码
        ivEye.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AntiShakeUtil.isFastClick(v, 1000L)) return
                // Selected means the password is visible: HideReturnsTransformationMethod shows
                // plain text, and PasswordTransformationMethod masks it again.
                ivEye.isSelected = !ivEye.isSelected
                if (ivEye.isSelected) {
                    edtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    edtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        })

        // 忘记密码 跳转忘记密码界面
        tvForgetPwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AntiShakeUtil.isFastClick(v, 1000L)) return
                ForgetPasswordActivity.launch(this@PhonePwdLoginActivity, selectedCountry)
            }
        })

        // 底部按钮
        tvBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AntiShakeUtil.isFastClick(v, 1000L)) return
                showDefaultLoading()
                // Trimming happens only here; updateButtonState measures the untrimmed text.
                phone = edtPhone.text.toString().trim()
                extraInfo = edtPwd.text.toString().trim()
                loginViewModel.loginWithPassword(
                    this@PhonePwdLoginActivity, selectedCountry!!.code, phone, extraInfo
                )
            }
        })
    }

    /**
     * 更新 底部按钮 状态
     */
    private fun updateButtonState() {
        val phoneLength = edtPhone.text.toString().length
        val pwdLength = edtPwd.text.toString().length
        // The button needs a non-empty phone number and a password of at least 6 characters. For
        // example, phone "5" with password "abc123" gives 1 > 0 and 6 >= 6, so the button is
        // enabled; with "abc12" the length is 5 and the button stays disabled.
        val isEnabled = phoneLength > 0 && pwdLength >= 6
        tvBtn.isEnabled = isEnabled
    }

    override fun onKeyboardOpened(height: Int) {
        super.onKeyboardOpened(height)
        // The offset comes from the bottom button's position, so the whole info block rises with
        // the keyboard.
        translateViewUp(infoContainer, calcKeyboardOffset(tvBtn))
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        // An offset of 0 returns the container to its original position.
        translateViewUp(infoContainer, 0)
    }

    companion object {
        /**
         * Writes the "country" extra that initData reads back; a null country leads
         * onCountryChanged to fall back to the default.
         */
        fun start(context: Context, country: Country?) {
            val intent = Intent(context, PhonePwdLoginActivity::class.java)
            intent.putExtra("country", country)
            context.startActivity(intent)
        }
    }
}
