/*
 * Hourly ranking page. It supplies one "now" tab backed by LiveSubHourRankFragment for this live
 * room and anchor, plus the hour-rank rule URL from UrlManager. Tab layout and the rule dialog are
 * handled by LiveAnchorRankFragment.
 */
package com.brirovio.dd.ui.live.dialog.rank.anchor

import android.os.Bundle
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ui.base.LazyFragment

/**
 * anchor：小时榜 Fragment
 */
class LiveHourRankFragment : LiveAnchorRankFragment() {

    override fun createTitles(): Array<String> {
        return arrayOf(
            getString(R.string.now)
        )
    }

    override fun createFragments(): List<LazyFragment> {
        // liveId and anchorId are already set here because the base class reads the arguments
        // before calling this.
        return listOf(
            LiveSubHourRankFragment.newInstance(liveId, anchorId, "now")
        )
    }

    override fun getRuleUrl(): String? {
        return UrlManager.getInstance().getHourRankRuleUrl()
    }
    companion object {
        /**
         * Keys must match the ones read in LiveAnchorRankFragment.initData.
         */
        fun newInstance(liveId: Long, anchorId: Long, isAnchor: Boolean): LiveHourRankFragment {
            val args = Bundle().apply {
                putLong("live_id", liveId)
                putLong("anchor_id", anchorId)
                putBoolean("is_anchor", isAnchor)
            }
            return LiveHourRankFragment().apply {
                arguments = args
            }
        }

    }
}
