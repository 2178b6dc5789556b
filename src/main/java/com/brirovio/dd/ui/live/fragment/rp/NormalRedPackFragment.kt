/*
 * Shows a vertical list of red pack price options and passes the data and the selection through to
 * NormalRedPackAdapter. The adapter is created in initData and bound to the RecyclerView in
 * initViews. The host supplies items through setData and reads the chosen one through
 * getSelectedPrice.
 */
package com.brirovio.dd.ui.live.fragment.rp

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RedPackPriceInfo
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.adapter.rp.NormalRedPackAdapter

class NormalRedPackFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NormalRedPackAdapter

    companion object {

        fun newInstance(): NormalRedPackFragment {
            val bundle = Bundle()
            val fragment = NormalRedPackFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_normal_rp_layout
    }

    override fun initData(bundle: Bundle?) {
        // Created here rather than in initViews, so setData and getSelectedPrice have an adapter
        // even before the view is bound.
        adapter = NormalRedPackAdapter()
    }

    override fun initViews(view: View?) {
        recyclerView = view!!.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
    }

    override fun loadData() {
    }

    /**
     * The result comes from the adapter and may be null, for example when nothing is selected.
     */
    fun getSelectedPrice(): RedPackPriceInfo? {
        return adapter.getSelectedItem()
    }

    fun setData(list: List<RedPackPriceInfo>) {
        // Replaces the whole list rather than appending to it.
        adapter.setNewData(list)
    }


}
