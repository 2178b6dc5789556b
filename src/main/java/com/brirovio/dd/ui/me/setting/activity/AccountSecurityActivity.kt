/*
 * Shows whether the account has a bound phone and offers either binding a phone or changing the
 * password. initData registers with EventBus and gets the UserViewModel. loadData asks the view
 * model for the binding state and switches the views between a bound, an unbound and a
 * not-permitted layout. A BindPhoneSuccessEvent reruns loadData so the screen updates after
 * binding. The last successful BoundPhone result is kept and passed to the password reset screen.
 */
package com.brirovio.dd.ui.me.setting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.BoundPhone
import com.brirovio.dd.event.BindPhoneSuccessEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.login.activity.PhoneSMSActivity
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.UserViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSecurityActivity : BaseActivity() {

    private val tvPhone: AppCompatTextView by bindView(R.id.tv_phone)
    private val tvBind: AppCompatTextView by bindView(R.id.bound_tv)
    private val tvChangePwd: AppCompatTextView by bindView(R.id.tv_change_pwd)
    private val tvTips: AppCompatTextView by bindView(R.id.tips_tv)


    private lateinit var userViewModel: UserViewModel

    override fun getLayoutResId(): Int = R.layout.activity_account_security_layout


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountSecurityActivity::class.java))
        }
    }

    override fun initData(bundle: Bundle?) {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    override fun initViews() {

        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl))

        findViewById<View>(R.id.bound_tv)?.setOnClickListener {
            //绑定手机号
            startActivity(PhoneSMSActivity.createIntent(this, 4))
        }

        findViewById<View>(R.id.tv_change_pwd)?.setOnClickListener {
            // boundPhone is still null until a successful check has returned, so the reset screen
            // can receive null.
            ResetPwdSmsCheckActivity.start(this, boundPhone)
        }


        findViewById<View>(R.id.back_img)?.setOnClickListener {
            finish()
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so loadData runs after the posting code
     * returns, even when the event is posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun bindPhoneSuccess(event: BindPhoneSuccessEvent) {
        loadData()
    }


    /**
     * This is set on each successful check response and keeps its previous value when a check
     * fails.
     */
    private var boundPhone: BoundPhone? = null

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // The loading indicator is dismissed at the end of the observer on every outcome,
        // including the toast branch.
        showDefaultLoading()

        val data = userViewModel.checkBindPhone()

        data.observe(this, Observer {
            if (it.isSuccess) {
                boundPhone = it.data
                // The button is re-enabled on every success because the F_PERMISSION branch
                // disables it.
                tvBind.isEnabled = true
                // A phone counts as bound only when both the number and the country code are
                // non-empty.
                if (boundPhone != null && !TextUtils.isEmpty(boundPhone!!.phone) && boundPhone != null && !TextUtils.isEmpty(
                        boundPhone!!.countryCode
                    )
                ) {
                    tvTips.visibility = View.GONE
                    tvBind.visibility = View.GONE
                    tvPhone.visibility = View.VISIBLE
                    // Example: country code 44 gives "+44 " followed by the masked number from
                    // NumberFormater.
                    tvPhone.text =
                        "+${boundPhone!!.countryCode} ${NumberFormater.maskMiddle(boundPhone!!.phone)}"
                    tvChangePwd.visibility = View.VISIBLE
                } else {
                    tvBind.visibility = View.VISIBLE
                    tvTips.visibility = View.VISIBLE
                    tvTips.text = resources.getText(R.string.registered_device_tips)
                    // The colour is set again here because the F_PERMISSION branch turns it white,
                    // and a later reload can land in this branch.
                    tvBind.setTextColor(resources.getColor(R.color.t_262529))
                    tvChangePwd.visibility = View.GONE
                }
            } else {
                // F_PERMISSION keeps the bind button visible but disabled, with the
                // unregistered-device tips and no password option.
                if (it.code == ResponseCode.F_PERMISSION) {
                    tvBind.visibility = View.VISIBLE
                    tvBind.isEnabled = false
                    tvBind.setTextColor(resources.getColor(R.color.white))
                    tvTips.visibility = View.VISIBLE
                    tvTips.text = resources.getText(R.string.unregistered_device_tips)
                    tvChangePwd.visibility = View.GONE
                } else {
                    // Any other failure only shows its message, and the views keep their previous
                    // state.
                    ToastUtil.showShortToast(it.localizedMessage)
                }
            }

            dismissLoading()
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
