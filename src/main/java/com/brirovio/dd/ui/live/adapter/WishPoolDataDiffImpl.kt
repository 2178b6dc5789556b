/*
 * Compares wish pool gifts for list diffing: the same gid means the same item, and contents count
 * as equal when receive and wish counts match.
 */
package com.brirovio.dd.ui.live.adapter

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.brirovio.dd.data.model.WishPoolGift

class WishPoolDataDiffImpl(newList: List<WishPoolGift>) : BaseQuickDiffCallback<WishPoolGift>(newList) {

    override fun areContentsTheSame(oldItem: WishPoolGift, newItem: WishPoolGift): Boolean {
        return oldItem.receiveCount == newItem.receiveCount && oldItem.wishCount == newItem.wishCount
    }

    override fun areItemsTheSame(oldItem: WishPoolGift, newItem: WishPoolGift): Boolean {
        return oldItem.gid == newItem.gid
    }

    /**
     * The payload is the new item, with difference set to the received gain, e.g. 3 to 8 gives 5.
     */
    override fun getChangePayload(oldItem: WishPoolGift, newItem: WishPoolGift): Any {
        newItem.difference = newItem.receiveCount - oldItem.receiveCount
        return newItem
    }
}
