/*
 * Supplies anchor items to a planet-style view: each item is inflated from a layout and filled
 * with the anchor's avatar and name, taken by index from a list that callers fill directly. The
 * count and the reversed positions both come from that list's size, so changes to it show up in
 * later calls.
 */
package com.brirovio.dd.ui.discover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.soul.adapter.PlanetAdapter

/**
 * 主播适配器
 *
 */
class AnchorPlanetsAdapter : PlanetAdapter() {

    /**
     * Created empty on first use and filled from outside; the adapter only reads it.
     */
    val data: ArrayList<Anchor> by lazy {
        arrayListOf<Anchor>()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun onItemClick(v: View?, position: Int) {

    }

    override fun getReversedPosition(position: Int): Int {
        // Counts from the end and is one-based: with 5 anchors, position 0 gives 5 and position 4
        // gives 1.
        return data.size - position
    }

    override fun createItemView(context: Context?, position: Int, parent: ViewGroup?): View {
        val anchor: Anchor = data[position]
        // Inflated without attaching; the parent is passed only so the layout params resolve.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_anchor_planet, parent, false)
        val avatar: AppCompatImageView = itemView.findViewById(R.id.iv_avatar)
        val name: AppCompatTextView = itemView.findViewById(R.id.tv_name)

        ImageLoader.loadSized(avatar.context, anchor.userBase.avatar, R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, avatar)
        name.text = anchor.userBase.name
        return itemView
    }

}
