/*
 * Forgot-password screen that takes a country and an optional phone number from its launching
 * intent, pre-fills them, and starts its step animation. The intent is read in initData, before
 * initViews uses selectedCountry and phone. It reuses the base keyboard hooks to slide
 * infoContainer clear of the keyboard and back. Back presses go to handleBack instead of simply
 * finishing.
 */
package com.brirovio.dd.ui.login2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Country
import com.brirovio.dd.ktex.bindView

class ForgetPasswordActivity : BasePhoneSmsActivity() {

    private val infoContainer: View by bindView(R.id.info_container)


    override fun onKeyboardOpened(keyboardHeight: Int) {
        super.onKeyboardOpened(keyboardHeight)
        translateViewUp(infoContainer, calcKeyboardOffset(infoContainer))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_forget_password_layout;
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        selectedCountry = intent.getParcelableExtra<Country>("country")
        if (intent.hasExtra("phone")) {
            phone = intent.getStringExtra("phone").toString()
        }
        // loginMode and setMode come from BasePhoneSmsActivity; mode is set here once the country
        // and phone are known.
        setMode(loginMode)
    }

    override fun initViews() {
        super.initViews()
        rootView = findViewById(R.id.root_view)
        // Fills the fields only when a country arrived and phone is non-empty; otherwise they are
        // left as the layout defines them.
        selectedCountry?.run {
            if (phone.isNotEmpty()) {
                fillPhoneInfo(code, phone)
            }
        }
    }

    override fun loadData() {
        super.loadData()
        animateToStep(true)
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        translateViewUp(infoContainer, 0)
    }

    override fun onBack(v: View?) {
        handleBack()
    }

    companion object {
        fun launch(context: Context, country: Country?) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
            intent.putExtra("country", country)
            context.startActivity(intent)
        }

        fun launchWithPhone(context: Context, countryCode: String, phone: String) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
            // Only the country code is known here, so the Country is built with empty strings and
            // 0 for its other fields.
            intent.putExtra("country", Country(countryCode, "", "", 0))
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }
}
