/*
 * Account settings screen whose close-account button opens CloseAnAccountDialog at step 1 with the
 * latest known balance. The balance comes from a sticky BalanceEvent subscription that is
 * registered in initData and unregistered in onDestroy.
 */
package com.brirovio.dd.ui.me.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.event.BalanceEvent
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.setting.dialog.CloseAnAccountDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountsRelatedActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountsRelatedActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_accounts_related_layout

    override fun initData(bundle: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        findViewById<View>(R.id.tv_clear_account)?.setOnClickListener {
            // balance is read at click time, so the dialog gets whatever value the latest event
            // set.
            CloseAnAccountDialog.newInstance(step = 1, balance = balance)
                .show(supportFragmentManager)
        }
    }

    override fun loadData() {
    }

    /**
     * This stays 0 until a BalanceEvent arrives.
     */
    private var balance = 0L

    /**
     * Because the subscription is sticky, the most recent BalanceEvent posted before registration
     * is delivered as soon as initData registers. This fills balance without a new post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBalanceEvent(event: BalanceEvent) {
        balance = event.balance
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
