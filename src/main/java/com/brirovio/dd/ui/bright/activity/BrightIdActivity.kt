/*
 * Shows the user's display-ID tiers and lets them pick which one is in use, edit one, or buy one.
 * initData registers for EventBus and creates the view model and adapter, and initViews wires the
 * click listeners. loadData fetches a BrightNumber, and bindNumbers passes each part to one
 * section handler and the special list to the adapter. Switching calls useId, which keeps only one
 * type checked. Buying goes through buySuperId, and a BrightSetEvent closes open dialogs and
 * reloads.
 */
package com.brirovio.dd.ui.bright.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.BrightNumber
import com.brirovio.dd.data.model.BrightNumberData
import com.brirovio.dd.data.model.SpecialNumber
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.BrightSetEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.bright.adapter.SpecialIdAdapter
import com.brirovio.dd.ui.bright.dialog.OpenIdDialog
import com.brirovio.dd.ui.bright.dialog.SetSuperIdDialog
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.noble.activity.NobleActivity
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.BrightNumberView
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.FragmentUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.BrightViewModel
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrightIdActivity : BaseActivity() {
    companion object {
        /**
         * No extras are put on the Intent, because the screen reads all of its state from the view
         * model.
         */
        fun startFrom(context: Context) {
            context.startActivity(Intent(context, BrightIdActivity::class.java))
        }
    }

    private val statusBarView: View by bindView(R.id.view_status_bar)
    private val nobleIdView: BrightNumberView by bindView(R.id.noble_id_view)

    private val tvSuperIdTips: AppCompatTextView by bindView(R.id.tv_super_id_tips)
    private val tvSuperIdTime: AppCompatTextView by bindView(R.id.tv_super_id_time)
    private val tvSuperIdLock: AppCompatTextView by bindView(R.id.tv_super_id_lock)
    private val ivSuperIdArrow: AppCompatImageView by bindView(R.id.iv_super_id_arrow)
    private val switchSuperIdBtn: Switch by bindView(R.id.switch_super_id_btn)
    private val superIdView: BrightNumberView by bindView(R.id.super_id_view)

    private val tvAdvancedIdTips: AppCompatTextView by bindView(R.id.tv_advanced_id_tips)
    private val tvAdvancedIdTime: AppCompatTextView by bindView(R.id.tv_advanced_id_time)
    private val tvAdvancedIdBtn: AppCompatTextView by bindView(R.id.tv_advanced_id_btn)
    private val tvAdvancedIdLock: AppCompatTextView by bindView(R.id.tv_advanced_id_lock)
    private val ivAdvancedIdArrow: AppCompatImageView by bindView(R.id.iv_advanced_id_arrow)
    private val switchAdvancedIdBtn: Switch by bindView(R.id.switch_advanced_id_btn)

    private val rv: RecyclerView by bindView(R.id.rv)
    private val normalIdView: BrightNumberView by bindView(R.id.normal_id_view)
    private val switchOrdinaryIdBtn: Switch by bindView(R.id.switch_ordinary_id_btn)
    private val tvNormalTime: AppCompatTextView by bindView(R.id.tv_normal_time)

    /**
     * Both lateinit fields are assigned in initData, so initViews and loadData throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var viewModel: BrightViewModel
    private lateinit var adapter: SpecialIdAdapter

    /**
     * Cached so that repeated insufficient-balance responses reuse one dialog instance instead of
     * stacking new ones.
     */
    private var diamondDialog: DiamondInsufficientDialog? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_bright_id_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Needed for onBrightSetEvent to receive events; onDestroy unregisters it so the bus holds
        // no reference to a destroyed activity.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProviders.of(this).get(BrightViewModel::class.java)
        adapter = SpecialIdAdapter()
    }

    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, statusBarView)

        val backImg = findViewById<View>(R.id.back_img)
        if (backImg != null) {
            backImg.setOnClickListener { finish() }
        }

        val ivRule = findViewById<View>(R.id.iv_rule)
        if (ivRule != null) {
            ivRule.setOnClickListener {
                // The rule URL from UrlManager is passed through PageRouter.appendUserParams
                // before it is opened in a WebViewDialog.
                val url = PageRouter.appendUserParams(UrlManager.getInstance().brightRuleUrl, "")
                WebViewDialog.newInstance(url).show(supportFragmentManager, "bright_rule_dialog")
            }
        }

        val superIdSwitch = findViewById<View>(R.id.switch_super_id_btn)
        if (superIdSwitch != null) {
            // A Switch toggles itself on click. useId only resets all three switches when the
            // request succeeds, so after a failed request the tapped switch keeps its toggled
            // state.
            superIdSwitch.setOnClickListener { useId("super") }
        }

        val adSwitchBtn = findViewById<View>(R.id.switch_advanced_id_btn)
        if (adSwitchBtn != null) {
            adSwitchBtn.setOnClickListener { useId("premium") }
        }

        val orSwitch = findViewById<View>(R.id.switch_ordinary_id_btn)
        if (orSwitch != null) {
            orSwitch.setOnClickListener { useId("normal") }
        }

        // Each type string matches the one that the same section's switch sends to useId: the
        // noble section sends "super", the super section sends "premium" and the normal section
        // sends "normal".
        nobleIdView.applyType("super")
        superIdView.applyType("premium")
        normalIdView.applyType("normal")

        rv.layoutManager = LinearLayoutManager(this)
        rv.isNestedScrollingEnabled = false
        adapter.bindToRecyclerView(rv)

        // Row child clicks follow the same path as the switches, using the item's own type string
        // as the type to activate.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)!!
            useId(item.type)
        }
    }

    override fun loadData() {
        showDefaultLoading()
        // The loading indicator is dismissed whether or not the call succeeds. On a null or failed
        // response the views keep what they showed before.
        viewModel.fetchState().observe(this, Observer { response: BaseResponse<BrightNumber?>? ->
            if (response != null && response.isSuccess) {
                bindNumbers(response.data)
            }
            dismissLoading()
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrightSetEvent(event: BrightSetEvent) {
        // Open dialogs such as SetSuperIdDialog are closed first, so the reload shows the changed
        // state with nothing left on top of it.
        FragmentUtil.dismissDialogFragments(supportFragmentManager)
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun handleHaveNobleId(data: BrightNumberData?) {
        if (data == null) return
        // Example: modifiable=true and id=-1 shows the time and the arrow and hides the tips, the
        // lock and the switch. Example: modifiable=false and id=5 shows the tips, the lock and the
        // switch and hides the time and the arrow.
        tvSuperIdTips.visibility = if (data.modifiable) View.GONE else View.VISIBLE
        tvSuperIdTime.visibility = if (data.modifiable) View.VISIBLE else View.GONE
        tvSuperIdLock.visibility = if (data.modifiable) View.GONE else View.VISIBLE
        // An id of -1 hides the switch, so the user cannot choose this tier as the active one.
        ivSuperIdArrow.visibility = if (data.modifiable && data.id == -1L) View.VISIBLE else View.GONE
        switchSuperIdBtn.visibility = if (data.id == -1L) View.GONE else View.VISIBLE

        // A validTime more than ten years ahead shows "∞". Otherwise the remaining milliseconds
        // are formatted; for example, validTime = now + 7,200,000 passes 7,200,000. An expired
        // time passes a negative value as it is.
        val duration = if (isOverTenYears(data.validTime)) "∞" else DateUtil.formatDurationHours(data.validTime - System.currentTimeMillis())
        tvSuperIdTime.text = formatRemainingTime(duration)

        nobleIdView.setId(data.id.toString())
        // Setting isChecked from code does not fire the click listener, so binding never triggers
        // useId.
        switchSuperIdBtn.isChecked = data.useState

        val superIdContainer = findViewById<View>(R.id.super_id_container)
        if (superIdContainer != null) {
            // A new listener replaces the old one on each bind, so the click always acts on the
            // data from the latest load.
            superIdContainer.setOnClickListener {
                if (data.modifiable) {
                    val dialog = SetSuperIdDialog.newInstance(true, data.id, data.firstEdit, data.editPrice)
                    dialog.showDialog(supportFragmentManager)
                } else {
                    val dialog = ConfirmDialog2.newInstance(true)
                    title = getString(R.string.noble_id)
                    dialog.setMessage(getString(R.string.no_noble_tips))
                    dialog.setCancelText(getString(R.string.cancel_uc))
                    dialog.setOkText(getString(R.string.check))
                    dialog.setCancelListener(View.OnClickListener { dialog.dismissAllowingStateLoss() })
                    dialog.setOkListener(View.OnClickListener {
                        NobleActivity.start(this@BrightIdActivity)
                        dialog.dismissAllowingStateLoss()
                    })
                    dialog.show(supportFragmentManager, "noble_id_dialog")
                }
            }
        }
    }

    private fun handleHaveSuperId(data: BrightNumberData?) {
        if (data == null) return
        tvAdvancedIdTips.visibility = if (data.modifiable) View.GONE else View.VISIBLE
        tvAdvancedIdTime.visibility = if (data.modifiable) View.VISIBLE else View.GONE
        tvAdvancedIdLock.visibility = if (data.modifiable) View.GONE else View.VISIBLE
        // The buy button is shown only when the ID is modifiable and its validity is finite, so an
        // unlimited ID offers no renewal.
        tvAdvancedIdBtn.visibility = if (data.modifiable && !isOverTenYears(data.validTime)) View.VISIBLE else View.GONE
        ivAdvancedIdArrow.visibility = if (data.modifiable && data.id == -1L) View.VISIBLE else View.GONE
        switchAdvancedIdBtn.visibility = if (data.id == -1L) View.GONE else View.VISIBLE

        val duration = if (isOverTenYears(data.validTime)) "∞" else DateUtil.formatDurationHours(data.validTime - System.currentTimeMillis())
        tvAdvancedIdTime.text = formatRemainingTime(duration)

        superIdView.setId(data.id.toString())
        switchAdvancedIdBtn.isChecked = data.useState

        // The price shows with a diamond icon at the start and a lock icon at the end.
        tvAdvancedIdLock.text = data.price.toString() + " / 30Day"
        tvAdvancedIdLock.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_diamond_small, 0, R.drawable.ic_bright_num_id_lock, 0
        )

        val advancedIdContainer = findViewById<View>(R.id.advanced_id_container)
        if (advancedIdContainer != null) {
            advancedIdContainer.setOnClickListener {
                // A modifiable ID opens the editor with false, where the noble section passes
                // true. Otherwise a purchase dialog opens.
                if (data.modifiable) {
                    val dialog = SetSuperIdDialog.newInstance(false, data.id, data.firstEdit, data.editPrice)
                    dialog.showDialog(supportFragmentManager)
                } else {
                    val dialog = OpenIdDialog.newInstance(data.price, data.keepPrice)
                    dialog.setSubmitListener { buySuperId(dialog) }
                    dialog.showDialog(supportFragmentManager)
                }
            }
        }

        val advancedIdBtn = findViewById<View>(R.id.tv_advanced_id_btn)
        if (advancedIdBtn != null) {
            advancedIdBtn.setOnClickListener {
                // This is the same purchase flow as the locked-container click, with true as an
                // extra third argument.
                val dialog = OpenIdDialog.newInstance(data.price, data.keepPrice, true)
                dialog.setSubmitListener { buySuperId(dialog) }
                dialog.showDialog(supportFragmentManager)
            }
        }
    }

    private fun bindNumbers(number: BrightNumber?) {
        // A null payload leaves every section as it was last bound. Each handler also returns
        // early on its own null part.
        if (number == null) return
        handleHaveNobleId(number.nobleId)
        handleHaveSuperId(number.superId)
        bindNormalId(number.normalId)
        updateSpecialList(number.specialIdList)
    }

    private fun bindNormalId(data: BrightNumberData?) {
        if (data == null) return
        // The normal section shows only the label with a colon and no duration value.
        tvNormalTime.text = getString(R.string.time_remaining) + ":"
        normalIdView.setId(data.id.toString())
        switchOrdinaryIdBtn.isChecked = data.useState
    }

    private fun updateSpecialList(list: List<SpecialNumber?>?) {
        // A null list keeps the current rows, while an empty list clears them.
        if (list != null) {
            adapter.setNewData(list)
        }
    }

    private fun showDiamondDialog() {
        // The dialog and its listeners are built only once. Later calls only show the cached
        // instance.
        if (diamondDialog == null) {
            val dialog = DiamondInsufficientDialog()
            dialog.setCancelClickListener { dialog.dismissAllowingStateLoss() }
            dialog.setRechargeClickListener {
                dialog.dismissAllowingStateLoss()
                dialog.startActivity(WalletActivity.createIntent(dialog.context, false))
            }
            diamondDialog = dialog
        }
        diamondDialog?.let {
            // Showing a fragment that is already added throws IllegalStateException. This check
            // makes a second insufficient-balance response a no-op while the dialog is visible.
            if (!it.isAdded()) {
                it.show(supportFragmentManager, "diamondInsufficientDialog")
            }
        }
    }

    private fun useId(type: String) {
        // On success only the switch whose type matches stays checked. For example, a special-list
        // type such as "x" unchecks all three switches and leaves the adapter to mark its own row.
        viewModel.use(type).observe(this, Observer { response: BaseResponse<*>? ->
            if (response != null && response.isSuccess) {
                switchSuperIdBtn.isChecked = type == "super"
                switchAdvancedIdBtn.isChecked = type == "premium"
                switchOrdinaryIdBtn.isChecked = type == "normal"
                adapter.updateUseState(type)
            }
        })
    }

    private fun buySuperId(dialog: OpenIdDialog) {
        showDefaultLoading()
        // Loading is dismissed only inside the non-null branch.
        viewModel.buySuperId().observe(this, Observer { response: BaseResponse<*>? ->
            if (response != null) {
                if (response.isSuccess) {
                    // loadData shows its own loading indicator again before dismissLoading runs
                    // below.
                    loadData()
                    dialog.dismissAllowingStateLoss()
                } else if (response.code == ResponseCode.F_BALANCE) {
                    showDiamondDialog()
                }
                dismissLoading()
                // The server message is shown for success and failure alike.
                ToastUtil.showShortToast(response.localizedMessage)
            }
        })
    }

    // A validity more than ten years ahead is shown as unlimited.
    private fun isOverTenYears(startTime: Long): Boolean {
        // The limit is now plus ten calendar years by Calendar arithmetic, so leap days are
        // counted. A timestamp exactly at that moment does not count as over.
        val instance = Calendar.getInstance()
        instance.time = Date()
        instance.add(Calendar.YEAR, 10)
        val endTime = instance.time.time
        return startTime > endTime
    }

    private fun formatRemainingTime(s: String): CharSequence {
        // The template uses a full-width colon. The full string, the duration and the highlight
        // color are then passed to SpannableStringBuilderUtil.buildColorSpannable.
        var tips = "${getString(R.string.time_remaining)}： %s"
        tips = String.format(tips, s)
        return SpannableStringBuilderUtil.buildColorSpannable(tips, s, Color.parseColor("#FF4E83"))
    }
}
