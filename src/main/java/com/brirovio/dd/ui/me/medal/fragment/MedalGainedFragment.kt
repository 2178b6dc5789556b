/*
 * Shows a three-column grid of medals of one type and opens the medal's detail screen when one is
 * tapped. The type comes from the arguments that newInstance sets, with "ALL" as the fallback.
 * initData reads the type and sets the tap handler, initViews binds the grid to the adapter, and
 * lazyLoad asks the view model for the list and fills the adapter. The response total is passed up
 * only when the type is "ALL" and the host activity is MyMedalActivity.
 */
package com.brirovio.dd.ui.me.medal.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.me.medal.activity.MedalDetailActivity
import com.brirovio.dd.ui.me.medal.activity.MyMedalActivity
import com.brirovio.dd.ui.me.medal.adapter.MedalAdapter
import com.brirovio.dd.vm.MedalViewModel

/**
 * 按类型展示勋章, 类型 ALL 为全部
 */
class MedalGainedFragment : LazyFragment() {
    companion object {
        /**
         * Stores the type under the "type" key, which initData reads back.
         */
        fun newInstance(type: String): MedalGainedFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            return MedalGainedFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Kept when there are no arguments or no "type" entry.
     */
    private var type: String = "ALL"

    private lateinit var recyclerView: RecyclerView
    private val adapter: MedalAdapter by lazy { MedalAdapter(this) }
    /**
     * Built on first use and scoped to this fragment through ViewModelProviders.of(this).
     */
    private val viewModel: MedalViewModel by lazy {
        ViewModelProviders.of(this).get(MedalViewModel::class.java)
    }

    override fun getLayoutResId() = R.layout.fragment_medal_gained_layout

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // getString with a default gives "ALL" when the key is missing, so the !! does not
            // fail in that case.
            type = it.getString("type", "ALL")!!
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // A null item is ignored, so tapping it does nothing.
            item?.let {
                MedalDetailActivity.start(requireContext(), item.labelKey)
            }
        }
    }

    override fun initViews(view: View?) {
        view?.let {
            recyclerView = it.findViewById(R.id.rv)
        }
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter.bindToRecyclerView(recyclerView)
    }

    override fun lazyLoad() {
        // The fragment is the lifecycle owner, so updates stop when its lifecycle ends. Each call
        // makes a new request and adds a new observer.
        viewModel.getMedalList(type).observe(this, Observer { response ->
            response?.run {
                // A failed response or null data leaves the grid unchanged, and no error is shown.
                if (response.isSuccess()){
                    response.data?.let {
                        adapter.setNewData(response.data!!.list)
                        val parent = activity
                        // Only the "ALL" tab reports a total, so the activity's count reflects
                        // every medal and not one type.
                        if (type == "ALL" && parent is MyMedalActivity) {
                            parent.setTotalMedals(response.data!!.total)
                        }
                    }
                }
            }
        })
    }

}
