/*
 * Anchor ranking by hot value, with rankType 3. It fetches the list for anchorId through
 * LiveViewModel.fetchHotRank and passes each non-null response to the base onRankLoaded, which
 * fills the header, list and pinned row.
 */
package com.brirovio.dd.ui.live.dialog.rank.anchor

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.LiveAnchorRank
import com.brirovio.dd.vm.LiveViewModel

class LiveSubHotRankFragment : LiveSubAnchorRankFragment() {
    override fun initData(bundle: Bundle?) {
        // hot value ranking
        rankType = 3
        super.initData(bundle)
    }

    override fun loadData() {
        (viewModel as LiveViewModel)
                .fetchHotRank(anchorId).observe(this, Observer { response: BaseResponse<LiveAnchorRank>? ->
            if (response != null) {
                // Null emissions are skipped, so the previously bound ranks remain.
                onRankLoaded(response)
            }
        })
    }

    /**
     * Returns a LiveViewModel scoped to this fragment, matching the cast in loadData.
     */
    override fun createViewModel(): ViewModel {
        return ViewModelProviders.of(this).get<LiveViewModel>(LiveViewModel::class.java)
    }

    companion object {
        /**
         * Uses the same argument keys that the base initData reads back into liveId, anchorId and
         * timeType.
         */
        fun newInstance(liveId: Long, anchorId: Long, time: String): LiveSubHotRankFragment {
            val bundle = Bundle()
            bundle.putLong("live_id", liveId)
            bundle.putLong("anchor_id", anchorId)
            bundle.putString("time_type", time)
            val fragment = LiveSubHotRankFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
