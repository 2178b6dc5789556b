/*
 * Shows the notification settings screen: one switch mirrors whether the system allows this app's
 * notifications, and two switches hold the live and chat remind preferences kept by NewFunRepo.
 * The system switch is read-only here. Tapping its row opens the system settings, and onResume
 * re-reads the value when the user comes back. Tapping a remind row saves the new value to the
 * repo first and then flips the switch. loadData sets both remind switches from the stored values.
 */
package com.brirovio.dd.ui.me.setting.activity

import android.os.Bundle
import android.view.View
import android.widget.Switch
import com.brirovio.dd.R
import com.brirovio.dd.data.repository.NewFunRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.XStatusBarHelper

class NotificationSettingActivity : BaseActivity() {

    private val notificationSwitch: Switch by bindView(R.id.notification_switch)
    private val liveRemindSwitch: Switch by bindView(R.id.live_remind_switch)
    private val chatRemindSwitch: Switch by bindView(R.id.chat_remind_switch)

    private val repo by lazy { NewFunRepo() }

    override fun getLayoutResId(): Int = R.layout.activity_notification_settting

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl))
        findViewById<View?>(R.id.back_img)?.setOnClickListener { finish() }
        findViewById<View?>(R.id.notification_rl)?.setOnClickListener { AppUtil.openNotificationSettings(this) }
        findViewById<View?>(R.id.live_remind_rl)?.setOnClickListener {
            // The repo gets the inverse of the current state before the switch flips, so both end
            // up equal: checked true stores false, then the switch becomes false.
            repo.setLiveNotificationRemind(!liveRemindSwitch.isChecked)
            liveRemindSwitch.isChecked = !liveRemindSwitch.isChecked
        }
        findViewById<View?>(R.id.chat_remind_rl)?.setOnClickListener {
            repo.setChatNotificationRemind(!chatRemindSwitch.isChecked)
            chatRemindSwitch.isChecked = !chatRemindSwitch.isChecked
        }
    }

    override fun loadData() {
        liveRemindSwitch.isChecked = repo.liveNotificationRemind()
        chatRemindSwitch.isChecked = repo.chatNotificationRemind()
    }

    /**
     * The user may change notification permission in the system screen opened from
     * notification_rl, so the switch is refreshed each time the activity returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        updateNotificationSwitch()
    }

    private fun updateNotificationSwitch() {
        notificationSwitch.isChecked = AppUtil.areNotificationsEnabled(this)
    }

}
