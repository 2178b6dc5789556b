/*
 * Feed of video chat hosts with one extra entry row, switched by item type: 16 binds a
 * VideoChatData card and 32 binds a GameEnterData row with two shaking buttons and a matching
 * count. getDefItemViewType reads the type from the data, getLayoutId maps it to a layout, and
 * convert casts the item by the same type, so these three must agree. Clicks on the entry row go
 * to the IOnEnterCenterListener set by the caller, and clicks on a card's call button go through
 * the base adapter's child click mechanism. The two animators are adapter fields, shared across
 * binds rather than held per view holder.
 */
package com.brirovio.dd.ui.videochat.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brirovio.dd.R
import com.brirovio.dd.data.model.VideoChatData
import com.brirovio.dd.ktex.loadCoverImage
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter
import com.brirovio.dd.util.DensityUtil

@SuppressLint("CheckResult")
class VideoChatListAdapter<T : MultiItemEntity> :
    BaseLiveAdapter<T, BaseViewHolder>(null) {
    /**
     * Each animator is built only once, aimed at the view present on that first bind; later binds
     * cancel and restart that same animator.
     */
    private var gameCenterAnimator: ObjectAnimator? = null
    private var matchAnimator: ObjectAnimator? = null
    private var enterCenterListener: IOnEnterCenterListener? = null

    /**
     * Any type other than 32, including unknown ones, falls back to the video chat card layout.
     */
    private fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            16 -> R.layout.video_chat_list_item_layout
            32 -> R.layout.video_chat_list_enter_item_layout
            else -> R.layout.video_chat_list_item_layout
        }
    }

    /**
     * Moves the view down by about 5dp, back, up by the same amount and back, over 2000 ms. The
     * five evenly spaced keyframes give four linear 500 ms legs, repeated forever until cancel is
     * called.
     */
    private fun createShakeAnimator(target: View): ObjectAnimator {
        val distance = DensityUtil.dpToPx(5)
        return ObjectAnimator.ofFloat(
            target,
            "translationY",
            0f,
            distance.toFloat(),
            0f,
            -distance.toFloat(),
            0f
        ).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, getLayoutId(viewType))
    }

    /**
     * Animators are cancelled first so that start on the next lines restarts the loop from zero,
     * rather than calling start on a running animator.
     */
    private fun bindGameEnterData(helper: BaseViewHolder, item: GameEnterData) {
        // 取消动画
        gameCenterAnimator?.cancel()
        matchAnimator?.cancel()

        val gameCenterView = helper.getView<AppCompatImageView>((R.id.iv_game_center))

        val matchView = helper.getView<AppCompatImageView>(R.id.iv_match)

        val matchingCount = helper.getView<AppCompatTextView>(R.id.tv_matching_count)

        if (gameCenterAnimator == null) {
            gameCenterAnimator = createShakeAnimator(gameCenterView)
        }
        // The listener is read when the click happens, so a listener set after binding still
        // receives clicks.
        gameCenterView.setOnClickListener {
            enterCenterListener?.onGameCenterClick()
        }
        gameCenterAnimator?.start()

        if (matchAnimator == null) {
            matchAnimator = createShakeAnimator(matchView)
        }
        matchView.setOnClickListener {
            enterCenterListener?.onMatchClick()
        }
        matchAnimator?.start()

        // -1 leaves the text as it was; GameEnterData's default count of 0 is shown as "0".
        if (item.count != -1) {
            matchingCount.text = "${item.count}"
        }

    }

    @SuppressLint("SetTextI18n")
    private fun bindVideoChatData(helper: BaseViewHolder, item: VideoChatData?) {
        val ivCover =
            helper.getView<AppCompatImageView>((R.id.item_live_iv_cover))
        val tvPrice = helper.getView<AppCompatTextView>(R.id.tv_price)
        val viewStatus = helper.getView<View>(R.id.view_status)
        val statusTv = helper.getView<AppCompatTextView>(R.id.item_live_tv_state)
        val ivLive = helper.getView<AppCompatImageView>(R.id.iv_live)
        val txtTitle = helper.getView<AppCompatTextView>(R.id.item_live_tv_name)
        val ivCall = helper.getView<AppCompatImageView>(R.id.iv_call)
        // Registers the call button with the base adapter so its clicks reach the adapter's child
        // click listener.
        helper.addOnClickListener(R.id.iv_call)

        item?.let {
            loadCoverImage(
                ivCover, mContext, it.coverUrl,
                R.drawable.ic_placeholder_square_corner,
                R.drawable.ic_placeholder_square_corner
            )

            tvPrice.text = "${it.price}"
            // Resets the live icon and call button on every bind so a recycled row does not keep
            // the state of the card it showed before.
            ivLive.visibility = View.GONE
            ivCall.visibility = View.VISIBLE
            val status = it.status
            if (status != null) {
                // NOT_DISTURB hides the call button but keeps its space; unknown and null statuses
                // are both shown as idle and also show the live icon, unlike ONLINE.
                when (status) {
                    "BUSY" -> {
                        viewStatus.setBackgroundResource(R.drawable.shape_ffd329_r6_bg)
                        statusTv.text = mContext.getString(R.string.busy)
                    }
                    "ONLINE" -> {
                        viewStatus.setBackgroundResource(R.drawable.shape_29e694_r6_bg)
                        statusTv.text = mContext.getString(R.string.idle)
                    }
                    "NOT_DISTURB" -> {
                        viewStatus.setBackgroundResource(R.drawable.shape_ff4b72_r6_bg)
                        statusTv.text = mContext.getString(R.string.dont_disturb)
                        ivCall.visibility = View.INVISIBLE
                    }
                    "OFFLINE" -> {
                        viewStatus.setBackgroundResource(R.drawable.shape_c9c8cc_r6_bg)
                        statusTv.text = mContext.getString(R.string.offline)
                    }
                    else -> {
                        viewStatus.setBackgroundResource(R.drawable.shape_29e694_r6_bg)
                        statusTv.text = mContext.getString(R.string.idle)
                        ivLive.visibility = View.VISIBLE
                    }
                }
            } else {
                viewStatus.setBackgroundResource(R.drawable.shape_29e694_r6_bg)
                statusTv.text = mContext.getString(R.string.idle)
                ivLive.visibility = View.VISIBLE
            }

            txtTitle.text = it.user.name
        }
    }

    /**
     * The cast relies on the type: an item reporting 16 must be VideoChatData and one reporting 32
     * must be GameEnterData, or a ClassCastException is thrown. Other types bind nothing.
     */
    override fun convert(helper: BaseViewHolder, item: T?) {
        when ((item as MultiItemEntity).itemType) {
            16 -> bindVideoChatData(helper, (item as VideoChatData))
            32 -> bindGameEnterData(helper, (item as GameEnterData))
            else -> {

            }
        }
    }

    /**
     * Positions outside 0..size are clamped to the end: with 3 items, both -1 and 7 insert at
     * index 3. Only the inserted row is notified, not a full refresh.
     */
    fun addItem(position: Int, item: T) {
        val destPosition = when {
            position < 0 || position > data.size -> data.size
            else -> position
        }
        data.add(destPosition, item)
        notifyItemInserted(destPosition)
    }

    fun getEnterCenterListener(): IOnEnterCenterListener? = enterCenterListener

    override fun getDefItemViewType(position: Int): Int {
        return data[position].itemType
    }

    fun setEnterCenterListener(l: IOnEnterCenterListener?) {
        enterCenterListener = l
    }

    /**
     * Receives clicks from the two animated buttons on the entry row.
     */
    interface IOnEnterCenterListener {
        fun onMatchClick()
        fun onGameCenterClick()
    }

    /**
     * Entry row model whose type is fixed at 32; count is the matching number shown, with -1
     * meaning keep the current text.
     */
    open class GameEnterData : MultiItemEntity {
        var count = 0

        override fun getItemType(): Int = 32 //固定类型
    }

}
