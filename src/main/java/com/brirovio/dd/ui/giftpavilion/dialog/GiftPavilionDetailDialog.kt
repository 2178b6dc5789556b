/*
 * Shows a bottom-sheet dialog with one gift's pavilion progress for a given user, a ranking list,
 * and the viewer's own ranking row. newInstance packs the ids into arguments, which initArgs reads
 * back. initView wires the list, the collapsible rule panel and the buttons. loadData observes the
 * view model's rank result and passes it to three render methods, then caches it in rank. Send
 * actions either post LiveGiftDialogEvent with the cached gift or open
 * GiftPavilionConfirmSendDialog from the cached rank, so both rely on a load that has already
 * succeeded.
 */
package com.brirovio.dd.ui.giftpavilion.dialog

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GiftPavilionGift
import com.brirovio.dd.data.model.GiftPavilionRank
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.LiveGiftDialogEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.giftpavilion.adapter.GiftPavilionRankAdapter
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.GiftPavilionViewModel
import org.greenrobot.eventbus.EventBus

class GiftPavilionDetailDialog : BaseDialog() {

    companion object {
        /**
         * The bundle keys here must match the ones initArgs reads back, or the dialog falls back
         * to the zero and false defaults.
         */
        fun newInstance(liveId:Long,giftId:Long,userId:Long,fromUserInfo:Boolean): GiftPavilionDetailDialog {
            return GiftPavilionDetailDialog().apply {
                arguments = Bundle().apply {
                    putLong("live_id",liveId)
                    putLong("gid",giftId)
                    putLong("tid",userId)
                    putBoolean("form_userinfo",fromUserInfo)
                }
            }
        }
    }
    private var liveId=0L
    private var giftId=0L
    private var userId=0L
    private var fromUserInfo=false
    /**
     * Never changed in the shown code, so every request sends sort type 0 with the 30-item
     * pageSize.
     */
    private var sortType=0
    /**
     * Last successful response, kept so showConfirmSendDialog can read the viewer's own entry and
     * the gift after rendering.
     */
    private var rank:GiftPavilionRank?=null

    private val ivTopGift: AppCompatImageView by bindView(R.id.iv_top_gift)
    private val ivGift: AppCompatImageView by bindView(R.id.iv_gift)
    private val tvComplete: AppCompatTextView by bindView(R.id.tv_complete)
    private val ivBack: AppCompatImageView by bindView(R.id.iv_back)
    private val tvName: AppCompatTextView by bindView(R.id.tv_name)
    private val tvTotalCount: AppCompatTextView by bindView(R.id.tv_total_count)
    private val progressBar: ProgressBar by bindView(R.id.progress_bar)
    private val tvLighting: AppCompatTextView by bindView(R.id.tv_lighting_combo)
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)
    private val ruleContainer: View by bindView(R.id.rule_container)
    private val llRuleOpen: LinearLayoutCompat by bindView(R.id.ll_rule_open)
    private val ivRuleOpen: AppCompatImageView by bindView(R.id.iv_rule_open)
    private val rv: RecyclerView by bindView(R.id.rv)
    private val tvMeRank: AppCompatTextView by bindView(R.id.tv_me_rank)
    private val ivMeAvatar:AppCompatImageView by bindView(R.id.iv_me_avatar)
    private val tvMeName: AppCompatTextView by bindView(R.id.tv_me_name)
    private val tvLightCount: AppCompatTextView by bindView(R.id.tv_light_count)
    private val myselfContainer: View by bindView(R.id.myself_container)
    private val tvMyselfBtn:AppCompatTextView by bindView(R.id.tv_myself_btn)
    private val tvComboCount: AppCompatTextView by bindView(R.id.tv_combo_count)
    private val tvMeNaming: AppCompatTextView by bindView(R.id.tv_me_naming)
    private val emptyView: View by bindView(R.id.empty_view)

    /**
     * Starts true because the rule container is first laid out at its full height, which is then
     * captured as expandedHeight.
     */
    private var expanded=true
    private val collapsedHeight=DensityUtil.dpToPx(42)
    /**
     * Filled once by the global layout listener in initView and used as the tall end of both
     * height animators.
     */
    private var expandedHeight=0

    private var expandAnimator:ValueAnimator?=null
    private var collapseAnimator:ValueAnimator?=null

    private val adapter by lazy { GiftPavilionRankAdapter() }
    private var pageSize=30
    private var gift:GiftPavilionGift?=null

    override fun getThemeRes(): Int {
        return R.style.BottomDialog
    }

    /**
     * Fixed 560 dp sheet height, anchored to the bottom by getGravity.
     */
    override fun getDialogHeight(): Int {
        return DensityUtil.dpToPx(560)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_gift_pavilion_detail_layout
    }

    /**
     * Scoped to this dialog fragment, so the rank request and its LiveData live only as long as
     * the dialog.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(GiftPavilionViewModel::class.java)
    }

    private val ruleArrowAnimator by lazy {
        ValueAnimator.ofFloat(0f,180f).apply {
            duration=200
            interpolator=LinearInterpolator()
            addUpdateListener {
                val factor=animatedValue as Float
                // expanded is flipped before this starts, so expanding rotates the arrow from 180
                // to 0 and collapsing rotates it from 0 to 180; at factor 45 while expanding, the
                // rotation is 135.
                val rotation=if (expanded) 180F-factor else factor
                ivRuleOpen.rotation=rotation
            }
        }
    }

    override fun initArgs(bundle: Bundle?) {
        arguments?.let {
            liveId=it.getLong("live_id")
            giftId=it.getLong("gid")
            userId=it.getLong("tid")
            fromUserInfo=it.getBoolean("form_userinfo")
        }
        // Clicking a row opens that user's profile unless the entry is a mystery sender or hidden
        // names are enabled in the live room.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item=this@GiftPavilionDetailDialog.adapter.getItem(position)?:return@setOnItemClickListener
            if (item.isMystery||LiveHelper.getHideNameEnabled()) return@setOnItemClickListener
            startActivity(UserInfoActivity.createIntent(context,item.uid))
        }
    }

    override fun initView(view: View) {
        rv.layoutManager=LinearLayoutManager(context)
        rv.addItemDecoration(LinearItemDecoration2(1,DensityUtil.dpToPx(16)))
        adapter.bindToRecyclerView(rv)
        // Reads the rule container's natural height after its first layout, then removes the
        // listener so later height animations don't overwrite the captured value.
        ruleContainer.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                expandedHeight=ruleContainer.measuredHeight
                ruleContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        ivBack.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it,1000)){
                dismissAllowingStateLoss()
            }
        }
        llRuleOpen.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it,1000)) return@setOnClickListener
            // The flag flips before either animator starts, because both the arrow rotation and
            // getExpandAnimator read the new state.
            expanded=!expanded
            ruleArrowAnimator.start()
            getExpandAnimator()?.start()
        }

        tvBtn.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it,1000)) return@setOnClickListener
            postLiveGiftEvent()
        }
    }

    /**
     * Each direction's animator is built once and reused, so it keeps the heights it captured when
     * it was first created.
     */
    private fun getExpandAnimator():ValueAnimator?{
        if (expanded){
            if (expandAnimator==null) expandAnimator=createHeightAnimator(collapsedHeight,expandedHeight)
            return expandAnimator
        }
        if (collapseAnimator==null) collapseAnimator=createHeightAnimator(expandedHeight,collapsedHeight)
        return collapseAnimator
    }

    /**
     * Each frame writes the animated height into the container's layout params and assigns them
     * back, which makes the container lay out again at that height.
     */
    private fun createHeightAnimator(vararg values:Int):ValueAnimator{
        return ValueAnimator.ofInt(*values).apply {
            duration=200
            interpolator=LinearInterpolator()
            addUpdateListener {
                val layoutParams=ruleContainer.layoutParams
                layoutParams.height=animatedValue as Int
                ruleContainer.layoutParams=layoutParams
            }
        }
    }

    override fun loadData() {
        // Re-renders all three sections each time the LiveData emits.
        viewModel.getGiftRank(giftId,userId,pageSize,sortType).observe(this, Observer {
            // Failed or empty responses are ignored, leaving whatever was rendered before.
            if (it?.isSuccess!=true||it.data==null) return@Observer
            renderGiftSection(it.data)
            renderRanks(it.data)
            renderMyselfRank(it.data)
            // 排名缓存
            rank=it.data
        })
    }

    private fun renderGiftSection(rank:GiftPavilionRank?){
        if (rank==null) return
        // Without a gift, nothing in this section changes, and this.gift keeps its previous value,
        // which may be null.
        val gift=rank.gift?:return
        this.gift=gift
        tvName.text=gift.name
        ivTopGift.loadImage(context,gift.iconUrl)
        // A finished pavilion shows the gift icon and the complete label. The progress bar is made
        // INVISIBLE rather than GONE, so it still keeps its space.
        if (rank.isFinished){
            ivGift.visibility=View.VISIBLE
            tvComplete.visibility=View.VISIBLE
            progressBar.visibility=View.INVISIBLE
            ivGift.loadImage(context,gift.iconUrl)
        }else {
            tvTotalCount.visibility=View.VISIBLE
            progressBar.visibility=View.VISIBLE
            // Renders "current/target" with the current count highlighted in white.
            tvTotalCount.setHighlightText("${rank.current}/${rank.target}",rank.current.toString(),Color.parseColor("#FFFFFF"))
            // Percentage computed in float; for example, current 3 of target 12 gives 25.
            progressBar.progress=(rank.current.toFloat() / rank.target.toFloat() * 100).toInt()
            val distance=rank.target-rank.current
            // For the same example, the remaining count of 9 is formatted into the light-up hint.
            tvLighting.text=String.format(getString(R.string.send_gift_to_lightup),distance)
        }
        // The send button appears only when viewing another user's pavilion and the dialog was not
        // opened from a user profile.
        if (!isMyself()&&!fromUserInfo){
            tvBtn.visibility=View.VISIBLE
        }else{
            tvBtn.visibility=View.GONE
        }
    }

    private fun renderRanks(rank:GiftPavilionRank?){
        if (rank==null) return
        // An empty ranking clears the adapter and swaps the list for the empty view.
        if (rank.ranks.isEmpty()){
            emptyView.visibility=View.VISIBLE
            rv.visibility=View.GONE
            adapter.setNewData(null)
        }else {
            emptyView.visibility=View.GONE
            rv.visibility=View.VISIBLE
            adapter.setNewData(rank.ranks)
        }
    }

    private fun renderMyselfRank(rank:GiftPavilionRank?){
        // The viewer's own row is skipped on their own pavilion or when the response has no myself
        // entry.
        if (rank==null||isMyself()) return
        val myself=rank.myself?:return
        myselfContainer.visibility=View.VISIBLE
        ivMeAvatar.loadAvatar(context,myself.head)
        tvMeRank.text=myself.rankNum
        tvMeName.text=myself.name
        // When one-click light-up is allowed, the button shows the send count and opens the
        // confirm dialog. Otherwise it behaves like the top send button. The listener is replaced
        // on every render.
        if (myself.isCanRunOnece){
            tvComboCount.visibility=View.VISIBLE
            tvComboCount.text=getString(R.string.send)+myself.sendCount
            tvMyselfBtn.text=getString(R.string.ont_click_lightup)
            tvMyselfBtn.setOnClickListener {
                if (AntiShakeUtil.isFastClick(it,1000)) return@setOnClickListener
                showConfirmSendDialog()
            }
        }else{
            tvComboCount.visibility=View.GONE
            tvMyselfBtn.text=getString(R.string.send)
            tvMyselfBtn.setOnClickListener {
                if (AntiShakeUtil.isFastClick(it,1000)) return@setOnClickListener
                postLiveGiftEvent()
            }
        }
        // Finished and already named shows the naming label. Finished but not named shows the
        // distance to naming. Unfinished shows the distance to light-up. Each distance text uses
        // sendCount.
        if (rank.isFinished){
            if (myself.isNamed){
                tvLightCount.visibility=View.GONE
                tvMeNaming.visibility=View.VISIBLE
            }else{
                tvLightCount.visibility=View.VISIBLE
                tvMeNaming.visibility=View.GONE
                tvLightCount.text=getString(R.string.distance_naming)+myself.sendCount
            }
        }else{
            tvLightCount.visibility=View.VISIBLE
            tvMeNaming.visibility=View.GONE
            tvLightCount.text=getString(R.string.lightup_distance)+myself.sendCount
        }
        // From a user profile, the row is still shown, but without its action button.
        if (fromUserInfo){
            tvMyselfBtn.visibility=View.GONE
        }else {
            tvMyselfBtn.visibility=View.VISIBLE
        }
    }

    private fun isMyself():Boolean{
        // With no logged-in user, this returns false, so the dialog treats the pavilion as someone
        // else's.
        val uid=UserManager.getInstance().getUser()?.uid?:return false
        return userId==uid
    }

    private fun showConfirmSendDialog(){
        // Does nothing until loadData has cached a successful response.
        if (rank==null) return
        var count=1
        // One-click sends the viewer's own count shown on the button. Otherwise a single gift is
        // sent.
        if (rank!!.myself.isCanRunOnece) count=rank!!.myself.sendCount
        // Passes the live id, the pavilion owner, the cached gift and the chosen count to the
        // confirm dialog, shown as a child of this one.
        GiftPavilionConfirmSendDialog.newInstance(liveId,userId,rank!!.gift,count).showDialog(childFragmentManager)
    }

    private fun postLiveGiftEvent(){
        // Sends the cached gift to LiveGiftDialogEvent subscribers. The gift is null if no gift
        // section has been rendered yet.
        EventBus.getDefault().post(LiveGiftDialogEvent(true,gift))
    }
}
