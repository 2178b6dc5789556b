/*
 * Runs the noble-rank screen: it shows a row of rank tabs, a three-column grid of privileges and
 * either a purchase panel or the user's current rank details. The adapters and view model are
 * lateinit and assigned in initData, so initData must run before initViews binds them and before
 * loadData uses them. loadData asks the view model to refresh the tab and privilege lists, which
 * the observers set in initData push into the adapters, and then loads the user's noble info. That
 * info decides between showNonNobleState and showNobleLevel, and both end in selectNobleLevel.
 * selectNobleLevel updates the badge image, the selected privilege and the privilege counter. The
 * last successful info is kept in nobleInfo and the current tab in selectedNoble, and later clicks
 * and dialogs read both.
 */
package com.brirovio.dd.ui.me.noble.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.NobleInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.UnreadCustomerServiceEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.formatNumber
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.bright.activity.BrightIdActivity
import com.brirovio.dd.ui.home.CenterLayoutManager
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.noble.adapter.NobleAdapter
import com.brirovio.dd.ui.me.noble.adapter.NobleTabAdapter
import com.brirovio.dd.ui.me.noble.dialog.EquityDialog
import com.brirovio.dd.ui.me.noble.dialog.NobleCustomerTitleDialog
import com.brirovio.dd.ui.me.noble.dialog.NobleRemainingTimeDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.msg.ChatHelper
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.LinearItemDecoration
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.NobleViewModel

import org.greenrobot.eventbus.EventBus

class NobleActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with no extras, because all content is fetched in loadData.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NobleActivity::class.java))
        }
    }

    /**
     * Gets a top margin from XStatusBarHelper in initViews so content sits below the transparent
     * status bar.
     */
    private val statusBarView by bindView<View>(R.id.view_status_bar)

    private val rvTab: RecyclerView by bindView(R.id.rv_tab)
    private val badgerView: AppCompatImageView by bindView(R.id.iv_badger)
    private val levelTimeView: AppCompatTextView by bindView(R.id.tv_level_time)
    private val timeView: AppCompatTextView by bindView(R.id.tv_time)
    private val llTime: LinearLayoutCompat by bindView(R.id.ll_time)
    private val equityView: AppCompatTextView by bindView(R.id.tv_equity)
    private val rv: RecyclerView by bindView(R.id.rv)


    /**
     * Purchase panel, shown for users without a rank. It is mutually exclusive with levelContainer
     * once the noble info arrives.
     */
    private val rlOpenContainer: RelativeLayout by bindView(R.id.rl_open_container)
    private val openTitleView: AppCompatTextView by bindView(R.id.tv_open_title)
    private val openPriceView: AppCompatTextView by bindView(R.id.tv_open_price)
    private val openTimeView: AppCompatTextView by bindView(R.id.tv_open_time)
    private val openBtnView: AppCompatTextView by bindView(R.id.tv_open_btn)

    private val levelContainer: ConstraintLayout by bindView(R.id.cl_level_container)
    /**
     * Extra panel for the top two ranks, opened and closed by levelArrowView through
     * setLevelExpanded.
     */
    private val haveEquityContainer: LinearLayoutCompat by bindView(R.id.ll_have_equity_container)
    private val levelArrowView: AppCompatImageView by bindView(R.id.iv_level_arrow)

    private val hideIdentityView: GradientTextView by bindView(R.id.tv_hide_identity)
    private val customServiceView: GradientTextView by bindView(R.id.tv_custom_service)
    private val customTitleView: GradientTextView by bindView(R.id.tv_custom_title)
    private val brightView: GradientTextView by bindView(R.id.tv_bright)

    // 爵位等级
    private val levelNameView: GradientTextView by bindView(R.id.tv_noble_level_name)
    // 累计经验值
    private val totalExpView: AppCompatTextView by bindView(R.id.tv_total_exp)
    // 当前等级经验值
    private val currentExpView: AppCompatTextView by bindView(R.id.tv_current_exp)

    private val progressLevel: ProgressBar by bindView(R.id.progress_level)
    private val nextLevelDescView: AppCompatTextView by bindView(R.id.tv_next_level_desc)
    private val relegationExpView: AppCompatTextView by bindView(R.id.tv_relegation_exp)

    /**
     * These four are assigned only in initData. Touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabAdapter: NobleTabAdapter
    private lateinit var layoutManager: CenterLayoutManager
    private lateinit var adapter: NobleAdapter
    private lateinit var viewModel: NobleViewModel

    /**
     * Tab chosen last by selectNobleLevel. It is null if selectItem found nothing, and then
     * privilege taps only show the stay-tuned toast.
     */
    private var selectedNoble: Noble? = null
    /**
     * Set only by a successful noble-info response that has data. showOpenDialog does nothing
     * while it is null, and showRemainingTime dereferences it with !!.
     */
    private var nobleInfo: NobleInfo? = null


    private fun initClickListeners() {
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        findViewById<View>(R.id.iv_rule)?.setOnClickListener { showRuleDialog() }
        findViewById<View>(R.id.tv_open_btn)?.setOnClickListener { showOpenDialog() }
        findViewById<View>(R.id.iv_level_arrow)?.setOnClickListener {
            // Passes the arrow's current state, and setLevelExpanded stores the opposite, so each
            // tap flips the panel.
            val selected = levelArrowView.isSelected
            setLevelExpanded(selected)
        }
        findViewById<View>(R.id.tv_hide_identity)?.setOnClickListener { toggleMystery() }
        findViewById<View>(R.id.tv_custom_service)?.setOnClickListener { openCustomerServiceChat() }

        // 自定义头衔
        findViewById<View>(R.id.tv_custom_title)?.setOnClickListener {
            NobleCustomerTitleDialog.newInstance().showDialog(supportFragmentManager)
        }
        // bright
        findViewById<View>(R.id.tv_bright)?.setOnClickListener {
            BrightIdActivity.startFrom(this)
        }
        // 剩余时间
        findViewById<View>(R.id.tv_time)?.setOnClickListener {
            showRemainingTimeDialog()
        }
        // 排行榜
        findViewById<View>(R.id.iv_rank)?.setOnClickListener {
            NobleRankActivity.start(this)
        }

    }

    /**
     * 特权
     */
    private fun initEquityList() {
        // Three columns per row. The bottom padding for the overlaying panel is set separately by
        // updateListPadding.
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter.bindToRecyclerView(rv)
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                if (AntiShakeUtil.isFastClick(rv)) return@OnItemClickListener
                val item = adapter.getItem(position)
                item ?: return@OnItemClickListener
                // A dialog opens only when the item is enabled and a tab is selected. A disabled
                // item and a missing selection both fall through to the toast.
                if (item.isEnable && selectedNoble != null) {
                    // 等级已达到
                    val equityDialog = EquityDialog.newInstance(item, selectedNoble!!.nobleName)
                    equityDialog.showDialog(supportFragmentManager)
                } else {
                    //敬请期待
                    ToastUtil.showShortToast(resources.getString(R.string.stay_tuned))
                }
            }
    }

    private fun initTabList() {
        layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // 横向列表间距
        val dividerX = LinearItemDecoration(this, 0, DensityUtil.dpToPx(8), 0)
        rvTab.layoutManager = layoutManager
        rvTab.addItemDecoration(dividerX)
        tabAdapter.bindToRecyclerView(rvTab)
        // The tapped position is used both as the rank code for selectNobleLevel and as the scroll
        // target, so tab order must match the level codes.
        tabAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            selectNobleLevel(position)

            layoutManager.smoothScrollToPosition(rvTab, RecyclerView.State(), position)
        }
    }

    // 展示等级的视图
    @SuppressLint("SetTextI18n")
    private fun showNobleLevel(data: NobleInfo) {
        // 爵位等级
        val level = Noble.Level.valueOf(data.name)
        levelNameView.setText(level.id)
        // 累计经验值
        currentExpView.text = data.value.formatNumber()
        // A non-positive nextValue marks the top rank. Progress is then measured against the
        // keep-rank threshold, e.g. value 500 and keepValue 1000 give 50.
        if (data.nextValue <= 0) {
            //到达最高等级
            totalExpView.text = "/∞"
            progressLevel.progress = ((1f * data.value / data.keepValue) * 100).toInt()
            nextLevelDescView.text = resources.getString(R.string.noble_highest_level)
        } else {
            totalExpView.text = "/" + data.nextValue.formatNumber()
            // Float division avoids integer truncation, e.g. value 3000 and nextValue 12000 give
            // 0.25, which becomes progress 25.
            progressLevel.progress = ((1f * data.value / data.nextValue) * 100).toInt()
            // For the same numbers, the text reports 12000 - 3000 = 9000 more experience needed.
            nextLevelDescView.text = String.format(
                resources.getString(R.string.upgrade_need_exp),
                (data.nextValue - data.value).formatNumber()
            )
            // 升级需要获得经验
        }
        // 保级所需经验值
        relegationExpView.text = data.keepValue.formatNumber() + " " + resources.getString(R.string.status_extension)

        // loadData already showed the purchase panel through showLevelLayout, so a ranked user
        // gets it hidden here and sees the level panel instead.
        rlOpenContainer.visibility = View.GONE
        levelContainer.visibility = View.VISIBLE

        // expire is compared with System.currentTimeMillis(), so it is an epoch time in
        // milliseconds. A lapsed rank yields a negative duration for DateUtil.
        showRemainingTime(data.expire - System.currentTimeMillis())

        // The level code doubles as the tab index, so selecting and scrolling both land on the
        // user's own rank tab.
        val code = Noble.Level.valueOf(data.name).code
        selectNobleLevel(code)
        layoutManager.smoothScrollToPosition(rvTab, RecyclerView.State(), code)
        // 按等级显示特权入口
        if (Noble.Level.noble7 == level) {
            customServiceView.visibility = View.VISIBLE
            customTitleView.visibility = View.VISIBLE
            levelArrowView.visibility = View.VISIBLE
            // Passing the arrow's current state flips it, the same as a tap, and also recomputes
            // the list padding.
            this.setLevelExpanded(levelArrowView.isSelected)
        } else if (Noble.Level.noble8 == level) {
            customServiceView.visibility = View.VISIBLE
            hideIdentityView.visibility = View.VISIBLE

            customTitleView.visibility = View.VISIBLE
            brightView.visibility = View.VISIBLE
            levelArrowView.visibility = View.VISIBLE
            this.setLevelExpanded(levelArrowView.isSelected)
        } else {
            customServiceView.visibility = View.GONE
            hideIdentityView.visibility = View.GONE

            customTitleView.visibility = View.GONE
            brightView.visibility = View.GONE
            levelArrowView.visibility = View.GONE
        }
        // 广播贵族信息
        EventBus.getDefault().post(data)
    }

    // 非贵族状态
    @SuppressLint("SetTextI18n")
    private fun showNonNobleState(data: NobleInfo) {
        rlOpenContainer.visibility = View.VISIBLE
        levelContainer.visibility = View.GONE
        // Builds the period suffix from the day count, e.g. 30 days gives "/30day".
        openTimeView.text = "/" + data.days + "day"
        openPriceView.text = data.price.toString()
        // Non-nobles always land on the first rank's tab, which previews what purchasing unlocks.
        selectNobleLevel(Noble.Level.noble1.code)
    }

    private fun openCustomerServiceChat() {
        val helper = ChatHelper
        // Returns silently when customer service is disabled. Otherwise it opens the chat page and
        // posts UnreadCustomerServiceEvent after startActivity.
        if (!helper.isCustomerServiceEnabled()) {
            return
        }
        val intent = WebViewActivity.createIntent(
            this,
            PageRouter.appendUserParams(helper.getCustomerServiceUrl(), "")
        )
        startActivity(intent)
        EventBus.getDefault().post(UnreadCustomerServiceEvent())
    }

    // 显示开通区域并调整列表底部间距
    private fun showLevelLayout() {
        // Called from loadData before any noble info arrives, so the purchase panel is visible at
        // first for every user.
        rlOpenContainer.visibility = View.VISIBLE
        updateListPadding()
    }

    // 切换已有特权区域的展开状态
    private fun setLevelExpanded(selected: Boolean) {
        // selected is the state before the change and the arrow keeps the opposite, e.g. false
        // makes the arrow selected and shows haveEquityContainer.
        levelArrowView.isSelected = !selected
        haveEquityContainer.visibility = if (levelArrowView.isSelected) View.VISIBLE else View.GONE
        updateListPadding()
    }

    // 切换神秘人模式
    private fun toggleMystery() {
        // Requests the opposite of the current selection. The selection itself changes only after
        // the server confirms, in requestMysteryMode.
        val mysteryOn = !hideIdentityView.isSelected
        requestMysteryMode(mysteryOn)
    }

    /**
     * 爵位等级
     */
    private fun selectNobleLevel(type: Int) {
        // If selectItem returns null, selectedNoble is cleared and the badge, privilege selection
        // and counter keep their old values.
        val noble = tabAdapter.selectItem(type)
        selectedNoble = noble
        if (null != noble) {
            // The same enable value is the privilege adapter's selected position and the number
            // shown by updateNobleNumber.
            adapter.setSelectedPosition(noble.enable)

            if (noble.nobleName == Noble.Level.noble8) {
                // The top rank gets an animated badge, and the cast requires king_anim to inflate
                // to an AnimationDrawable. Other ranks replace it with their static icon.
                badgerView.setImageResource(R.drawable.king_anim)
                (badgerView.drawable as AnimationDrawable).start()
            } else {
                badgerView.setImageResource(noble.nobleIcon)
                badgerView.clearAnimation()
            }

            updateNobleNumber(noble.enable)
        }
    }

    /**
     * Pads the bottom of the privilege grid by the height of the panel overlaying it, so the last
     * rows can scroll clear of it. The purchase panel takes priority, and with neither panel
     * visible nothing changes.
     */
    private fun updateListPadding() {
        val container = if (rlOpenContainer.visibility == View.VISIBLE) {
            rlOpenContainer
        } else if (levelContainer.visibility == View.VISIBLE) {
            levelContainer
        } else {
            return
        }

        // measuredHeight is only valid after layout, so the height is read in a global-layout
        // callback. The callback removes itself so each call pads once.
        container.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            @Override
            override fun onGlobalLayout() {
                val bottomPadding = container.measuredHeight
                rv.setPadding(0, 0, 0, bottomPadding)
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Shows "<label> n/total", where total is the loaded privilege count, e.g. enable 3 of 12
     * privileges gives "... 3/12".
     */
    private fun updateNobleNumber(position: Int) {
        // 已生效的爵位特权#FFF2C9
        val format = resources.getString(R.string.noble_number)
        val txt = "$format $position/${adapter.data.size}"
        val spannableString = SpannableString(txt)
        // Colors the first occurrence of the number's text, which is the count itself unless the
        // label already contains that digit sequence.
        val index = txt.indexOf(position.toString(), 0)
        val indexEnd = index + position.toString().length
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFF2C9")),
            index,
            indexEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        equityView.text = spannableString
    }

    /**
     * The loading indicator is dismissed on every result. A null or failed result leaves the
     * selection, the dialog and the cached user data untouched.
     */
    private fun requestMysteryMode(mysteryOn: Boolean) {
        showDefaultLoading()
        viewModel.setMystery(mysteryOn).observe(this) {
            if (it != null && it.isSuccess) {
                // The toggle, the confirmation dialog and UserManager are updated only after the
                // server accepts the change.
                hideIdentityView.isSelected = mysteryOn
                showMysteryDialog(mysteryOn)
                // 只需更新用户数据的神秘人
                UserManager.getInstance().updateMystery(mysteryOn)

            }
            dismissLoading()
        }
    }

    // 剩余时间
    private fun showRemainingTime(remainingTime: Long) {
        // Formats the duration in hours and highlights just the formatted value with the same
        // color as the privilege counter.
        val remaining = DateUtil.formatDurationHours(remainingTime)
        val txt = resources.getString(R.string.remaining_time) + " $remaining"
        val spannableString = SpannableString(txt)
        val index = txt.indexOf(remaining, 0)
        val indexEnd = index + remaining.length
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFF2C9")),
            index,
            indexEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        timeView.text = spannableString
        // Requires nobleInfo to be set already. This holds because observeNobleInfo assigns it
        // before calling showNobleLevel.
        levelTimeView.text = Noble.Level.valueOf(nobleInfo!!.name).id
        llTime.visibility = View.VISIBLE
    }

    /**
     * Informational dialog with only an OK button, whose text depends on whether mystery mode was
     * turned on or off.
     */
    private fun showMysteryDialog(mysteryOn: Boolean) {
        val confirmDialog: ConfirmDialog2 = ConfirmDialog2.newInstance(true)
        val message = if (mysteryOn) {
            resources.getString(R.string.mystery_man_on)
        } else {
            resources.getString(R.string.mystery_man_off)
        }
        confirmDialog.setMessage(message)
        confirmDialog.setCancelVisible(false)
        confirmDialog.setOkText("OK")

        confirmDialog.setOkListener(View.OnClickListener {
            confirmDialog.dismissAllowingStateLoss()
        })
        confirmDialog.show(supportFragmentManager, "mystery_dialog")
    }

    private fun showRemainingTimeDialog() {
        NobleRemainingTimeDialog.newInstance().showDialog(supportFragmentManager)
    }

    private fun showOpenDialog() {
        // Purchasing is blocked until the first noble-info response has arrived.
        if (null == nobleInfo) {
            return
        }
        val confirmDialog: ConfirmDialog2 = ConfirmDialog2.newInstance(false)
        confirmDialog.setMessage(getString(R.string.open_noble_desc))
        confirmDialog.setCancelText(getString(R.string.no))
        confirmDialog.setOkText(getString(R.string.yes))
        confirmDialog.setCancelListener(View.OnClickListener {
            confirmDialog.dismissAllowingStateLoss()
        })
        confirmDialog.setOkListener(View.OnClickListener {
            showDefaultLoading()
            // Observed with the dialog as lifecycle owner, so the observer is removed when the
            // dialog is destroyed.
            viewModel.buyNoble().observe(confirmDialog) {
                // On success the noble info is reloaded and the dialog closes. On insufficient
                // balance the recharge prompt opens over the still-open confirmation. Other
                // failures only dismiss the loading indicator.
                if (it.isSuccess) {
                    observeNobleInfo()
                    confirmDialog.dismissAllowingStateLoss()
                } else if (it.code == ResponseCode.F_BALANCE) {
                    this.showInsufficientDialog()
                }
                dismissLoading()
            }
        })
        confirmDialog.show(supportFragmentManager, "open_noble_dialog")
    }

    // 监听神秘人状态
    private fun observeMysteryState() {
        viewModel.fetchMysteryState().observe(this) {
            // A null or failed response leaves the toggle as it was.
            it ?: return@observe
            if (it.isSuccess) {
                hideIdentityView.isSelected = it.data.isOn
            }
        }
    }

    // 监听贵族信息
    private fun observeNobleInfo() {
        viewModel.fetchNobleInfo().observe(this) {
            // On a null result, the loading indicator is dismissed before returning.
            it ?: run {
                dismissLoading()
                return@observe
            }
            // A failed response, or a successful one without data, changes nothing on screen but
            // still dismisses the loading indicator.
            if (it.isSuccess) {
                val data: NobleInfo? = it.data
                if (null != data) {
                    nobleInfo = it.data
                    // 非贵族状态
                    val name = data.name
                    // A null or blank rank name means the user holds no rank, which selects the
                    // purchase layout.
                    if (null == name || name.isBlank()) {
                        this.showNonNobleState(data)
                    } else {
                        this.showNobleLevel(data)
                    }
                }
            }
            dismissLoading()
        }
    }

    /**
     * Shows the rules page in a web view dialog, with user parameters appended to the URL from
     * UrlManager.
     */
    private fun showRuleDialog() {
        val dialog: WebViewDialog = WebViewDialog.newInstance(
            PageRouter.appendUserParams(
                UrlManager.getInstance().getNobleRuleUrl(),
                ""
            )
        )
        dialog.show(supportFragmentManager, "noble_rule_dialog")
    }

    /**
     * Public so other code can show the recharge prompt. Recharge closes the prompt and opens
     * WalletActivity through the dialog fragment.
     */
    fun showInsufficientDialog() {
        val diamondInsufficientDialog = DiamondInsufficientDialog()
        diamondInsufficientDialog.setCancelClickListener(View.OnClickListener {
            diamondInsufficientDialog.dismissAllowingStateLoss()
        })
        diamondInsufficientDialog.setRechargeClickListener(View.OnClickListener {
            diamondInsufficientDialog.dismissAllowingStateLoss()
            diamondInsufficientDialog.startActivity(
                Intent(
                    this,
                    WalletActivity::class.java
                )
            )
        })
        diamondInsufficientDialog.show(supportFragmentManager, "diamondInsufficientDialog")
    }

    override fun getLayoutResId(): Int = R.layout.activity_noble_layout

    /**
     * Only builds the adapters and view model and wires the list observers. The data itself is
     * requested later in loadData.
     */
    override fun initData(savedInstanceState: Bundle?) {
        tabAdapter = NobleTabAdapter()
        adapter = NobleAdapter()
        viewModel = NobleViewModel()
        viewModel.nobles.observe(this) { list ->
            tabAdapter.setNewData(list)
        }
        viewModel.nobleEquities.observe(this) { list ->
            adapter.setNewData(list)
        }
    }

    /**
     * The binding steps depend on the adapters created in initData.
     */
    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, statusBarView)

        levelNameView.enableGradient()
        initTabList()
        initEquityList()
        initClickListeners()
    }

    /**
     * Ignores both arguments: this screen always uses a transparent status bar with light mode
     * off.
     */
    override fun setStatusBar(statusBarColor: Int, hasColor: Boolean) {
        XStatusBarHelper.setStatusBarTransparent(this)
        XStatusBarHelper.setStatusBarLightMode(this, false)
    }

    /**
     * The loading indicator shown here is dismissed by the noble-info observer, including on a
     * null response.
     */
    override fun loadData() {
        showDefaultLoading()
        // These refreshes fill the tabs and privilege grid through the observers registered in
        // initData.
        viewModel.refreshNobles()
        viewModel.refreshNobleEquities()

        observeNobleInfo()
        // 监听神秘人状态
        observeMysteryState()
        // 显示开通区域
        showLevelLayout()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy() and clears any view animation still attached to the badge.
        badgerView.clearAnimation()
    }


}
