/*
 * Displays gifts in a four-column grid and connects it to the gift-sending and repeat handling
 * inherited from BaseCrazyZooGiftFragment. initData creates the adapter and its tap handler, and
 * initViews binds that adapter to the RecyclerView, so initData must run first. Loaded gift lists
 * replace the adapter's data, repeat results update the amounts shown per gift, and a tapped cell
 * passes its gift and position to onSendGift.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.crazyzoo.CrazyZooRepeat
import com.brirovio.dd.data.model.crazyzoo.GiftInfo
import com.brirovio.dd.ui.crazyzoo.adapter.CrazyZooGiftAdapter
import com.brirovio.dd.ui.widget.CrazyZooRepeatView

class CrazyZooGiftFragment : BaseCrazyZooGiftFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CrazyZooGiftAdapter

    companion object {
        fun newInstance(tid: Long, lid: Long) = CrazyZooGiftFragment().apply {
            arguments = Bundle().apply {
                putLong("tid", tid)
                putLong("lid", lid)
            }
        }
    }

    override fun getLayoutResId() = R.layout.fragment_crazy_zoo_gift_layout

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        adapter = CrazyZooGiftAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val giftInfo = adapter.data[position]!!
            onSendGift(giftInfo, adapter = adapter, index = position)
        }
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        if (view != null) {
            recyclerView = view.findViewById(R.id.rv)
            val repeatView = view.findViewById<CrazyZooRepeatView>(R.id.tv_repeat)
            // The repeat view goes into the inherited tvRepeat field, so the base class can drive
            // it.
            tvRepeat = repeatView
        }
        // When view is null, recyclerView is never assigned and this line throws.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        adapter.bindToRecyclerView(recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the adapter's sound together with the view.
        adapter.releaseSound()
    }

    override fun onGiftListLoaded(gifts: List<GiftInfo>) {
        adapter.setNewData(gifts)
    }

    override fun onRepeatLoaded(repeat: CrazyZooRepeat?) {
        super.onRepeatLoaded(repeat)
        repeat?.let {
            // A non-null repeat is assumed to carry giftInfos; if that list is null, the !!
            // throws.
            adapter.updateGiftAmounts(it.giftInfos!!)
        }
    }

    override fun onGiftSent(giftInfo: GiftInfo, send: GiftSend?) {
    }
}
