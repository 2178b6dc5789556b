/*
 * Shows the hourly received-gift ranking for a live room on top of the anchor rank list, setting
 * its rank type before the parent setup and handing each non-null page of thirty to onRankLoaded.
 */
package com.brirovio.dd.ui.live.dialog.rank.anchor

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.vm.GiftViewModel

class LiveSubHourRankFragment : LiveSubAnchorRankFragment() {

    companion object {
        fun newInstance(liveId: Long,
                        anchorId: Long,
                        time: String): LiveSubHourRankFragment {

            val arg = Bundle()
            arg.putLong("live_id", liveId)
            arg.putLong("anchor_id", anchorId)
            arg.putString("time_type", time)
            // Arguments go in a Bundle so they come back when the system re-creates the fragment.
            return LiveSubHourRankFragment().apply { arguments = arg }
        }
    }

    override fun initData(arg: Bundle?) {
        // Assigned before super.initData so the value is already set while the parent setup runs.
        rankType = 1
        super.initData(arg)
    }

    override fun loadData() {
        // Set on every load, just before the fetch that reads it.
        pageSize = 30
        val liveData = (viewModel as GiftViewModel)
                .fetchReceivedGiftHourRanks(liveId, page, pageSize)
        // Null responses are dropped, so onRankLoaded only ever receives a non-null result.
        liveData.observe(this, Observer { r -> r?.let { onRankLoaded(it) } })
    }

    override fun createViewModel(): ViewModel {
        return ViewModelProviders.of(this).get(GiftViewModel::class.java)
    }
}
