/*
 * Turns each settings row into a tap that opens its screen or dialog, and handles log out. The
 * LoginViewModel is obtained in initData and used only by the logout confirmation. loadData does
 * nothing, since the screen shows fixed rows. Logging out goes through LogoutDialog, and nothing
 * changes unless its confirm button is tapped.
 */
package com.brirovio.dd.ui.me.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.ActivityManager
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.login2.activity.LoginActivity
import com.brirovio.dd.ui.me.setting.dialog.LogoutDialog
import com.brirovio.dd.ui.widget.LanguageDialog
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.LoginViewModel

/**
 * Settings opened from the Me tab: account security, accounts related, blacklist, notifications,
 * language, about, and log out.
 */
class SettingActivity : BaseActivity() {

    /**
     * Scoped to this activity, so it lives as long as the settings screen does.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun getLayoutResId(): Int = R.layout.activity_setting

    override fun initData(bundle: Bundle?) {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    override fun initViews() {
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl))
        findViewById<View>(R.id.back_img).setOnClickListener { finish() }
        findViewById<View>(R.id.account_security_tv).setOnClickListener { AccountSecurityActivity.start(this) }
        findViewById<View>(R.id.account_related_tv).setOnClickListener { AccountsRelatedActivity.start(this) }
        findViewById<View>(R.id.blacklist_tv).setOnClickListener {
            startActivity(Intent(this, BlacklistActivity::class.java))
        }
        findViewById<View>(R.id.notification_tv).setOnClickListener {
            startActivity(Intent(this, NotificationSettingActivity::class.java))
        }
        findViewById<View>(R.id.language_tv).setOnClickListener {
            // A new LanguageDialog is made on every tap and shown under the tag "language".
            LanguageDialog().show(supportFragmentManager, "language")
        }
        findViewById<View>(R.id.about_us_tv).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        findViewById<View>(R.id.logout_tv).setOnClickListener { showLogoutDialog() }
    }

    override fun loadData() {
    }

    private fun showLogoutDialog() {
        val dialog = LogoutDialog.newInstance()
        dialog.contentText = getString(R.string.you_are_logging_out)
        // Runs only on confirm, so cancelling leaves the session and all screens untouched.
        dialog.confirmListener = View.OnClickListener {
            // The session is cleared and every screen closed before the login screen starts.
            loginViewModel.logout()
            ActivityManager.getInstance().finishAll()
            LoginActivity.start(this)
        }
        dialog.show(supportFragmentManager, "logout")
    }
}
