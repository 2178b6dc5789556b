/*
 * Shows the user's bean balance above a three-page pager of bean records, with buttons that open
 * web pages, dialogs or other screens. initData creates the UserViewModel, initViews builds the
 * tabs and pager and wires the buttons, and loadData observes the account and writes its bean
 * count into the balance text. loadData reads the lateinit view model, so initData must run before
 * it or the access throws. Each web target is built by passing a UrlManager URL through
 * PageRouter.appendUserParams.
 */
package com.brirovio.dd.ui.me.wallet.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setTypeface
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity
import com.brirovio.dd.ui.me.store.CommTabAdapter
import com.brirovio.dd.ui.me.wallet.fragment.BeansFragment
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.UserViewModel

class BeansActivity : BaseActivity() {

    private val stateBarView by bindView<View>(R.id.view_state_bar)

    private val vp by bindView<ViewPager>(R.id.vp)

    private val tabLayout by bindView<SlidingTabLayout>(R.id.sl_tab)

    private val tvBean by bindView<AkrobatBlackTextView>(R.id.tv_bean_value)

    private var tabAdapter : CommTabAdapter? = null

    /**
     * Assigned only in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mUserViewModel : UserViewModel


    override fun getLayoutResId(): Int {
       return R.layout.activity_beans
    }

    override fun initData(bundle: Bundle?) {
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this,stateBarView)
        // Titles are added in the same order as the fragments below, so index i of each list
        // describes the same page.
        val tabList = ArrayList<String>().apply {
            add(resources.getString(R.string.bean_all_record))
            add(resources.getString(R.string.bean_income_record))
            add(resources.getString(R.string.bean_expenses_record))
        }
        val fragments: MutableList<Fragment> = ArrayList()
        // The pages differ only in the type argument each BeansFragment receives.
        fragments.add(BeansFragment.newInstance(""))
        fragments.add(BeansFragment.newInstance("REVENUE"))
        fragments.add(BeansFragment.newInstance("EXPENSE"))
        tabAdapter = CommTabAdapter(supportFragmentManager, fragments, tabList)
        vp.apply {
            adapter = tabAdapter
            // The limit counts pages on each side of the current one, so 3 pages with a limit of 3
            // keeps every fragment alive while switching tabs.
            offscreenPageLimit = fragments.size
        }
        tabLayout.apply {
            setTypeface(GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface)
            // The pager's adapter is assigned first because the tab layout builds its tabs from
            // the pager it is given.
            setViewPager(vp)
        }
        bindClickListeners()
    }

    override fun loadData() {
        // The activity is the lifecycle owner, so updates arrive only while it is active, and each
        // new response refreshes the balance.
        mUserViewModel.loadUserAccount().observe(this){response ->
            refreshBeanValue(response)
        }
    }

    private fun refreshBeanValue(response: BaseResponse<Account>) {
        // A failed response leaves the text as it was.
        if (response.isSuccess){
            tvBean.text = response.data.bean.toString()
        }
    }


    private fun bindClickListeners() {
        // Each lookup uses a safe call, so a view absent from the layout simply gets no listener.
        findViewById<View>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.iv_directions)?.setOnClickListener {
            val url = PageRouter.appendUserParams(UrlManager.getInstance().beansDirectionsUrl, "")
            // Each dialog gets its own tag in the support fragment manager.
            WebViewDialog.newInstance(url).show(supportFragmentManager,"directionsDialog")
        }

        findViewById<View>(R.id.iv_frozen_bean)?.setOnClickListener {
            val url = PageRouter.appendUserParams(UrlManager.getInstance().beansFrozenUrl, "")
            WebViewDialog.newInstance(url).show(supportFragmentManager,"frozenDialog")
        }

        findViewById<View>(R.id.iv_exchange)?.setOnClickListener {
            DressUpActivity.start(this)
        }

        findViewById<View>(R.id.iv_bean_task)?.setOnClickListener {
            startActivity(
                WebViewActivity.createIntent(
                    this,
                    PageRouter.appendUserParams(
                        UrlManager.getInstance().taskCenterUrl,
                        ""
                    )
                )
            )
        }

        findViewById<View>(R.id.iv_roulette)?.setOnClickListener {
            startActivity(
                WebViewActivity.createIntent(
                    this,
                    PageRouter.appendUserParams(
                        UrlManager.getInstance().luckyRouletteUrl,
                        ""
                    )
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()

    }




    companion object {
        /**
         * Launches with no extras; the screen needs nothing passed in.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BeansActivity::class.java))
        }
    }

}
