/*
 * Shows the guard ranking screen for one target user. start puts the target id, name and avatar
 * into the intent, and initData reads them back; initViews relies on initData having run first
 * because it passes targetId to the hosted GuardRankFragment and to GuardDialog. loadData asks
 * GuardViewModel for the rank-sort result and fills a header card, either the viewer's own guard
 * entry or a prompt to become a guard. The activity is registered with EventBus between initData
 * and onDestroy, and each GuardUpdateEvent in that window runs loadData again to refresh the
 * header.
 */
package com.brirovio.dd.ui.guard.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GuardRankSort
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.GuardUpdateEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.guard.dialog.GuardDialog
import com.brirovio.dd.ui.guard.fragment.GuardRankFragment
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.TopBarView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.StyleHelper
import com.brirovio.dd.vm.GuardViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 守护榜
 */
class GuardRankActivity : BaseActivity() {

    private val topBar: TopBarView by bindView(R.id.top_bar)
    private val clGotoGuard: ConstraintLayout by bindView(R.id.cl_goto_guard)
    private val clCurrentGuard: ConstraintLayout by bindView(R.id.cl_current_guard)
    private val myAvatar: AppCompatImageView by bindView(R.id.my_avatar)
    private val myOrdinal: AppCompatTextView by bindView(R.id.my_ordinal)
    private val myName: AppCompatTextView by bindView(R.id.my_name)
    private val myDay: AppCompatTextView by bindView(R.id.my_day)
    private val myIntimacy: AppCompatTextView by bindView(R.id.my_intimacy_value)
    private val myTime: AppCompatTextView by bindView(R.id.my_time)

    /**
     * Stays 0 if the "tid" extra is missing.
     */
    private var targetId: Long = 0
    private var userName: String? = null
    private var userAvatar: String? = null
    /**
     * Created on first access; ViewModelProviders scopes the instance to this activity, so it
     * outlives configuration changes.
     */
    val viewModel: GuardViewModel by lazy { ViewModelProviders.of(this).get(GuardViewModel::class.java) }

    companion object {
        /**
         * The extra keys "tid", "name" and "avatar" must match the ones read in initData.
         */
        fun start(context: Context, targetId: Long, name: String, avatar: String) {
            val intent = Intent(context, GuardRankActivity::class.java)
            intent.putExtra("tid", targetId)
            intent.putExtra("name", name)
            intent.putExtra("avatar", avatar)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_guard_rank

    override fun initData(b: Bundle?) {
        targetId = intent.getLongExtra("tid", 0)
        userName = intent.getStringExtra("name")
        userAvatar = intent.getStringExtra("avatar")
        // Pairs with the unregister in onDestroy; without it onGuardUpdateEvent is never
        // delivered.
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        topBar.tvTitle.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
        topBar.tvTitle.text = getString(R.string.guard_rank)
        topBar.setOnRightClickListener { showGuardWebDialog(it) }
        // The tag is the key showFragment checks to avoid adding a second copy.
        showFragment(GuardRankFragment.newInstance(targetId), "GuardRankFragment")

        // The safe call skips the listener if the layout has no such view; both entry points open
        // the same GuardDialog.
        findViewById<View>(R.id.ll_keep_guard)?.setOnClickListener {
            GuardDialog.newInstance(targetId, userName, userAvatar).showDialog(supportFragmentManager)
        }
        findViewById<View>(R.id.tv_goto_guard)?.setOnClickListener {
            GuardDialog.newInstance(targetId, userName, userAvatar).showDialog(supportFragmentManager)
        }
    }

    override fun loadData() {
        fetchRankData()
    }

    private fun fetchRankData() {
        // Only a successful response with non-null data changes the header; otherwise the cards
        // keep their current state.
        viewModel.getGuardRankSort(targetId).observe(this) { data ->
            if (data?.isSuccess() == true) {
                data.data?.let { bindRankSort(it) }
            }
        }
    }

    private fun bindRankSort(rs: GuardRankSort) {
        // ifGuard selects which of the two header cards is visible.
        if (rs.ifGuard) {
            clGotoGuard.visibility = View.GONE
            clCurrentGuard.visibility = View.VISIBLE
            // Subtracts the current epoch milliseconds, so expire must be on the same clock; an
            // expiry 3,600,000 ms ahead gives a one-hour duration.
            val time = DateUtil.formatDurationDhm(rs.expire - System.currentTimeMillis())
            myTime.text = String.format(getString(R.string.guard_dialog_time), time)

            myOrdinal.text = rs.rank.toString()
            // The badge drawable depends on the rank value through StyleHelper.
            myOrdinal.background = getDrawable(StyleHelper.getShapeBg(rs.rank))
            myName.text = rs.user.name
            // A level of 200 or more uses nick_name; for example, level 199 falls back to
            // c_232129_FFFFFF.
            myName.setTextColor(resources.getColor(if (rs.user.level >= 200) R.color.nick_name else R.color.c_232129_FFFFFF))
            myDay.text = String.format(getString(R.string.guard_rank_day), rs.guardDays)
            myIntimacy.text = rs.score.toString()
            myAvatar.loadAvatar(this, rs.user.avatar)
        } else {
            clGotoGuard.visibility = View.VISIBLE
            clCurrentGuard.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the refetch runs after the posting code
     * returns even when it posts from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onGuardUpdateEvent(event: GuardUpdateEvent?) {
        // A null event is ignored.
        if (event != null) {
            loadData()
        }
    }

    private fun showGuardWebDialog(v: View) {
        val webUrl = UrlManager.getInstance().guardUrl
        // appendUserParams adds the user parameters to the configured guard URL before the dialog
        // loads it.
        WebViewDialog.newInstance(PageRouter.appendUserParams(webUrl, ""),).show(supportFragmentManager, "web_dialog")
    }

    private fun showFragment(fragment: Fragment, tag: String?) {
        val ft = supportFragmentManager.beginTransaction()
        // Flushes earlier commits so that the fragments list and findFragmentByTag reflect them
        // before the duplicate checks.
        supportFragmentManager.executePendingTransactions()
        // Adds the fragment only when it is not already attached, either by instance or by tag.
        if (!supportFragmentManager.fragments.contains(fragment) && !fragment.isAdded && supportFragmentManager.findFragmentByTag(tag) == null) {
            try {
                // The fragment is added with the tag argument.
                ft.add(R.id.fl_container, fragment, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs even when the add was skipped, so an instance that is already added but hidden
        // becomes visible.
        ft.show(fragment)
        // Committing with state loss avoids an exception after onSaveInstanceState, but the
        // transaction may then be lost when the activity is restored.
        ft.commitAllowingStateLoss()
    }
}
