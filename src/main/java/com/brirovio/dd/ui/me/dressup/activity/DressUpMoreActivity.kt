/*
 * Shows a paged three-column grid of dress-up items of one kind (car, head box, bubble, combo, or
 * the items of one category). When opened without a category, it also shows a preview pane that
 * plays the selected item's animation. The type and optional category arrive as intent extras
 * written by the companion's start methods; initData reads them before initViews and loadData use
 * them. Every request goes through loadByType, which sends pageSize, offset and the two filter
 * lists to the view model and hands the response to handleListResponse, which replaces or appends
 * the adapter's data. The selection is held in categoryIndex and selectedList, which bindDetails
 * and the PlayResource getters read to drive the players.
 */
package com.brirovio.dd.ui.me.dressup.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.DressUpCategory
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.BigGiftAnimEvent
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.me.dressup.adapter.DressUpAdapter
import com.brirovio.dd.ui.me.dressup.dialog.DressUpFilterDialog
import com.brirovio.dd.ui.me.dressup.dialog.DressUpInfoDialog
import com.brirovio.dd.ui.me.store.CarPreviewDialog
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.MainAvatarView
import com.brirovio.dd.ui.widget.live.BigGiftView
import com.brirovio.dd.ui.widget.live.play.CommonPlayView
import com.brirovio.dd.ui.widget.live.play.PlayResource
import com.brirovio.dd.ui.widget.live.play.VideoScaleMode
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.StyleHelper
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.DressViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DressUpMoreActivity : BaseDressUpActivity(), PlayResource, BigGiftView.PlayListener {

    companion object {
        val typeKey: String = "type"
        val categoryKey: String = "category"

        /**
         * Type codes sent as the typeKey extra; loadByType maps each to one fetch, and a code
         * outside 1..5 matches no branch and loads nothing.
         */
        val typeCar = 1
        val typeHeadbox = 2
        val typeBubble = 3
        val typeCategory = 4
        val typeCombo = 5

        /**
         * Passes no category, so the screen gets the preview layout with the detail pane.
         */
        fun startWithType(context: Context, type: Int) {
            start(context, type, null)
        }

        /**
         * When category is non-null the header turns white, the preview and info panes are hidden,
         * and tapping an item opens the info dialog instead of changing the preview.
         */
        fun start(context: Context, type: Int, category: DressUpCategory?) {
            val intent = Intent(context, DressUpMoreActivity::class.java)
            intent.putExtra(typeKey, type)
            intent.putExtra(categoryKey, category)
            context.startActivity(intent)
        }
    }

    private val ivBack by lazy { findViewById<View>(R.id.iv_back) }
    private val ivAvatar by lazy { findViewById<AppCompatImageView>(R.id.iv_avatar) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }

    private val levelBgView by lazy { findViewById<View>(R.id.view_level_bg) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val ivLevel by lazy { findViewById<AppCompatImageView>(R.id.iv_level) }
    private val tvDesc by lazy { findViewById<AppCompatTextView>(R.id.tv_desc) }
    private val tvPurchase by lazy { findViewById<TextView>(R.id.tv_purchase) }

    private val statusBarView by lazy { findViewById<View>(R.id.view_status_bar) }
    private val titleContainer by lazy { findViewById<View>(R.id.rl_title_container) }
    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.refresh_layout) }
    private val previewContainer by lazy { findViewById<FrameLayout>(R.id.preview_container) }
    private val infoContainer by lazy { findViewById<View>(R.id.info_container) }
    private val ivPreview by lazy { findViewById<AppCompatImageView>(R.id.iv_preview) }
    private val ivPlay by lazy { findViewById<BigGiftView>(R.id.iv_play) }
    private val tvLevel by lazy { findViewById<TextView>(R.id.tv_level) }
    private val tvCurrency by lazy { findViewById<TextView>(R.id.tv_currency) }
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val tvDiamonds by lazy { findViewById<AppCompatTextView>(R.id.tv_diamonds) }
    private val tvBeans by lazy { findViewById<AppCompatTextView>(R.id.tv_beans) }
    private val ivBackpack by lazy { findViewById<AppCompatImageView>(R.id.iv_backpack) }
    private val ivFullPlay by lazy { findViewById<AppCompatImageView>(R.id.iv_full_play) }

    /**
     * First item index requested from the server; onLoadMore sets it to page * pageSize and
     * refreshList resets it to 0.
     */
    private var offset = 0

    private lateinit var viewModel: DressViewModel
    private lateinit var adapter: DressUpAdapter
    private lateinit var levelDialog: DressUpFilterDialog
    private lateinit var currencyDialog: DressUpFilterDialog
    private lateinit var emptyView: EmptyView

    private var comboView: View? = null
    private var comboPlayView: CommonPlayView? = null

    /**
     * Zero-based page counter; onLoadMore increments it before computing offset, so the first
     * load-more from page 0 asks for page 1, offset 30.
     */
    private var page = 0
    private var category: DressUpCategory? = null
    private var listType = typeCar
    private var pageSize = 30

    /**
     * Adapter position of the selected item; onItemClicked compares it to ignore a repeat tap in
     * preview mode.
     */
    private var categoryIndex = 0
    /**
     * Item shown in the preview and read by the play getters; null until a reload selects position
     * 0 (preview mode only) or an item is tapped.
     */
    private var selectedList: DressUpList? = null
    /**
     * Filters applied to the last request; each dialog dismissal compares its selection against
     * these and reloads only on a difference.
     */
    private var levelFilter: ArrayList<String> = ArrayList()
    private var currencyFilter: ArrayList<String> = ArrayList()

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        listType = intent.getIntExtra(typeKey, typeCar)
        category = intent.getParcelableExtra(categoryKey)
        viewModel = ViewModelProviders.of(this).get(DressViewModel::class.java)

        // The adapter flag is true only in preview mode, when no category was passed.
        adapter = DressUpAdapter(category == null)
        adapter.setOnItemClickListener { itemAdapter, itemView, position -> onItemClicked(itemAdapter, itemView, position) }

        levelDialog = DressUpFilterDialog(this, 1)
        levelDialog.setOnDismissListener { onLevelDialogDismiss() }

        currencyDialog = DressUpFilterDialog(this, 2)
        currencyDialog.setOnDismissListener { onCurrencyDialogDismiss() }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dress_up_more
    }

    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, statusBarView)
        refreshLayout.setOnRefreshListener { onRefresh() }
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter.setOnLoadMoreListener { onLoadMore() }
        adapter.bindToRecyclerView(rv)
        if (category != null) {
            statusBarView.setBackgroundColor(resources.getColor(R.color.white))
            titleContainer.setBackgroundColor(resources.getColor(R.color.white))
            previewContainer.visibility = View.GONE
            infoContainer.visibility = View.GONE
            tvTitle.text = category!!.title
        } else {
            statusBarView.setBackgroundColor(resources.getColor(R.color.transparent))
            titleContainer.setBackgroundColor(resources.getColor(R.color.transparent))
            previewContainer.visibility = View.VISIBLE
            infoContainer.visibility = View.VISIBLE
            tvTitle.text = resources.getString(R.string.dress_up)
        }

        // Only combo lists inflate the stub, so for other types comboPlayView stays null and
        // playComboVideo does nothing.
        if (listType == typeCombo) {
            ensureComboView()
        }

        // Created once and attached to the adapter whenever a reload returns no items.
        emptyView = EmptyView(this)

        bindClickListeners()
    }

    override fun loadData() {
        super.loadData()
        showDefaultLoading()
        // The first load is a reload, so a non-empty result selects the first item in preview
        // mode.
        loadByType(true)
    }

    /**
     * The getter builds a new observer on each read; only successful responses update the bean and
     * diamond counts, and failures leave the old text.
     */
    override val accountObserver: Observer<BaseResponse<Account>>
        get() = Observer { response ->
            showAccount(response)
        }

    private fun showAccount(response: BaseResponse<Account>) {
        if (response.isSuccess) {
            val account = response.data
            tvBeans.text = account.bean.toString()
            tvDiamonds.text = account.jewel.toString()
        }
    }

    private fun bindClickListeners() {
        ivBack.setOnClickListener { finish() }

        tvPurchase.setOnClickListener { showInfoDialog() }

        tvLevel.setOnClickListener {
            toggleFilterView(tvLevel, levelDialog)
        }

        tvCurrency.setOnClickListener {
            toggleFilterView(tvCurrency, currencyDialog)
        }

        ivBackpack.setOnClickListener { openBackpack() }

        tvBeans.setOnClickListener { openTaskCenter() }

        tvDiamonds.setOnClickListener { openWallet() }

        ivFullPlay.setOnClickListener { showPreview() }
    }

    private fun loadByType(reload: Boolean) {
        when (listType) {
            typeCar -> loadCarList(reload)
            typeHeadbox -> loadHeadboxList(reload)
            typeBubble -> loadBubbleList(reload)
            typeCategory -> loadCategoryList(reload)
            typeCombo -> loadComboList(reload)
        }
    }

    /**
     * Each loader adds an observer, owned by this activity, to whatever the view model returns for
     * the current page and filters.
     */
    private fun loadCarList(reload: Boolean) {
        viewModel.fetchCarList(pageSize, offset, levelFilter, currencyFilter)
            .observe(this, createListObserver(reload))
    }

    private fun loadHeadboxList(reload: Boolean) {
        viewModel.fetchHeadboxList(pageSize, offset, levelFilter, currencyFilter)
            .observe(this, createListObserver(reload))
    }

    private fun loadBubbleList(reload: Boolean) {
        viewModel.fetchBubbleList(pageSize, offset, levelFilter, currencyFilter)
            .observe(this, createListObserver(reload))
    }

    private fun loadComboList(reload: Boolean) {
        viewModel.fetchComboList(pageSize, offset, levelFilter, currencyFilter)
            .observe(this, createListObserver(reload))
    }

    private fun loadCategoryList(reload: Boolean) {
        // typeCategory needs a category. Opening it with a null category throws here.
        viewModel.fetchCategoryList(category!!.categoryId, pageSize, offset, levelFilter, currencyFilter)
            .observe(this, createListObserver(reload))
    }

    private fun createListObserver(reload: Boolean): Observer<BaseResponse<List<DressUpList>>> {
        return Observer { response ->
            handleListResponse(reload, response)
        }
    }

    /**
     * A reload replaces the data, and a non-reload appends it. In preview mode a non-empty reload
     * also selects position 0 and binds its details. A failed reload only clears the spinners.
     */
    private fun handleListResponse(reload: Boolean, response: BaseResponse<List<DressUpList>>) {
        if (response.isSuccess) {
            val list = response.data
            if (reload) {
                if (list != null && list.isNotEmpty()) {
                    adapter.setNewData(list)
                    adapter.disableLoadMoreIfNotFullPage()
                    if (category == null) {
                        adapter.setSelectedPosition(0)
                        categoryIndex = 0
                        selectedList = adapter.getSelectedItem()
                        bindDetails()
                    }
                } else {
                    // An empty reload clears the grid and shows the empty view; selectedList and
                    // the preview keep their previous values.
                    adapter.setNewData(null)
                    adapter.emptyView = emptyView
                }
            } else {
                if (list != null && list.isNotEmpty()) {
                    adapter.addData(list)
                    adapter.loadMoreComplete()
                } else {
                    adapter.loadMoreEnd()
                }
            }
        } else if (!reload) {
            // A failed load-more steps page back, so the retry asks for the same page: page 1
            // fails, page becomes 0, and the next onLoadMore computes page 1, offset 30 again.
            page--
            adapter.loadMoreFail()
        }
        // Runs for every response, success or not, so neither the pull spinner nor the loading
        // indicator stays up.
        refreshLayout.isRefreshing = false
        dismissLoading()
    }

    /**
     * A ViewStub can be inflated only once, and afterwards its id no longer finds it, so comboView
     * guards against a second lookup. The avatar and name are filled only when a current user
     * exists.
     */
    private fun ensureComboView(): View? {
        if (comboView == null) {
            val stub = findViewById<ViewStub?>(R.id.stub_combo)
            if (stub != null) {
                comboView = stub.inflate()

                comboView?.apply {
                    comboPlayView = findViewById(R.id.gift_barrage_video_fire)
                    val user =  UserManager.getInstance().user
                    if (user != null) {
                        val avatarView = findViewById<MainAvatarView>(R.id.gift_barrage_sav)
                        avatarView.setAvatar(user.avatar, "")
                        val nameView = findViewById<GradientTextView>(R.id.gift_barrage_tv_username)
                        nameView.text = user.name
                        findViewById<GradientTextView>(R.id.gift_barrage_tv_username).text = user.name
                    }
                }
            }
        }
        return comboView
    }

    private fun onItemClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // In preview mode a tap on the selected item does nothing; in category mode the same tap
        // reopens the info dialog.
        if (categoryIndex == position && category == null)
            return

        this.adapter.setSelectedPosition(position)
        categoryIndex = position
        selectedList = this.adapter.getSelectedItem()
        if (category == null) {
            // Removing before posting debounces fast taps: only the last selection made within 200
            // ms rebinds the preview.
            ThreadHelper.getInstance().removeCallback(refreshRunnable)
            ThreadHelper.getInstance().postDelayed(refreshRunnable, 200)
            return
        }

        // In category mode quick repeat taps on the grid are dropped before the dialog opens.
        if (AntiShakeUtil.isFastClick(rv))
            return

        showInfoDialog()
    }

    private fun onLevelDialogDismiss() {
        tvLevel.isSelected = false
        // Kotlin == on lists compares elements in order, so closing the dialog without changing
        // the selection skips the reload.
        if (levelFilter == levelDialog.getSelectedFilters())
            return

        levelFilter.clear()
        levelFilter.addAll(levelDialog.getSelectedFilters())
        refreshList()
    }

    private fun onCurrencyDialogDismiss() {
        tvCurrency.isSelected = false
        if (currencyFilter == currencyDialog.getSelectedFilters())
            return

        currencyFilter.clear()
        currencyFilter.addAll(currencyDialog.getSelectedFilters())
        refreshList()
    }

    private fun onRefresh() {
        refreshList()
    }

    private fun onLoadMore() {
        // Pre-increment moves page before the multiply: with pageSize 30, page 2 becomes 3 and
        // offset 90.
        offset = ++page * pageSize
        loadByType(false)
    }

    // Rebinds the preview for the newly selected item after a short delay
    private val refreshRunnable = Runnable {
        postRefresh()
    }

    /**
     * The delayed runnable can fire after the activity is closing, so binding is skipped then;
     * runOnUiThread runs at once when already on the main thread.
     */
    private fun postRefresh() {
        if (isDestroyed || isFinishing)
            return

        runOnUiThread { refreshDetails() }
    }

    private fun refreshDetails() {
        bindDetails()
    }

    /**
     * The button's selected state mirrors whether its dialog is open; the dismiss listeners clear
     * it again when the dialog closes another way.
     */
    private fun toggleFilterView(view: View, dialog: DressUpFilterDialog) {
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            dialog.show(view)
            return
        }
        dialog.dismissWithAnimation()
    }

    /**
     * Stops the inline player while the full preview dialog plays; onFullScreenPreviewStop
     * restarts it.
     */
    private fun showPreview() {
        val item = selectedList
        if (item != null) {
            CarPreviewDialog.newInstance(
                item.svgaUrl,
                item.mp4Url,
                ""
            ).show(supportFragmentManager, "preview_dialog")
            ivPlay.stopPlayback()
        }
    }

    /**
     * Drops any pending preview rebind, shows the pull spinner and restarts paging at page 0,
     * offset 0 before reloading.
     */
    private fun refreshList() {
        ThreadHelper.getInstance().removeCallback(refreshRunnable)
        refreshLayout.isRefreshing = true
        page = 0
        offset = 0
        loadByType(true)
    }

    private fun loadAvatar() {
        // The avatar is 78% of 170 dp: if dpToPx(170) returns 340, the padding is 74 and the
        // avatar is 266 px square.
        val paddingSize = (DensityUtil.dpToPx(170) * 0.22).toInt()
        val layoutParams = ivAvatar.layoutParams
        layoutParams.height = DensityUtil.dpToPx(170) - paddingSize
        layoutParams.width = layoutParams.height
        ivAvatar.layoutParams = layoutParams
        ImageLoader.loadCircle(
            this,
            UserManager.getInstance().user.avatar,
            R.drawable.ic_placeholder_avatar,
            R.drawable.ic_placeholder_avatar,
            ivAvatar
        )
    }

    /**
     * Head boxes show the user's avatar inside the frame. Combo items play the combo video. Items
     * with an svga or mp4 URL loop the gift player. Any other item only resets a player that is
     * still running.
     */
    private fun bindDetails() {
        val item = selectedList
        if (item != null) {
            val isHeadBox = item.type == "HEAD_BOX"
            if (isHeadBox) {
                loadAvatar()
                ivAvatar.visibility = View.VISIBLE
            } else {
                ivAvatar.visibility = View.GONE
            }

            tvName.text = item.name
            tvDesc.text = item.description

            levelBgView.setBackgroundResource(StyleHelper.getDressUpBg(item.quality))
            ivLevel.setImageResource(StyleHelper.getQualityIcon(item.quality))

            ivPreview.visibility = View.VISIBLE
            ivFullPlay.visibility = if (item.isFullScreen) View.VISIBLE else View.GONE

            // Combo items return before the icon load and the gift player, and play in their own
            // view.
            if (item.type == "COMBO") {
                playComboVideo()
                return
            }

            ImageLoader.loadSized(
                this,
                item.iconUrl,
                R.drawable.ic_placeholder_square_corner,
                R.drawable.ic_placeholder_square_corner,
                ivPreview
            )

            // Through the play listener, play() hides the static icon once playback starts and
            // onError hides the player.
            if (item.svgaUrl.isNotEmpty() || item.mp4Url.isNotEmpty()) {
                ivPlay.liveCycleOwner = this
                ivPlay.setPlayListener(this)
                ivPlay.setLoop(true)
                playGiftAnimation()
                return
            }

            if (ivPlay.isPlaying) {
                ivPlay.reset()
            }
        }
    }

    private fun showInfoDialog() {
        // Both callers share this anti-shake check on tvPurchase: the purchase button and
        // showDressUpInfo.
        if (AntiShakeUtil.isFastClick(tvPurchase))
            return
        val item = selectedList
        if (item != null) {
            DressUpInfoDialog(item).show(supportFragmentManager, "info_dialog")
            ivPlay.stopPlayback()
        }
    }

    private fun playGiftAnimation() {
        ivPlay.enqueueGift(this, true)
    }

    private fun playComboVideo() {
        comboPlayView?.let {
            it.setLifecycleOwner(this)
            it.autoLoop = true
            it.setScaleMode(VideoScaleMode.ZOOM)
            it.enqueueOrPlay(this, true)
        }
    }

    /**
     * The passed item is ignored; the dialog always shows selectedList.
     */
    override fun showDressUpInfo(data: DressUpList) {
        showInfoDialog()
    }

    /**
     * A playback error shows a network toast and hides the player, leaving the static icon
     * visible.
     */
    override fun onError() {
        ToastUtil.showShortToast(R.string.network_error)
        ivPlay.visibility = View.GONE
    }

    override fun play() {
        ivPreview.visibility = View.GONE
    }

    override fun onProgress(frame: Long) {
    }

    override fun onFinished() {
    }

    /**
     * While either filter dialog is showing, touches are not dispatched at all, so nothing under
     * it reacts.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (levelDialog.isShowing || currencyDialog.isShowing) false
        else super.dispatchTouchEvent(ev)
    }

    /**
     * Back closes an open filter dialog first, one per press, before leaving the screen.
     */
    override fun onBackPressed() {
        if (levelDialog.isShowing) {
            levelDialog.dismissWithAnimation()
            return
        }

        if (currencyDialog.isShowing) {
            currencyDialog.dismissWithAnimation()
            return
        }

        super.onBackPressed()
    }

    /**
     * Cancels a pending preview rebind so it cannot fire after destruction, and releases both
     * players.
     */
    override fun onDestroy() {
        super.onDestroy()
        ThreadHelper.getInstance().removeCallback(refreshRunnable)
        ivPlay.release()
        comboPlayView?.release()
    }

    /**
     * These getters read selectedList at call time, so any caller asking this activity for a
     * resource gets the current selection's URLs, or null when nothing is selected.
     */
    override fun getResourceName(): String? {
        val item = selectedList
        return item?.pagUrl
    }

    override fun getMp4Url(): String? {
        return selectedList?.mp4Url
    }

    override fun getSvgaUrl(): String? {
        return selectedList?.svgaUrl
    }

    /**
     * Events with animation set are ignored; the others restart the inline animation after a
     * full-screen preview ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFullScreenPreviewStop(event: BigGiftAnimEvent) {
        if (event.animation) return
        playGiftAnimation()
    }
}
