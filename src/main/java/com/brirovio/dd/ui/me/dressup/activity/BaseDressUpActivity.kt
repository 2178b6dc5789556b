/*
 * Base screen for dress-up pages that keeps the user's bean and diamond account and the purchase
 * events in step with what is shown. initData creates the UserViewModel and registers with the
 * default EventBus, and onDestroy undoes that registration. loadData then observes the account
 * with the subclass's accountObserver, so initData must run first because mUserViewModel is
 * lateinit. Purchase and cancel events arrive on the main thread; they reload the account and,
 * only while the screen is between onResume and onPause, show a success dialog or pass the item
 * back to showDressUpInfo.
 */
package com.brirovio.dd.ui.me.dressup.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.DressBuySuccessEvent
import com.brirovio.dd.event.DressCancelBuyEvent
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.dressup.dialog.DressBuySuccessDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.vm.UserViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseDressUpActivity : BaseActivity() {

    /**
     * Subclasses supply this observer; it is attached again on every account reload, both from
     * loadData and after each purchase event.
     */
    abstract val accountObserver: Observer<BaseResponse<Account>>
    protected lateinit var mUserViewModel: UserViewModel
    /**
     * True only between onResume and onPause. Events keep arriving while the activity is
     * registered but paused, so the handlers check this flag to show dialogs only in the
     * foreground.
     */
    private var resumed = false

    override fun initData(savedInstanceState: Bundle?) {
        mUserViewModel = ViewModelProviders.of(this)[UserViewModel::class.java]
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        observeUserAccount()
    }


    protected fun openBackpack() {
        DressUpBackpackActivity.start(this)
    }

    protected fun openTaskCenter() {
        // The task center URL is given the user parameters by PageRouter, with an empty string as
        // the second argument, then opened in the in-app web view.
        val url = PageRouter.appendUserParams(UrlManager.getInstance().taskCenterUrl, "")
        startActivity(WebViewActivity.createIntent(this, url))
    }

    protected fun openWallet() {
        startActivity(WalletActivity.createIntent(this, false))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buySuccess(event: DressBuySuccessEvent) {
        // The balance is reloaded even while paused, so beans and diamonds are current when the
        // user returns.
        observeUserAccount()
        if (resumed) {
            val data = event.dressUpList
            showBuySuccessDialog(data, event.count)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelBuy(event: DressCancelBuyEvent) {
        // A cancelled purchase reopens the item's info through the subclass, but only while the
        // screen is in the foreground.
        if (resumed) {
            showDressUpInfo(event.data)
        }
    }

    abstract fun showDressUpInfo(data: DressUpList)

    private fun observeUserAccount() {
        mUserViewModel.loadUserAccount().observe(this, accountObserver)
    }

    private fun showBuySuccessDialog(dressUpList: DressUpList, count: Int) {
        val dialog = DressBuySuccessDialog(dressUpList, count)
        dialog.show(supportFragmentManager, "success_dialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }
}
