/*
 * Shows the per-round detail of one history entry in a four-column grid. newInstance stores the
 * date and id in the arguments. initData reads them back and creates the adapter and the view
 * model, and initViews attaches the adapter to the RecyclerView. loadData requests the detail and
 * fills the grid, so it needs the adapter and the arguments set up first.
 */
package com.brirovio.dd.ui.crazyzoo.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHelper
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.crazyzoo.CrazyZooTextView
import com.brirovio.dd.ui.crazyzoo.adapter.CrazyZooHistoryDetailAdapter
import com.brirovio.dd.vm.CrazyZooViewModel

class CrazyZooHistoryDetailDialog : BaseCrazyZooDialog() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_crazy_zoo_history_detail_layout
    }

    private val tvNum: CrazyZooTextView by bindView(R.id.tv_num)
    private val rv: RecyclerView by bindView(R.id.rv)


    private var adapter: CrazyZooHistoryDetailAdapter? = null
    private lateinit var viewModel: CrazyZooViewModel

    private var date: String = ""
    private var historyId: Int = 0

    /**
     * super is not called, so this dialog never registers with the event bus and ignores
     * CrazyZooCloseEvent.
     */
    override fun initData(savedInstanceState: Bundle?) {

        arguments?.let {
            date = it.getString("date", "")
            // Missing arguments leave date empty and historyId 0, and these values are sent to the
            // request as they are.
            historyId = it.getInt("id")
        }

        adapter = CrazyZooHistoryDetailAdapter()
        viewModel = ViewModelProviders.of(this)[CrazyZooViewModel::class.java]
    }

    override fun initViews(view: View) {
        rv.layoutManager = GridLayoutManager(requireContext(), 4)
        adapter?.bindToRecyclerView(rv)

        // The base close listener is not installed because super is not called, so closing here
        // posts no close event and other Crazy Zoo dialogs stay open.
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        // historyId is also used as the round number shown in the header.
        CrazyZooHelper.setZooRound(historyId, tvNum)
        val data = viewModel.fetchHistoryDetail(date, historyId)
        data.observe(this, Observer {
            // A null or failed response leaves the grid's current data unchanged.
            if (it != null && it.isSuccess) {
                adapter?.setNewData(it.data)
            }
        })
    }

    companion object {

        fun newInstance(date: String, id: Int): CrazyZooHistoryDetailDialog {
            val dialog = CrazyZooHistoryDetailDialog()
            val bundle = Bundle()
            bundle.putString("date", date)
            bundle.putInt("id", id)
            dialog.arguments = bundle
            return dialog
        }
    }
}
