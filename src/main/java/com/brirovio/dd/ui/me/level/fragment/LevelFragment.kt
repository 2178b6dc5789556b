/*
 * Shows a level page in one of two modes, picked by the "is_anchor" argument that newInstance
 * stores and initData reads into isAnchor. In anchor mode it shows anchor level progress, a
 * privilege grid and a go-live row. In user mode it shows user level progress, level boxes, awards
 * and level privileges. initViews binds the views and, based on isAnchor, hides sections and picks
 * which adapter drives the shared privilege RecyclerView. loadData starts view-model requests
 * whose observers fill those views. The box counts from fetchLevelBox are kept in fields for the
 * box dialog, and EventBus events can trigger a refetch or a live start.
 */
package com.brirovio.dd.ui.me.level.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.brirovio.dd.R
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.model.LevelAward
import com.brirovio.dd.data.model.User
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.LevelBoxNumEvent
import com.brirovio.dd.event.LiveStartEvent
import com.brirovio.dd.ktex.appendImageSpan
import com.brirovio.dd.ktex.resolveI18n
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.me.anchorlevel.adpter.PrivilegeAdapter
import com.brirovio.dd.ui.me.anchorlevel.dialog.AnchorLevelItemDialog
import com.brirovio.dd.ui.me.level.adapter.LevelAwardAdapter
import com.brirovio.dd.ui.me.level.adapter.LevelPrivilegeAdapter
import com.brirovio.dd.ui.me.level.dialog.LevelBoxDialog
import com.brirovio.dd.ui.me.level.dialog.LevelExperienceTaskDialog
import com.brirovio.dd.ui.me.level.dialog.LevelPrivilegeDialog
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.PermissionUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.AnchorLevelViewModel
import com.brirovio.dd.vm.LiveViewModel
import com.brirovio.dd.vm.UserViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Relies on isAnchor being set in initData before initViews and loadData read it, since both
 * branch on it to pick views, adapters and requests.
 */
class LevelFragment : BaseFragment() {
    private lateinit var avatarImage: AppCompatImageView
    private lateinit var nameText: AppCompatTextView
    private lateinit var levelIcon: AppCompatImageView
    private lateinit var levelText: AppCompatTextView
    private lateinit var levelProgressBar: ProgressBar
    private lateinit var boxOpenLayout: FrameLayout
    private lateinit var boxOpenFlipper: ViewFlipper
    private lateinit var boxNumText: AppCompatTextView
    private lateinit var canOpenText: AppCompatTextView
    private lateinit var awardLayout: ConstraintLayout
    private lateinit var awardGoText: AppCompatTextView
    private lateinit var awardRecycler: RecyclerView
    private lateinit var privilegeGoText: AppCompatTextView
    private lateinit var privilegeRecycler: RecyclerView
    private lateinit var anchorLayout: LinearLayoutCompat
    private lateinit var liveRootLayout: RelativeLayout
    private lateinit var liveGiftIcon: AppCompatImageView
    private lateinit var liveTitleText: AppCompatTextView
    private lateinit var liveExpText: AppCompatTextView
    private lateinit var liveBeanText: AppCompatTextView
    private lateinit var liveGoText: AppCompatTextView
    /**
     * Box counts from the last successful fetchLevelBox; they stay 0 until one succeeds and are
     * passed as they stand to LevelBoxDialog.
     */
    private var goldCount: Int = 0
    private var silverCount: Int = 0
    private var bronzeCount: Int = 0
    /**
     * Bundle.getBoolean gives false for a missing key, so a fragment built without newInstance
     * runs in user mode.
     */
    private var isAnchor: Boolean = false

    /**
     * ViewModelProviders.of(this) scopes each view model to this fragment, and the lazy delegate
     * creates it on first use.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    private val anchorLevelViewModel: AnchorLevelViewModel by lazy {
        ViewModelProviders.of(this).get(AnchorLevelViewModel::class.java)
    }
    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProviders.of(this).get(LiveViewModel::class.java)
    }
    /**
     * Read once on first access, so later changes to UserManager's user do not reach showUserInfo.
     */
    private val user: User? by lazy {
        UserManager.getInstance().user
    }

    /**
     * PrivilegeAdapter and LevelPrivilegeAdapter both target privilegeRecycler, and only one of
     * them is bound, depending on isAnchor.
     */
    private val privilegeAdapter: PrivilegeAdapter by lazy {
        PrivilegeAdapter()
    }

    private val levelPrivilegeAdapter: LevelPrivilegeAdapter by lazy {
        LevelPrivilegeAdapter()
    }

    private val awardAdapter: LevelAwardAdapter by lazy {
        LevelAwardAdapter(R.layout.item_level_award)
    }


    override fun getLayoutResId(): Int = R.layout.fragment_level

    override fun initData(bundle: Bundle?) {
        // Registering here pairs with the unregister in onDestroy and lets updateLevelBoxNum and
        // updateProgress receive events.
        EventBus.getDefault().register(this)
        arguments?.apply {
            isAnchor = getBoolean("is_anchor")
        }
    }

    /**
     * Anchor mode: a three-column grid whose item taps open AnchorLevelItemDialog for the tapped
     * entry.
     */
    private fun setupPrivilegeList() {
        privilegeRecycler.layoutManager = GridLayoutManager(context, 3)

        privilegeAdapter.bindToRecyclerView(privilegeRecycler)
        privilegeAdapter.setOnItemClickListener { _, _, position ->
            if (AntiShakeUtil.isFastClick(privilegeRecycler)) {
                return@setOnItemClickListener
            }
            // The cast needs every adapter entry to be an AnchorLevelData.RightData, as filled
            // from rightList in fetchAnchorLevel; any other type throws ClassCastException.
            val item = privilegeAdapter.data[position] as AnchorLevelData.RightData
            val dialog = AnchorLevelItemDialog.newInstance(item)
            dialog.showDialog(childFragmentManager)
        }
    }

    private fun setupAwardList() {
        // Flexbox wraps award items onto new lines and centers each line, so the row count follows
        // the award count.
        val manager = FlexboxLayoutManager(requireContext())
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.CENTER
        awardRecycler.layoutManager = manager
        awardAdapter.bindToRecyclerView(awardRecycler)
    }

    private fun setupLevelPrivilegeList() {
        // Same three-column grid as setupPrivilegeList; initViews calls only one of the two, so
        // the adapters never share the recycler.
        privilegeRecycler.layoutManager = GridLayoutManager(context, 3)

        levelPrivilegeAdapter.bindToRecyclerView(privilegeRecycler)
        levelPrivilegeAdapter.setOnItemClickListener { _, _, position ->
            if (AntiShakeUtil.isFastClick(privilegeRecycler)) {
                return@setOnItemClickListener
            }
            val item = levelPrivilegeAdapter.data[position]
            // A null entry is skipped and opens nothing.
            item?.run {
                val dialog = LevelPrivilegeDialog.newInstance(name, previews, detail)
                dialog.showDialog(childFragmentManager)
            }
        }
    }

    override fun initViews(view: View?) {
        view?.run {
            avatarImage = findViewById(R.id.iv_avatar)
            nameText = findViewById(R.id.tv_name)
            levelIcon = findViewById(R.id.iv_level)
            levelText = findViewById(R.id.tv_level)
            levelProgressBar = findViewById(R.id.level_pbr)
            boxOpenLayout = findViewById(R.id.fl_box_open)
            boxOpenFlipper = findViewById(R.id.iv_box_open)
            boxNumText = findViewById(R.id.tv_box_num)
            canOpenText = findViewById(R.id.tv_can_open)
            awardLayout = findViewById(R.id.cl_award)
            awardGoText = findViewById(R.id.tv_award_go)
            awardRecycler = findViewById(R.id.rv_award)
            privilegeGoText = findViewById(R.id.tv_privilege_go)
            privilegeRecycler = findViewById(R.id.rv_privilege)
            anchorLayout = findViewById(R.id.ll_anchor)
            liveRootLayout = findViewById(R.id.root)
            liveGiftIcon = findViewById(R.id.iv)
            liveTitleText = findViewById(R.id.tv_title)
            liveExpText = findViewById(R.id.tv_exp)
            liveBeanText = findViewById(R.id.tv_beans)
            liveGoText = findViewById(R.id.tv_go)
        }

        // Level boxes only exist for regular users, so anchors never see the box entry.
        boxOpenLayout.visibility = if (isAnchor) {
            View.GONE
        } else {
            View.VISIBLE
        }
        boxOpenLayout.setOnClickListener {
            // Taps within 1000 ms of the last are ignored, which keeps the dialog from being
            // stacked.
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            // Uses the cached counts, so a tap before fetchLevelBox succeeds opens the dialog with
            // 0, 0, 0.
            LevelBoxDialog.newInstance(bronzeCount, silverCount, goldCount)
                .show(childFragmentManager, "LevelBoxDialog")
        }

        awardLayout.visibility = if (isAnchor) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // OR-ing the flag keeps the view's existing paint flags and adds the underline.
        awardGoText.paintFlags = awardGoText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        awardGoText.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            // Opens the level rewards page in a dialog, with user parameters added to the URL from
            // UrlManager and an empty second argument.
            WebViewDialog.newInstance(
                PageRouter.appendUserParams(
                    UrlManager.getInstance().levelRewardsUrl,
                    ""
                )
            )
                .show(childFragmentManager, "level_rewards_dialog")
        }

        privilegeGoText.paintFlags = privilegeGoText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        privilegeGoText.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            // The task dialog receives the mode, so it can differ for anchors and users.
            LevelExperienceTaskDialog.newInstance(isAnchor)
                .show(childFragmentManager, "LevelExperienceTaskDialog")
        }

        // Awards and level privileges belong to user mode; anchor mode gets only the anchor
        // privilege grid.
        if (!isAnchor) {
            setupAwardList()
            setupLevelPrivilegeList()
        } else {
            setupPrivilegeList()
        }
        showUserInfo()
        showAnchorPlayView()
    }

    /**
     * Starts live at once only when every permission from getRequiredPermissions is granted;
     * otherwise it asks for them with request code 0 and does not start live here.
     */
    private fun checkPermissionThenStartLive() {
        val permissions = PermissionUtil.getRequiredPermissions()
        if (PermissionUtil.hasAllPermissions(context, permissions)) {
            startLive()
        } else {
            PermissionUtil.requestFragmentPermissions(this, permissions, 0)
        }
    }

    private fun showAnchorPlayView() {
        // In user mode the row is hidden and the method returns before any setup or click listener
        // is attached.
        anchorLayout.visibility = if (isAnchor) View.VISIBLE else View.GONE
        if (!isAnchor) return

        // The root is marked selected while the go button is marked unselected, so drawable state
        // lists can style them differently.
        liveRootLayout.isSelected = true

        liveGiftIcon.setImageResource(R.drawable.icon_level_live_gift)
        // Passes the localized text, the marker "[diamond]", the candy drawable and the size 18 to
        // appendImageSpan.
        liveTitleText.appendImageSpan(
            requireContext(),
            getString(R.string.level_live_gift),
            "[diamond]",
            R.drawable.ic_candy,
            18
        )
        liveExpText.text = "+1"
        liveBeanText.visibility = View.GONE

        liveGoText.visibility = View.VISIBLE
        liveGoText.isSelected = false
        liveGoText.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            checkPermissionThenStartLive()
        }
    }

    private fun showUserInfo() {
        // With no logged-in user the avatar and name are left untouched.
        user?.run {
            ImageLoader.loadCircle(
                context, avatar,
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                avatarImage
            )
            nameText.text = name
        }
    }

    override fun loadData() {
        // Anchor mode needs one request; user mode runs three independent requests whose observers
        // each update their own section.
        if (isAnchor) {
            fetchAnchorLevel()
        } else {
            fetchLevelBox()
            fetchUserLevel()
            fetchUserPrivileges()
        }
    }

    override fun onDestroy() {
        // Stops the flipper and unregisters from EventBus before the base class tears down.
        boxOpenFlipper.stopFlipping()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        fun newInstance(isAnchor: Boolean): LevelFragment {
            val args = Bundle()
            args.putBoolean("is_anchor", isAnchor)
            val fragment = LevelFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Example: currentLevelExp 100, nextLevelExp 300, currentExp 150 gives (150 - 100) * 100 /
     * (300 - 100) = 25, so the bar shows progress within the current level only.
     */
    private fun fetchAnchorLevel() {
        anchorLevelViewModel.loadLevelData().observe(this, Observer {
            it?.run {
                if (isSuccess) {
                    val data = this.data
                    val expCurrent = data.currentExp - data.currentLevelExp
                    val expRequired = data.nextLevelExp - data.currentLevelExp
                    val progress = (expCurrent * 100 / expRequired).toInt()
                    // The label shows total exp against the next threshold, while the bar shows
                    // progress within the level, so the two can look different.
                    levelText.text = "EXP:" + data.currentExp + "/" + data.nextLevelExp
                    levelProgressBar.progress = progress
                    privilegeAdapter.setNewData(data.rightList)
                    ImageLoader.loadInto(context, data.icon, levelIcon)
                } else {
                    ToastUtil.showShortToast(this.localizedMessage)
                }
            }
        })
    }

    /**
     * Asks the live view model to prepare a session and opens LivePushActivity with the returned
     * data; a success with null data does nothing, and a failure shows a toast.
     */
    private fun startLive() {
        liveViewModel.prepareLive().observe(this, Observer { response ->
            response?.run {
                if (isSuccess) {
                    data?.run {
                        startActivity(LivePushActivity.createIntent(context, this, false, false))
                    }
                } else {
                    ToastUtil.showShortToast(response.localizedMessage)
                }
            }
        })
    }

    /**
     * Example: gold 1, silver 2, bronze 0 gives a total of 3, so the badge shows "3" and the
     * can-open label appears; a total of 0 hides both.
     */
    private fun fetchLevelBox() {
        userViewModel.loadMyLevelBox().observe(this, Observer {
            it?.run {
                if (isSuccess) {
                    data?.run {
                        goldCount = gold
                        silverCount = silver
                        bronzeCount = bronze
                        val totalCount = gold + silver + bronze
                        if (totalCount > 0) {
                            boxNumText.visibility = View.VISIBLE
                            boxNumText.text = totalCount.toString()
                            canOpenText.visibility = View.VISIBLE
                        } else {
                            boxNumText.visibility = View.GONE
                            canOpenText.visibility = View.GONE
                        }
                    }
                } else {
                    // A failed request leaves the cached counts and badge from the previous fetch
                    // in place.
                    ToastUtil.showShortToast(this.localizedMessage)
                }
            }
        })
    }

    /**
     * Any LevelBoxNumEvent refetches the counts on the main thread, so the badge and cached values
     * follow boxes opened elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLevelBoxNum(event: LevelBoxNumEvent) {
        fetchLevelBox()
    }

    /**
     * Same progress math as fetchAnchorLevel, using levelIconUrl and also filling the award list.
     */
    private fun fetchUserLevel() {
        userViewModel.loadLevel().observe(this, Observer { resp ->
            resp?.run {
                if (isSuccess) {
                    val data = this.data
                    val expCurrent = data.currentExp - data.currentLevelExp
                    val expRequired = data.nextLevelExp - data.currentLevelExp
                    val progress = (expCurrent * 100 / expRequired).toInt()
                    levelText.text = "EXP:" + data.currentExp + "/" + data.nextLevelExp
                    levelProgressBar.progress = progress
                    ImageLoader.loadInto(context, data.levelIconUrl, levelIcon)
                    // A null award list skips this loop, and setAwardData then hides the award
                    // section.
                    data.awrdList?.forEach {
                        val name = resolveI18n(it.i18n)
                        if (!name.isNullOrEmpty()) {
                            it.name = name
                        }
                    }
                    setAwardData(data.awrdList)
                } else {
                    ToastUtil.showShortToast(localizedMessage)
                }
            }
        })
    }

    /**
     * A null or empty list hides the whole award section instead of showing an empty grid.
     */
    private fun setAwardData(list: List<LevelAward>?) {
        if (list.isNullOrEmpty()) {
            awardLayout.visibility = View.GONE
        } else {
            // Prefer the localized award name when one is available
            list.forEach {
                val name = resolveI18n(it.i18n)
                if (!name.isNullOrEmpty()) {
                    it.name = name
                }
            }
            awardLayout.visibility = View.VISIBLE
            awardAdapter.setNewData(list)
        }
    }

    /**
     * Replaces each privilege's name and detail with localized text only when resolveI18n returns
     * a non-empty value, keeping the server values otherwise.
     */
    private fun fetchUserPrivileges() {
        userViewModel.fetchLevelPrivileges().observe(this, Observer { resp ->
            resp?.run {
                if (isSuccess) {
                    data?.forEach {
                        val name = resolveI18n(it.nameI18n)
                        if (!name.isNullOrEmpty()) {
                            it.name = name
                        }
                        val detail = resolveI18n(it.detailI18n)
                        if (!detail.isNullOrEmpty()) {
                            it.detail = detail
                        }
                    }
                    // Passes data as returned, including null when the response has no list.
                    levelPrivilegeAdapter.setNewData(data)
                } else {
                    ToastUtil.showShortToast(localizedMessage)
                }
            }
        })
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread. A started event goes through the permission
     * check, while any other event calls startLive directly without that check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun updateProgress(event: LiveStartEvent) {
        if (event.started) {
            checkPermissionThenStartLive()
        } else {
            startLive()
        }
    }
}
