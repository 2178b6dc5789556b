/*
 * Supplies wish-pool gift rows to an AdapterView through the platform BaseAdapter, reusing a
 * recycled row view when one is passed in. Each row shows the gift's name and icon, a percentage
 * progress bar, and either a completion label or separate received and wanted numbers. setGifts
 * replaces the list and asks the view to redraw. poolId can be stored and replaced, but getView
 * does not read it.
 */
package com.brirovio.dd.ui.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.ImageLoader

/**
 * 愿望池
 */
class LiveWishAdapter2(private val context: Context, private var poolId: Long) :
        BaseAdapter() {

    /**
     * Null until setGifts is called; getCount treats null and empty alike and reports zero rows.
     */
    private var gifts: List<WishPoolGift>? = null


    fun setGifts(gifts: List<WishPoolGift>?) {
        this.gifts = gifts
        notifyDataSetChanged()
    }

    fun updatePoolId(poolId: Long) {
        this.poolId = poolId
    }

    override fun getCount(): Int {
        return if (gifts == null || gifts!!.isEmpty()) {
            0
        } else gifts!!.size

    }

    override fun getItem(position: Int): WishPoolGift? {
        // A null or empty list yields null; otherwise the position is indexed directly, so it must
        // be below getCount.
        return if (gifts.isNullOrEmpty()) {
            null
        } else gifts!![position]

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var resultView = convertView
        // Inflates only when there is no recycled view, so any field left untouched below keeps
        // the values of the row that view showed before.
        if (convertView == null) {
            resultView = LayoutInflater.from(context).inflate(R.layout.item_live_wish_2, parent, false)
        }
        resultView?.let {
            val wishName = it.findViewById<TextView>(R.id.tv_gift_name)
            val wishIcon = it.findViewById<ImageView>(R.id.iv_gift_icon)
            val tvComplete = it.findViewById<TextView>(R.id.tv_complete)
            val llGiftCount = it.findViewById<LinearLayoutCompat>(R.id.ll_gift_count)
            val tvNumerator = it.findViewById<TextView>(R.id.tv_gift_count)
            val tvDenominator = it.findViewById<TextView>(R.id.tv_gift_total)
            val progressBar = it.findViewById<ProgressBar>(R.id.progress_bar)

            gifts?.let { gifts ->
                val wishPoolGift = gifts[position]

                wishPoolGift?.let { wish ->
                    wishName.text = wish.name
                    ImageLoader.loadInto(it.context, wish.iconUrl, wishIcon)

                    // Completion needs exact equality; a received count above the wish count takes
                    // the else branch and shows the numbers. INVISIBLE rather than GONE keeps each
                    // hidden view's space, so rows stay aligned.
                    if (wish.receiveCount == wish.wishCount) {
                        tvComplete.visibility = View.VISIBLE  //已完成
                        llGiftCount.visibility = View.INVISIBLE
                    } else {
                        tvComplete.visibility = View.INVISIBLE //未完成
                        llGiftCount.visibility = View.VISIBLE
                        tvNumerator.text = wish.receiveCount.toString()
                        tvDenominator.text = "/" + wish.wishCount
                    }
                    // Integer percentage, truncated, e.g. 3 received of 8 wanted gives 300 / 8 =
                    // 37.
                    progressBar.progress = wish.receiveCount * 100 / wish.wishCount


                }
            }
        }

        // resultView is either the recycled view or a freshly inflated one, so it is set by this
        // point.
        return resultView!!
    }


}
