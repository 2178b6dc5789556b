/*
 * Screen that shows VideoChatSettingFragment inside the container view of its layout. The
 * companion start method is the entry point; initViews adds the fragment once, while initData and
 * loadData do nothing.
 */
package com.brirovio.dd.ui.videochat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.brirovio.dd.R
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.videochat.fragment.VideoChatSettingFragment
import com.brirovio.dd.util.XStatusBarHelper

class VideoChatSettingActivity : BaseActivity() {
    override fun initData(bundle: Bundle?) {
    }

    override fun getLayoutResId(): Int = R.layout.activity_video_chat_setting_layout

    override fun initViews() {
        // Passes the fragment container to the status bar helper before the fragment is attached.
        XStatusBarHelper.clearStatusBarMargin(this, findViewById<View>(R.id.container_fl))
        // On recreation the fragment manager restores the earlier fragment under this tag, so
        // checking first keeps a second copy from being stacked.
        if (supportFragmentManager.findFragmentByTag("walletFragment") == null) {
            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // cost of the transaction being lost on restore.
            supportFragmentManager.beginTransaction()
                .add(R.id.container_fl, VideoChatSettingFragment.newInstance(), "walletFragment")
                .commitAllowingStateLoss()
        }
    }

    override fun loadData() {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoChatSettingActivity::class.java))
        }
    }
}
