/*
 * A bottom sheet that offers a paged two-column grid of hot anchors to open instead of leaving.
 * onInit builds the view model and adapter, then bindViews attaches the adapter to the grid, and
 * loadData greets the user and starts the first fetch. Each fetch subscribes to a fresh
 * getHotAnchors result for this dialog's lifecycle. Load-more requests advance pageIndex and
 * derive offset from it. The buttons open a randomly chosen listed anchor or finish the host
 * activity.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.model.LiveHotData
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.GridItemDecoration2
import com.brirovio.dd.ui.widget.LastItemDecoration
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.AnchorViewModel

class LiveExitRoomDialog : BaseDialog() {
    private lateinit var tvName: AppCompatTextView
    private lateinit var ivClose: AppCompatImageView
    private lateinit var rv: RecyclerView
    private lateinit var adapter: HotLiveAdapter<Anchor>
    private lateinit var viewModel: AnchorViewModel
    private lateinit var tvEnterRoom: AppCompatTextView
    private lateinit var tvExit: AppCompatTextView
    /**
     * This is a zero-based page counter; loadNextPage sets offset to pageIndex times pageSize, so
     * index 2 requests offset 60.
     */
    private var pageIndex = 0
    private var pageSize = 30
    private var  offset = 0


    companion object {
        fun newInstance(): LiveExitRoomDialog {
            val args = Bundle()
            val fragment = LiveExitRoomDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getHeight(): Int {
        // The height is the screen height less 200 dp, which leaves that strip of the screen above
        // the sheet uncovered.
        return ScreenUtil.getScreenHeight(context) - DensityUtil.dpToPx(200)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_exit_room_layout
    }

    override fun onInit(arguments: Bundle?) {
        // The view model is scoped to this dialog, not to the host activity.
        viewModel = ViewModelProviders.of(this).get(AnchorViewModel::class.java)
        adapter = HotLiveAdapter(null)
        // When the adapter asks for more items, this advances to the next page.
        adapter.setOnLoadMoreListener { loadNextPage() }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // This opens the tapped anchor by its userBase uid; a null item is ignored.
                PageRouter.openLiveAnchor(context, this, it.userBase.uid)
            }
        }
        // Reading emptyView here creates the lazy view, which needs context, so this runs in
        // onInit and not at construction.
        adapter.emptyView = emptyView
    }

    override fun bindViews(view: View) {
        tvName = view.findViewById(R.id.tv_name)
        ivClose = view.findViewById(R.id.iv_close)
        rv = view.findViewById(R.id.rv)
        tvEnterRoom = view.findViewById(R.id.tv_fast_enter_room)
        tvExit = view.findViewById(R.id.tv_exit)
        // The grid has two columns, matching the column count of 2 passed to both decorations.
        rv.layoutManager = GridLayoutManager(context, 2)
        rv.addItemDecoration(GridItemDecoration2(DensityUtil.dpToPx(8), 2, false))
        rv.addItemDecoration(LastItemDecoration(DensityUtil.dpToPx(80), 2))
        // This needs the adapter built in onInit to exist already.
        adapter.bindToRecyclerView(rv)
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tvEnterRoom.setOnClickListener {
            val data = adapter.getData()
            if(data.size > 0) {
                // The index falls in 0 until size, so five anchors give an index from 0 to 4. A
                // null entry at that index does nothing and is not retried.
                val randomIndex = (0 until data.size).random()
                data[randomIndex]?.let {
                    PageRouter.openLiveAnchor(context, this, it.userBase.uid)
                }
            }
        }
        tvExit.setOnClickListener {
            // This finishes the whole host activity, not only the dialog.
            activity?.finish()
        }
    }

    override fun loadData() {
        UserManager.getInstance().user?.let {
            // The greeting is set only when UserManager holds a user; otherwise the layout's own
            // text stays.
            tvName.text = "Hi, ${it.name}"
        }
        // The first load is a refresh, and offset is still 0 because pageIndex starts at 0.
        fetchData(true)
    }

    private val emptyView: EmptyView by lazy {
        val view = EmptyView(context)
        view.layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.MATCH_PARENT
        )
        view.setGravity(Gravity.CENTER)
        view.setImg(R.drawable.ic_black_empty)
        view
    }

    private fun fetchData(isRefresh: Boolean) {
        // A failed or null response on load-more marks that load as failed so it can be retried.
        val observer = Observer<BaseResponse<LiveHotData>> { it ->
            if (it != null && it.isSuccess) {
                if (isRefresh) {
                    // A refresh that returns anchors clears the empty view's children and replaces
                    // the whole list.
                    if((it.data.anchors?.size ?: 0)>0) {
                        if (adapter.emptyView != null) {
                            (adapter.emptyView as ViewGroup).removeAllViews()
                        }
                        adapter.setNewData(it.data.anchors)
                        if(!TextUtils.isEmpty(it.localizedMessage)) {
                            ToastUtil.showLongToast(it.localizedMessage)
                        }
                    } else {
                        // A refresh with no anchors clears the list, so the adapter falls back to
                        // its empty view.
                        adapter.setNewData(null)
                    }
                } else {
                    if ((it.data.anchors?.size ?: 0) > 0) {
                        // The current list and the new page go through removeCommonAnchors before
                        // the page is appended.
                        LiveUtil.removeCommonAnchors(adapter.getData(), it.data.anchors)
                        adapter.addData(it.data.anchors)
                        adapter.loadMoreComplete()
                    } else {
                        // An empty page ends paging, so no further load-more requests follow.
                        adapter.loadMoreEnd()
                    }
                }
            } else if (!isRefresh) {
                // This rolls the counter back so the retry recomputes the same offset. For
                // example, a failure at pageIndex 1 returns it to 0, and the retry asks for offset
                // 30 again. A failed refresh leaves the list unchanged.
                pageIndex--
                adapter.loadMoreFail()
            }
        }
        // Each call observes a new result with a new observer tied to this dialog's lifecycle. The
        // two leading arguments are empty strings.
        viewModel.getHotAnchors("","",offset, pageSize).observe(this, observer)
    }

    private fun loadNextPage() {
        pageIndex++
        offset = pageIndex * pageSize
        fetchData(false)
    }
}
