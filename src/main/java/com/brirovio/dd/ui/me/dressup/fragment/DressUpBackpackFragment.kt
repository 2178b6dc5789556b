/*
 * Shows the user's owned dress-up items for one category, chosen by the "type" argument, and lets
 * them turn items on or off. initData reads the type and creates the view models and adapter,
 * initViews wires the list, and lazyLoad starts the first fetch. Every list response goes through
 * handleListResponse, which replaces or appends rows or shows an empty or error view. A switch
 * toggle calls ShopViewModel and reloads the whole list on success. While registered with
 * EventBus, a DressCancelBuyEvent reopens the info dialog for its item.
 */
package com.brirovio.dd.ui.me.dressup.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.event.DressCancelBuyEvent
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.me.dressup.adapter.DressUpBackpackAdapter
import com.brirovio.dd.ui.me.dressup.dialog.DressUpInfoDialog
import com.brirovio.dd.ui.me.noble.activity.NobleActivity
import com.brirovio.dd.ui.me.vip.VipActivity
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.NetErrorView
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.DressViewModel
import com.brirovio.dd.vm.ShopViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DressUpBackpackFragment : LazyFragment() {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DressUpBackpackAdapter
    private lateinit var emptyView: EmptyView
    private lateinit var errorView: NetErrorView
    /**
     * Category code, replaced from the arguments in initData: 1 car, 2 headwear, 3 bubble, 4
     * combo. Any other value matches no branch when loading or switching.
     */
    private var type = 1
    private lateinit var dressViewModel: DressViewModel
    private lateinit var shopViewModel: ShopViewModel

    override fun getLayoutResId() = R.layout.fragment_dress_up_backpack

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // The !! throws if the fragment was created without arguments, so use newInstance. A
        // bundle without the "type" key gives 0, which loads no list.
        type = arguments?.getInt("type")!!
        dressViewModel = ViewModelProviders.of(this).get(DressViewModel::class.java)
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel::class.java)

        adapter = DressUpBackpackAdapter()
        adapter.setOnItemChildClickListener(createItemChildClickListener())
    }

    override fun initViews(rootView: View?) {
        if (rootView != null) {
            refreshLayout = rootView.findViewById(R.id.refresh_layout)
            recyclerView = rootView.findViewById(R.id.rv)
        }
        refreshLayout.setOnRefreshListener { onRefresh() }
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter comes from initData, so initData must run before this line.
        adapter.bindToRecyclerView(recyclerView)
        emptyView = EmptyView(context)
        errorView = NetErrorView(context)
        // The error view's retry button reloads the list as a full replace, the same as a
        // pull-to-refresh.
        errorView.setOnRefreshListener { onErrorRetry(it) }
    }

    override fun lazyLoad() {
        showLoading()
        observeByType(true)
    }

    /**
     * isRetry true replaces the adapter's rows. False appends them as a load-more page.
     */
    private fun observeByType(isRetry: Boolean) {
        when (type) {
            1 -> observeCarList(isRetry)
            2 -> observeHeadwearList(isRetry)
            3 -> observeBubbleList(isRetry)
            4 -> observeComboList(isRetry)
        }
    }

    private fun observeCarList(isRetry: Boolean) {
        dressViewModel.fetchMyCarList().observe(this, createResponseObserver(isRetry))
    }

    private fun observeHeadwearList(isRetry: Boolean) {
        dressViewModel.fetchMyHeadwearList().observe(this, createResponseObserver(isRetry))
    }

    private fun observeComboList(isRetry: Boolean) {
        dressViewModel.fetchMyComboList().observe(this, createResponseObserver(isRetry))
    }

    private fun observeBubbleList(isRetry: Boolean) {
        dressViewModel.fetchMyBubbleList().observe(this, createResponseObserver(isRetry))
    }

    private fun createResponseObserver(isRetry: Boolean): Observer<BaseResponse<List<DressUpList>>> {
        return Observer { response -> handleListResponse(isRetry, response) }
    }

    /**
     * With isRetry true, an empty or null list clears the rows and shows emptyView. A non-empty
     * list replaces the rows and turns off load-more if they do not fill the screen. With isRetry
     * false, an empty list ends load-more. A failed response clears the rows, shows errorView and
     * a long toast.
     */
    private fun handleListResponse(isRetry: Boolean, response: BaseResponse<List<DressUpList>>) {
        if (response.isSuccess) {
            val list = response.data
            if (isRetry) {
                if (list.isNullOrEmpty()) {
                    adapter.setNewData(null)
                    adapter.setEmptyView(emptyView)
                } else {
                    adapter.setNewData(list)
                    adapter.disableLoadMoreIfNotFullPage()
                }
            } else {
                if (!list.isNullOrEmpty()) {
                    adapter.addData(list)
                    adapter.loadMoreComplete()
                } else {
                    adapter.loadMoreEnd()
                }
            }
        } else {
            // The error view is set before the rows are cleared, so the cleared list shows it.
            adapter.setEmptyView(errorView)
            adapter.setNewData(null)
            ToastUtil.showLongToast(response.getLocalizedMessage())
        }
        // Runs for every outcome, so both the loading indicator and the refresh spinner stop.
        dismissLoading()
        refreshLayout.isRefreshing = false
    }

    private fun onRefresh() {
        observeByType(true)
    }

    private fun onErrorRetry(view: View) {
        observeByType(true)
    }

    private fun createItemChildClickListener(): BaseQuickAdapter.OnItemChildClickListener {
        return BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem gives null for a position outside the data, so stale clicks are ignored.
        val item = this.adapter.getItem(position) ?: return
        when (view.id) {
            R.id.preview_container, R.id.tv_obtain -> handleItemAction(item)
            // Asks for the opposite of the item's current state. isSelected is not changed here;
            // the new state comes back with the reload after a successful switch.
            R.id.switch_btn -> switchItemState(item, !item.isSelected, position)

        }
    }

    /**
     * Sends the user to the noble or VIP page when the item requires one,
     * otherwise shows the item details if it is valid.
     */
    private fun handleItemAction(item: DressUpList) {
        // The noble check comes first, so an item with both codes above 0 opens the noble page. An
        // invalid item with neither code does nothing.
        if (item.codeForNoble > 0) {
            openNobleCenter()
        } else if (item.codeForVip > 0) {
            openVipPage(item.codeForVip)
        } else {
            if (item.isValid) {
                showInfoDialog(item)
            }
        }
    }

    /**
     * Open Noble page
     */
    private fun openNobleCenter() {
        NobleActivity.start(requireContext())
    }

    /**
     * Open Vip page
     */
    private fun openVipPage(provideType: Int) {
        // Only 3002 selects tab index 1; any other code, for example 3001, opens tab 0.
        val index = if (provideType == 3002) 1 else 0
        startActivity(VipActivity.newIntent(context, index))
    }

    private fun switchItemState(item: DressUpList, willBeSelected: Boolean, adapterPosition: Int) {
        // Combo 6001 cannot be switched off. notifyItemChanged rebinds the row from its unchanged
        // item, so the switch goes back to on.
        if (type == 4 && item.code == 6001 && !willBeSelected) {
            ToastUtil.showShortToast(R.string.combo_default_close)
            adapter.notifyItemChanged(adapterPosition)
            return
        }
        // The category decides which ShopViewModel call performs the switch. Every call gets the
        // same item code and target state.
        val liveData = when (type) {
            1 -> shopViewModel.useCar(item.code, willBeSelected)

            2 -> shopViewModel.useHeadBox(item.code, willBeSelected)

            3 -> shopViewModel.useBubbles(item.code, willBeSelected)

            4 -> shopViewModel.useCombo(item.code, willBeSelected)

            else -> null
        }
        showLoading()
        liveData?.observe(this) {
            onSwitchResult(it)
        }
    }

    /**
     * On success the whole list is fetched again as a replace, so every row shows the server's
     * state. On failure the list stays as it was and the error goes out in a toast.
     */
    private fun onSwitchResult(response: BaseResponse<*>) {
        if (response.isSuccess) {
            dismissLoading()
            observeByType(true)
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false)
        }
    }

    private fun showInfoDialog(item: DressUpList) {
        val dialog = DressUpInfoDialog(item)
        dialog.show(childFragmentManager, "info_dialog")
    }

    /**
     * MAIN delivers the event on the main thread, so the dialog can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buyCancel(dressCancelBuyEvent: DressCancelBuyEvent) {
        showInfoDialog(dressCancelBuyEvent.data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * @param type the dress-up category shown by this fragment
         */
        fun newInstance(type: Int): DressUpBackpackFragment {
            // Stores the category under the "type" key that initData reads.
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = DressUpBackpackFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
