/*
 * Anchor ranking by free gift score, with rankType 2. It fetches the list for anchorId through
 * LiveItemsViewModel.fetchFreeGiftRankList and passes each non-null response to the base
 * onRankLoaded, which fills the header, list and pinned row.
 */
package com.brirovio.dd.ui.live.dialog.rank.anchor

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.LiveAnchorRank
import com.brirovio.dd.vm.LiveItemsViewModel

class LiveSubFreeGiftRankFragment : LiveSubAnchorRankFragment() {
    override fun initData(bundle: Bundle?) {
        // free gift score ranking
        rankType = 2
        super.initData(bundle)
    }

    override fun loadData() {
        (viewModel as LiveItemsViewModel)
                .fetchFreeGiftRankList(anchorId).observe(this, Observer { response: BaseResponse<LiveAnchorRank>? ->
            if (response != null) {
                // Null emissions are ignored, so the previous ranks stay on screen.
                onRankLoaded(response)
            }
        })
    }

    /**
     * Scoped to this fragment, so the cast in loadData always sees a LiveItemsViewModel.
     */
    override fun createViewModel(): ViewModel {
        return ViewModelProviders.of(this).get<LiveItemsViewModel>(LiveItemsViewModel::class.java)
    }

    companion object {
        /**
         * The argument keys match the ones the base initData reads. The time value is stored but
         * not read here.
         */
        fun newInstance(liveId: Long, anchorId: Long, time: String): LiveSubFreeGiftRankFragment {
            val bundle = Bundle()
            bundle.putLong("live_id", liveId)
            bundle.putLong("anchor_id", anchorId)
            bundle.putString("time_type", time)
            val fragment = LiveSubFreeGiftRankFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
