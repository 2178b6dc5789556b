/*
 * Shows a three-column grid of titles of one type and opens a detail dialog for a tapped title.
 * The type comes from the arguments, with "ALL" as the fallback. initData reads the type and sets
 * the tap handler, initViews binds the rv_titles grid, and lazyLoad fetches the list from the view
 * model. A loading indicator is shown before the request and dismissed on every emitted reply,
 * whether it succeeds or not. For "ALL" inside MyTitleActivity, the total count is passed up to
 * the activity.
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
import com.brirovio.dd.ui.me.medal.activity.MyTitleActivity
import com.brirovio.dd.ui.me.medal.adapter.MyTitleAdapter
import com.brirovio.dd.ui.me.medal.dialog.TitleDetailDialog
import com.brirovio.dd.vm.MedalViewModel

class MyTitleFragment : LazyFragment() {
    companion object {
        /**
         * Stores the type under the "type" key, which initData reads back.
         */
        fun newInstance(type: String): MyTitleFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            val myTitleFragment = MyTitleFragment()
            myTitleFragment.arguments = bundle
            return myTitleFragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private var type: String = "ALL"

    private val adapter: MyTitleAdapter by lazy { MyTitleAdapter() }
    private val viewModel: MedalViewModel by lazy {
        ViewModelProviders.of(this).get(MedalViewModel::class.java)
    }

    override fun getLayoutResId() = R.layout.fragment_my_title_layout

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // The default keeps "ALL" when the key is absent.
            type = it.getString("type", "ALL")!!
        }

        adapter.setOnItemClickListener { _, _, position ->
            val labelKey = adapter.data[position].labelKey
            val dialog = TitleDetailDialog.newInstance(labelKey)
            // Shown through the child fragment manager, so the dialog belongs to this fragment.
            dialog.show(childFragmentManager)
        }
    }

    override fun initViews(view: View?) {
        view?.let {
            recyclerView = it.findViewById(R.id.rv_titles)
        }
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter.bindToRecyclerView(recyclerView)
    }

    override fun lazyLoad() {
        // Paired with the dismissLoading after the response handling.
        showLoading()
        viewModel.getTitleList(type).observe(this, Observer {
            // A null response skips this block, but dismissLoading still runs because it sits
            // outside the block.
            response -> response?.run {
                if (response.isSuccess()){
                    // Inside this block, list and total are fields of the response data.
                    response.data?.run {
                        adapter.setNewData(list)

                        val parent = activity
                        // Only the "ALL" tab reports a total to the activity.
                        if (type == "ALL" && parent is MyTitleActivity) {
                            parent.setTotalTitles(total)
                        }
                    }
                }
            }
            // Runs for every emitted value, so a failed or empty reply still clears the indicator.
            dismissLoading()
        })
    }
}
