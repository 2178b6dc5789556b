/*
 * Adapts string items to banner pages: the subclass supplies each page's view through
 * createItemView, and every holder wraps that view.
 */
package com.brirovio.dd.loader

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

abstract class BaseBannerAdapter(val context: Context, data: List<String>) :
    BannerAdapter<String, BaseBannerAdapter.BannerViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        return BannerViewHolder(createItemView())
    }

    abstract fun createItemView(): View

    class BannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * createItemView must return an AppCompatImageView, or this cast throws
         * ClassCastException.
         */
        val imageView: AppCompatImageView = itemView as AppCompatImageView
    }
}
