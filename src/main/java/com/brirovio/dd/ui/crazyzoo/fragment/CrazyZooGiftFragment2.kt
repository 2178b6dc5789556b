/*
 * Shows up to eight gifts in two fixed regions, land and ocean, each with three sub items and one
 * main item, and sends a gift when its tile is tapped. onGiftListLoaded resets selection and the
 * giftViews map, then setGiftInfo fills each slot and records which view shows which GiftInfo.
 * onRepeatLoaded later uses that map to add repeated amounts onto the matching tiles. A tile with
 * a sent amount is selected, and a region's main item also selects its region container. The first
 * gift shows a bobbing price hint once per fragment instance, which resetPriceAnim hides after
 * repeats load or a gift is sent, and a send sound is loaded at construction, played on each tap
 * and released in onDestroyView.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import com.brirovio.dd.ktex.loadImageWithPlaceholder
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHelper
import com.brirovio.dd.data.model.crazyzoo.CrazyZooRepeat
import com.brirovio.dd.data.model.crazyzoo.GiftInfo
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.crazyzoo.CrazyZooTextView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.SoundUtil

class CrazyZooGiftFragment2: BaseCrazyZooGiftFragment() {
    /**
     * Holds only the latest price animator; onDestroyView and resetPriceAnim cancel through it.
     */
    private var priceAnimator: ObjectAnimator? = null
    /**
     * Set once the hint starts on slot 0 and never cleared, so later list loads in this instance
     * show no hint.
     */
    private var priceAnimStarted = false
    private lateinit var landContainer: View
    private lateinit var landItemSub1: View
    private lateinit var landItemSub2: View
    private lateinit var landItemSub3: View
    private lateinit var landItem: View
    private lateinit var oceanContainer: View
    private lateinit var oceanItemSub1: View
    private lateinit var oceanItemSub2: View
    private lateinit var oceanItemSub3: View
    private lateinit var oceanItem: View
    //地区按钮根据点击映射关系
    private val  giftViews = HashMap<GiftInfo, View>()
    override fun getLayoutResId(): Int  = R.layout.fragment_crazy_zoo_gift2_layout

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        rootView?.let {view->
           // 排行
            val llRank = view.findViewById<LinearLayoutCompat>(R.id.ll_rank)
            this.llRank = llRank
            landContainer = view.findViewById<View>(R.id.land_bg)
            landItemSub1 = view.findViewById<View>(R.id.land_item_sub1)
            landItemSub2 = view.findViewById<View>(R.id.land_item_sub2)
            landItemSub3 = view.findViewById<View>(R.id.land_item_sub3)
            landItem = view.findViewById<View>(R.id.land_item)
            // The two main items start with no bg_container background; deselectAll still toggles
            // that view's selected state.
            landItem .findViewById<View>(R.id.bg_container).setBackgroundResource(0)

            oceanContainer = rootView.findViewById<View>(R.id.ocean_bg)
            oceanItemSub1 = rootView.findViewById<View>(R.id.ocean_item_sub1)
            oceanItemSub2 = rootView.findViewById<View>(R.id.ocean_item_sub2)
            oceanItemSub3 = rootView.findViewById<View>(R.id.ocean_item_sub3)
            oceanItem = rootView.findViewById<View>(R.id.ocean_item)
            oceanItem.findViewById<View>(R.id.bg_container).setBackgroundResource(0)
        }

    }



    override fun onDestroyView() {
        // Cancelled before super so the cancel listener hides the price layout while the view
        // still exists.
        priceAnimator?.cancel()
        priceAnimator = null
        super.onDestroyView()
        SoundUtil. release()
    }
    // ---------------- update render -----------------
    override fun onGiftListLoaded(gifts: List<GiftInfo>) {
        // Clearing giftViews first keeps views of the previous list from matching repeat gifts.
        deselectAll()
        // Index picks the slot: 0-2 land subs, 3 land main, 4-6 ocean subs, 7 ocean main. Gifts
        // past index 7 get no view, and with fewer than eight gifts the remaining slots keep their
        // previous contents.
        for (index in 0 until gifts.size) {
                when (index) {
                   0->{
                       setGiftInfo(gifts[index], landItemSub1,index)
                   }
                   1->{
                       setGiftInfo(gifts[index], landItemSub2,index)
                   }
                    2->{
                        setGiftInfo(gifts[index], landItemSub3,index)
                    }
                    3->{
                        setGiftInfo(gifts[index], landItem,index)
                    }
                    4->{
                        setGiftInfo(gifts[index], oceanItemSub1,index)
                    }
                    5->{
                        setGiftInfo(gifts[index], oceanItemSub2,index)
                    }
                    6->{
                        setGiftInfo(gifts[index], oceanItemSub3,index)
                    }
                    7->{
                        setGiftInfo(gifts[index], oceanItem,index)
                    }

           }
        }
    }

    override fun onRepeatLoaded(repeat: CrazyZooRepeat?) {
        super.onRepeatLoaded(repeat)
        repeat?.let {
            val gifts = it.giftInfos
            // 显示重复礼物
            for (i in 0 until gifts.size) {
                val repeatGift = gifts[i]
                for ((key, value) in giftViews.entries) {
                    if (repeatGift == key) {
                        var repeatGiftInfo = key
                        var repeatGiftView = value
                        mergeGiftAmount(repeatGift, repeatGiftInfo, repeatGiftView)
                        repeatGiftView.isSelected = true
                    }
                }
            }
            resetPriceAnim()

        }

    }

    private fun resetPriceAnim(){
        // Hides the price layout on every mapped tile and cancels the animator, whose cancel
        // listener also hides its own layout; any exception is recorded to Crashlytics instead of
        // thrown. priceAnimStarted stays true, so the hint does not return.
        try{
            for ((key, value) in giftViews.entries) {
                 var priceLayout = value.findViewById<LinearLayoutCompat>(R.id.ll_price)
                priceLayout.visibility = View.GONE
            }
            priceAnimator?.cancel()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onGiftSent(giftInfo: GiftInfo, result: GiftSend?) {
        // 请求成功后处理UI
        resetPriceAnim()
    }

    // Helper to clear selection across all item views
    private fun deselectAll() {
        //地区按钮根据点击映射关系
         giftViews.clear()
        // Resets the region containers and each slot's bg_container; the item view's own selected
        // state is set later by setGiftInfo.
        landContainer.isSelected  = false
        landItemSub1 .findViewById<View>(R.id.bg_container).isSelected = false
        landItemSub2 .findViewById<View>(R.id.bg_container).isSelected = false
        landItemSub3 .findViewById<View>(R.id.bg_container).isSelected = false
        landItem .findViewById<View>(R.id.bg_container).isSelected = false
        oceanContainer  .isSelected = false
        oceanItemSub1 .findViewById<View>(R.id.bg_container).isSelected = false
        oceanItemSub2 .findViewById<View>(R.id.bg_container).isSelected = false
        oceanItemSub3 .findViewById<View>(R.id.bg_container).isSelected = false
        oceanItem .findViewById<View>(R.id.bg_container).isSelected = false

    }
    private fun setGiftInfo(gift: GiftInfo?, itemView: View?,index: Int?) {
        // A null view or gift leaves the slot untouched and out of giftViews.
        itemView?:return
        gift?.let {giftInfo ->
            val bgContainer = itemView.findViewById<View>(R.id.bg_container)
            val img = itemView.findViewById<AppCompatImageView>(R.id.iv)
            //创造动画
            val ivAnim = createPulseAnimator(img)
            val llDiamonds = itemView.findViewById<LinearLayoutCompat>(R.id.ll_diamonds)
            val diamondsAnim = createPulseAnimator(llDiamonds)
            val icDiamonds =  itemView.findViewById<View>(R.id.iv_diamonds) as AppCompatImageView
            val tvDiamonds =  itemView.findViewById<View>(R.id.tv_gift_diamonds) as AppCompatTextView
            val flTimesContainer =  itemView.findViewById<FrameLayout>(R.id.fl_times_container)
            var tvTimes =  itemView.findViewById<CrazyZooTextView>(R.id.tv_times)
            val llPrice =  itemView.findViewById<LinearLayoutCompat>(R.id.ll_price)
            val tvPrice =  itemView.findViewById<TextView>(R.id.tv_price)

            //字体加粗倾斜
            tvTimes.setTypeFace(GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface)
            img.loadImageWithPlaceholder(context, giftInfo.imgUrl, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
            tvTimes.text = "x"+giftInfo.multipleV2
            // A zero or negative amount means the gift has not been sent yet, so the tile shows
            // the Send label without a diamond icon.
            if(giftInfo.amount <= 0){
                //送出前
                tvDiamonds.text = getString(R.string.Send)
                icDiamonds.visibility = View.GONE
                itemView.isSelected = false
            }else{
                //送出后
                tvDiamonds.text = NumberFormater.formatWithK(giftInfo.amount)
                icDiamonds.visibility = View.VISIBLE
                itemView.isSelected = true
                // Only the main items change their region container here.
                selectContainerFor(itemView)
            }
            // Only slot 0 can show the hint, and only on the first bind that reaches it.
            if(index!= null && index == 0 && !priceAnimStarted  ){
               //第0个礼物显示价格提示动画,只显示一次
                llPrice.visibility = View.VISIBLE
                startPriceAnim(llPrice)
                priceAnimStarted = true
            }else{
                llPrice.visibility = View.GONE
            }
            tvPrice.text = giftInfo.price.toString()
             val multipleV2 = giftInfo.multipleV2
             // The bubble in the times container is chosen by CrazyZooHelper from multipleV2.
             CrazyZooHelper.setV2Bubble(
                multipleV2,
                flTimesContainer
            )
            // The listener captures the views and animators of this bind; rebinding replaces it.
            itemView.setOnClickListener { v->
                onGiftClick(this,
                    giftInfo,
                    tvDiamonds,
                    bgContainer,
                    ivAnim,
                    diamondsAnim,
                    itemView,
                    icDiamonds,
                    v)
            }
                //收集点击按钮与数据映射
            giftViews.put(giftInfo,itemView)
        }
    }

    // Create a small pulse animation for gift views
    private fun createPulseAnimator(view: View): ObjectAnimator {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f)
        )
        // Over 200 ms the view shrinks to 90% and returns to full size.
        anim.duration = 200
        return anim
    }

    // Merge repeated gift amounts into existing item
    private fun mergeGiftAmount(src: GiftInfo?, dst: GiftInfo?, itemView: View?) {
        // With a null source or target nothing is merged or shown.
        src ?: return
        dst ?: return
        selectContainerFor(itemView)
        // The target is the map key itself, mutated in place, so a second repeat load before a new
        // list load adds onto the already merged total.
        dst.amount += src.amount
        itemView?.let {
            var icDiamonds =  it.findViewById<View>(R.id.iv_diamonds) as AppCompatImageView
            var tvDiamonds =  it.findViewById<View>(R.id.tv_gift_diamonds) as AppCompatTextView
            icDiamonds.visibility = View.VISIBLE
            tvDiamonds.text = NumberFormater.formatWithK(dst.amount)
        }
    }

    private fun selectContainerFor(item: View?) {

        item?.let {
            // Sub items never select a region container; only the land and ocean main items do.
            if(it == landItem ){
                landContainer.isSelected = true
            }else if (it == oceanItem){
                oceanContainer.isSelected = true
            }
        }
    }

    private fun startPriceAnim( llPrice: LinearLayoutCompat) {
        llPrice.visibility = View.VISIBLE
        // Moves the layout from 0 up 3 dp and back every 500 ms, repeating until cancelled.
        priceAnimator = ObjectAnimator.ofFloat(llPrice, "translationY", 0f, -DensityUtil.dpToPx(3).toFloat(), 0f)
        priceAnimator?.apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 500
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Cancelling, from resetPriceAnim or onDestroyView, is what hides the hint.
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    llPrice.visibility = View.GONE
                }
            })
        }

        priceAnimator?.start()
    }




    private fun onGiftClick(
        mContext: CrazyZooGiftFragment2, gift: GiftInfo, tvGiftDiamonds: AppCompatTextView,bgContainer:View, ivAnim: ObjectAnimator,
        diamondsAnim: ObjectAnimator , card: View, icDiamonds: AppCompatImageView ,
        v: View?

    ) {
        // onSendGift is inherited; on success the region container is selected and the diamond
        // icon shown.
        mContext.onSendGift(
            gift, tvGiftDiamonds,bgContainer,
            listener = object : IOnSendGiftListener {
                override fun onSuccess() {
                    mContext.selectContainerFor(card)
                    icDiamonds.visibility = View.VISIBLE

                }
            }

        )
        // The pulse animations and sound run right after onSendGift returns, without waiting for
        // onSuccess.
        ivAnim.start()
        diamondsAnim.start()
        SoundUtil.playSound()
    }

    companion object {
        /**
         * Stores tid and lid in the arguments bundle so they are present whenever the fragment is
         * created through this method.
         */
        fun newInstance(tid: Long, lid: Long): CrazyZooGiftFragment2 {
            val args = Bundle()
            args.putLong("tid", tid)
            args.putLong("lid", lid)
            val fragment = CrazyZooGiftFragment2()
            fragment.arguments = args
            return fragment
        }
    }
    init {
        // Runs on every construction, matching the release in onDestroyView.
        SoundUtil.loadSound(R.raw.send_gift)
    }
}
