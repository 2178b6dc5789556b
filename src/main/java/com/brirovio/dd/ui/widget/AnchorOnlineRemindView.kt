/*
 * Shows a stack of "went live" cards that slide in from the right, one at a time. enqueue records
 * each item in openLives and pendingQueue, and shows it at once when idle. The end of each
 * slide-in starts a 2-second timer that shows the next queued item and cuts the stack down to two
 * cards. Every card shown or removed restarts a 5-second timer that slides the whole view out and
 * resets it. All timers run on the main thread, so the shared counters and lists are touched from
 * one thread.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.AnchorOpenLive
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.LogUtil
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AnchorOnlineRemindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Items waiting to be shown; they are read only on the main thread after a non-empty check, so
     * take returns at once instead of blocking.
     */
    private val pendingQueue = LinkedBlockingQueue<AnchorOpenLive>()
    /**
     * Cards shown since the last full reset, minus cards removed; each new card displays the value
     * after the increment, so the third card shown reads 3.
     */
    private var visibleCount = 0
    /**
     * Every enqueued item, shown or still queued, in arrival order; removeLive relies on its
     * indexes.
     */
    private val openLives = ArrayList<AnchorOpenLive>()
    interface IOnJumpClickListener {
        /**跳转直播间链接*/
        fun onJumpClick(url: String)
    }

    var listener: IOnJumpClickListener? = null
    /**
     * True from the first enqueue until showNextQueued finds the queue empty; while it is true,
     * new items wait for the timer.
     */
    private var started = false

    /**
     * 构造view
     */
    private fun createView(item: AnchorOpenLive): View {
        val view = inflate(context, R.layout.anchor_online_remind_layout, null)
        val numView = view.findViewById<AppCompatTextView>(R.id.tv_num)
        val avatarView = view.findViewById<AppCompatImageView>(R.id.iv_avatar)
        val nameView = view.findViewById<AppCompatTextView>(R.id.tv_name)
        val contentView = view.findViewById<AppCompatTextView>(R.id.tv_content)
        val closeView = view.findViewById<AppCompatImageView>(R.id.iv_close)

        // visibleCount was already incremented in showLive, or decremented in removeLive before a
        // rebuild.
        numView.text = visibleCount.toString()
        ImageLoader.loadCircle(
            context,
            item.cover,
            R.drawable.ic_placeholder_avatar,
            R.drawable.ic_placeholder_avatar,
            avatarView
        )
        nameView.text = item.title

        // Tapping the card body reports the link and then removes the card; the close icon only
        // removes it.
        view.setOnClickListener {
            listener?.onJumpClick(item.jumpUrl)
            removeLive(item, view)
        }
        closeView.setOnClickListener {
            // Disabling the icon keeps a second tap from removing the same item again while it
            // slides out.
            closeView.isEnabled = false
            removeLive(item, view)
        }
        return view
    }

    /**
     * 根据条目显示view
     */
    private fun showLive(item: AnchorOpenLive) {
        LogUtil.logDebug("fzt", childCount.toString())
        visibleCount++
        val view = createView(item)
        addView(view)
        animateIn(view)
        onJob()
    }

    /**
     * 把下一个查到界面显示中
     */
    private fun showNextQueued() {
        if (pendingQueue.isEmpty()) {
            started = false
            return
        }
        try {
            pendingQueue.take()?.let {
                showLive(it)
            }
        } catch (e: InterruptedException) {
        }
    }

    private var taskJob: Job? = null

    /**
     * 定时显示下一条
     */
    private fun onTask() {
        // Cancelling first keeps a single pending show-next timer, and each call moves it 2
        // seconds out again.
        taskJob?.cancel()
        taskJob = CoroutineScope(Dispatchers.Main).launch {
            // The collector runs on the launching scope; flowOn only shifts upstream emission,
            // so showNextQueued is called on the main thread.
            task.flowOn(Dispatchers.Main).collect {
                showNextQueued()
            }
        }
    }

    private val flow: Flow<Int> = flow<Int> {
        delay(5000)
        emit(0)
    }
    private val task: Flow<Int> = flow<Int> {
        delay(2000)
        emit(0)
    }

    private var jobJob: Job? = null

    /**
     * 定时关闭窗口
     */
    private fun onJob() {
        // Because this restarts on every show or removal, the whole stack hides only after 5
        // seconds with neither.
        jobJob?.cancel()
        jobJob = CoroutineScope(Dispatchers.Main).launch {
            flow.flowOn(Dispatchers.Main).collect {
                // Passing the container itself makes startOutAnim take its full-reset branch.
                startOutAnim(this@AnchorOnlineRemindView)
            }
        }
    }

    /**
     * 从缓存移除条目
     * @param item 条目数据
     * @param wrapper view
     */
    private fun removeLive(item: AnchorOpenLive, wrapper: View) {
        val index = openLives.indexOf(item)
        startOutAnim(wrapper)
        visibleCount--
        if (index > 1) {// 删除的条目位于第三个及以后时，重建并加入其前一个条目
            // For example, removing openLives[2] clears all cards and re-adds a fresh card for
            // openLives[1] at position 0, numbered with the already decremented visibleCount.
            removeAllViews()
            addView(createView(openLives[index - 1]), 0)
        }
        openLives.remove(item)
        onTask()
        onJob()
    }

    /**显示动画执行*/
    private fun animateIn(wrapper: View) {
        val slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.right_in)
        slideInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (visibility != VISIBLE) {
                    visibility = VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Chaining the timer here means the next queued item appears 2 seconds after this
                // one finishes sliding in.
                onTask()
                trimViews()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        slideInAnimation.duration = 200
        wrapper.startAnimation(slideInAnimation)
    }

    /**
     * 最多显示两个view
     */
    private fun trimViews() {
        // addView appends, so child 0 is the oldest card, and the stack keeps the two newest.
        if (childCount > 2) {
            removeView(getChildAt(0))
        }
    }

    /**关闭窗口动画*/
    private fun startOutAnim(wrapper: View) {
        val slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.right_out)
        slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Only the container's exit clears the count and item list; a single card's exit
                // just detaches that card.
                if (wrapper == this@AnchorOnlineRemindView) {
                    removeAllViews()
                    visibility = INVISIBLE
                    visibleCount = 0
                    openLives.clear()
                } else {
                    removeView(wrapper)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        wrapper.startAnimation(slideOutAnimation)
    }

    /**
     * 将条目加入到显示队列中
     */
    fun enqueue(item: AnchorOpenLive) {
        openLives.add(item)
        pendingQueue.add(item)
        // Only an enqueue while the queue is drained shows an item directly; later items wait for
        // the timer chain started by the slide-in end.
        if (!started) {
            // A previous full slide-out leaves the view INVISIBLE, so it is shown again before the
            // first card is added.
            visibility = VISIBLE
            started = true
            try {
                // started is false only while the queue is empty, so take returns the item just
                // added.
                pendingQueue.take()?.let {
                    showLive(it)
                }
            } catch (e: InterruptedException) {
            }
        }
    }
}
