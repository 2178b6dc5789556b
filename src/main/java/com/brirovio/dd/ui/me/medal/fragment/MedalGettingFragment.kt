/*
 * Lists medals that are still in progress in a three-column grid. It takes the list ready-made
 * from its arguments and does not load it. newInstance stores the list as parcelables under
 * "data". initData registers with the default EventBus, restores that list and sets a tap handler
 * that opens the medal details. initViews binds the grid, and loadData hands the list to the
 * adapter. A MedalDownloadEvent makes the grid redraw on the main thread, and onDestroy
 * unregisters from the bus.
 */
package com.brirovio.dd.ui.me.medal.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.Medal
import com.brirovio.dd.event.MedalDownloadEvent
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.me.medal.activity.MedalDetailActivity
import com.brirovio.dd.ui.me.medal.adapter.MedalInProgressAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedalGettingFragment : BaseFragment() {
    companion object {
        /**
         * Medal must be Parcelable for putParcelableArrayList to accept the list.
         */
        fun newInstance(userMedalProgress: ArrayList<Medal>): MedalGettingFragment {
            val medalGettingFragment = MedalGettingFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("data", userMedalProgress)
            medalGettingFragment.arguments = bundle
            return medalGettingFragment
        }
    }

    private lateinit var recyclerView: RecyclerView

    /**
     * Stays empty until initData replaces it with the list from the arguments.
     */
    private var medals = arrayListOf<Medal>()

    private val adapter: MedalInProgressAdapter by lazy {
        MedalInProgressAdapter(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_medal_getting_layout

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole life.
        EventBus.getDefault().register(this)

        arguments?.let {
            // The !! throws if the arguments have no "data" list, so the fragment must be created
            // through newInstance.
            medals = it.getParcelableArrayList("data")!!
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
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

    override fun loadData() {
        // Shows the list captured in initData, and nothing is fetched.
        adapter.setNewData(medals)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun medalDownloadSuccessful(event: MedalDownloadEvent) {
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
