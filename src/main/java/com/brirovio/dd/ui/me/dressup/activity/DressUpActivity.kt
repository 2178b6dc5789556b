/*
 * Main dress-up shop screen that lists item categories in a three-column grid and shows the user's
 * bean and diamond balance. After the base setup, initData adds the DressViewModel and the
 * adapter. initViews wires the grid, the top-bar fading on scroll and the buttons. loadData shows
 * a loading indicator and observes the main dress list. The loaded categories are flattened into
 * dressUpList as a full-width header row of type 1 followed by at most six items each. That one
 * list feeds the adapter and also drives the grid's span lookup. Tapping an item opens an info
 * dialog, and tapping a header or a category tab opens DressUpMoreActivity.
 */
package com.brirovio.dd.ui.me.dressup.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.DressUp
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.me.dressup.adapter.DressUpAdapter
import com.brirovio.dd.ui.me.dressup.dialog.DressUpInfoDialog
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.DressViewModel

class DressUpActivity : BaseDressUpActivity() {


    /**
     * Views are resolved lazily through bindView from the layout given by getLayoutResId.
     */
    private val mViewStatusBar: View by bindView(R.id.view_status_bar)
    private val mTopBarBac: View by bindView(R.id.top_bar_bac)
    private val mTvTitle: AppCompatTextView by bindView(R.id.tv_title)
    private val mTabContainer: View by bindView(R.id.ll_tab_container)
    private val mRefreshLayout: SwipeRefreshLayout by bindView(R.id.refresh_layout)
    private val mTvCar: AppCompatTextView by bindView(R.id.tv_car)
    private val mTvHeadwear: AppCompatTextView by bindView(R.id.tv_headwear)
    private val mTvBubble: AppCompatTextView by bindView(R.id.tv_bubble)
    private val mTvWait: AppCompatTextView by bindView(R.id.tv_wait)
    private val mTvCombo: AppCompatTextView by bindView(R.id.tv_combo)
    private val mRvProduct: RecyclerView by bindView(R.id.rv_product)
    private val mTvDiamond: AppCompatTextView by bindView(R.id.tv_diamonds)
    private val mTvBean: AppCompatTextView by bindView(R.id.tv_beans)
    private val mIvBackpack: AppCompatImageView by bindView(R.id.iv_backpack)
    private val mScrollView: NestedScrollView by bindView(R.id.scroll_view)


    private lateinit var mDressViewModel: DressViewModel
    private lateinit var mAdapter: DressUpAdapter
    /**
     * Flat row list shared by the adapter and the span lookup. onDressListLoaded clears and
     * refills it, so positions in both stay in step.
     */
    private val dressUpList = ArrayList<DressUpList>()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DressUpActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dress_up
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mDressViewModel = ViewModelProviders.of(this)[DressViewModel::class.java]
        mAdapter = DressUpAdapter(false)
        // Item taps are routed through onItemClick, which reads the tapped row from the adapter's
        // data.
        mAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    onItemClick(adapter, view, position)
                }
    }

    override fun initViews() {

        XStatusBarHelper.applyStatusBarMargin(this, mViewStatusBar)
        mRefreshLayout.setOnRefreshListener { onRefresh() }
        mTvTitle.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
        val manager = GridLayoutManager(this, 3)
        mRvProduct.layoutManager = manager
        mAdapter.bindToRecyclerView(mRvProduct)
        // Header rows (itemType 1) take all 3 spans and form a full-width row, while other rows
        // take 1. For example, a category with 5 items gives a header row, then a row of 3 items
        // and a row of 2. The lookup indexes dressUpList directly, so it relies on that list
        // matching the adapter's rows.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (dressUpList[position].itemType == 1) 3 else 1
            }
        }
        mScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })

        bindClickListeners()
    }

    private fun updateBalance(response: BaseResponse<Account>) {
        // A failed response leaves the previous balance on screen.
        if (response.isSuccess) {
            val account = response.data
            mTvBean.text = account.bean.toString()
            mTvDiamond.text = account.jewel.toString()
        }
    }

    /**
     * The getter builds a new Observer each time it is read, so every observeUserAccount call
     * attaches a separate instance.
     */
    override val accountObserver: Observer<BaseResponse<Account>>
        get() = Observer { response ->
            updateBalance(response)
        }

    override fun showDressUpInfo(data: DressUpList) {
        showDressInfo(data)
    }

    private val dressListObserver: Observer<BaseResponse<List<DressUp>>>
        get() = Observer { response -> onDressListLoaded(response) }

    private fun onDressListLoaded(response: BaseResponse<List<DressUp>>) {
        // The refresh spinner is stopped before the success check, so it ends on failure too;
        // dismissLoading below likewise runs in both cases.
        mRefreshLayout.isRefreshing = false
        if (response.isSuccess) {
            val list = response.data
            dressUpList.clear()
            for (i in list.indices) {
                val dressUp = list[i]
                // Each category's items are preceded by a header row of type 1 that carries the
                // category.
                dressUpList.add(DressUpList(1, dressUp.category))
                // Caps each category at six items. A category of 9 items shows 6, and one of 4
                // shows all 4; the full list is reached by tapping the header.
                val len = if (dressUp.list.size <= 6) dressUp.list.size else 6
                for (j in 0 until len) {
                    dressUpList.add(dressUp.list[j])
                }
            }
            // Passes dressUpList itself to the adapter; the span lookup reads positions from this
            // same list.
            mAdapter.setNewData(dressUpList)
        }
        dismissLoading()
    }

    override fun loadData() {
        super.loadData()
        // The loading indicator shown here is dismissed in onDressListLoaded.
        showDefaultLoading()
        observeDressList()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Repeated quick taps are dropped, based on AntiShakeUtil's check against the grid view.
        if (AntiShakeUtil.isFastClick(mRvProduct)) {
            return
        }
        val data = mAdapter.data[position] as DressUpList
        // Type 0 is a single item and opens its info dialog. Any other type, that is the category
        // header, opens the full list for that category.
        if (data.getItemType() == 0) {
            showDressInfo(data)
        } else {
            DressUpMoreActivity.start(this, DressUpMoreActivity.typeCategory, data.getCategory())
        }
    }

    private fun onRefresh() {
        // Refresh only re-requests the dress list; the account balance is not reloaded here.
        observeDressList()
    }

    //滑动改变顶部状态栏颜色
    private fun onScrolled(
            v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int,
            oldScrollY: Int
    ) {
        // Alpha is the scroll distance divided by the tab container's height. With a 200 px
        // container, scrolling 100 px gives 0.5 and scrolling 200 px gives 1.
        val threshold = mTabContainer.measuredHeight
        val alpha = Math.abs(scrollY).toFloat() / threshold
        mViewStatusBar.alpha = alpha
        mTopBarBac.alpha = alpha
    }

    private fun showDressInfo(dressUpList: DressUpList) {
        val dialog = DressUpInfoDialog(dressUpList)
        dialog.show(supportFragmentManager, "info_dialog")
    }

    private fun bindClickListeners() {
        // The back button is looked up with a null-safe call, so a layout without iv_back just
        // gets no handler.
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        mIvBackpack.setOnClickListener { openBackpack() }
        mTvBean.setOnClickListener { openTaskCenter() }
        mTvDiamond.setOnClickListener { openWallet() }
        // Each category tab opens DressUpMoreActivity filtered by its own type constant.
        mTvCar.setOnClickListener {
            DressUpMoreActivity.startWithType(
                    this, DressUpMoreActivity.typeCar
            )
        }
        mTvHeadwear.setOnClickListener {
            DressUpMoreActivity.startWithType(
                    this, DressUpMoreActivity.typeHeadbox
            )
        }
        mTvBubble.setOnClickListener {
            DressUpMoreActivity.startWithType(
                    this, DressUpMoreActivity.typeBubble
            )
        }
        mTvCombo.setOnClickListener {
            DressUpMoreActivity.startWithType(
                    this, DressUpMoreActivity.typeCombo
            )
        }
        mTvWait.setOnClickListener { }
    }

    private fun observeDressList() {
        mDressViewModel.fetchMainDressList().observe(this, dressListObserver)
    }
}
