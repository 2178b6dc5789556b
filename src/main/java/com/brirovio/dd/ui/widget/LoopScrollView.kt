/*
 * Shows a horizontal strip of overlapping round image thumbnails that cycles through a list of
 * image urls on a timer. On each step the front thumbnail fades out, the rest slide one slot left
 * and a new one scales in at the end. The visibleCount + 1 image views are built once and kept in
 * cacheList in display order, with the last one hidden and waiting to enter. setUrls fills the
 * views and decides, from the url count and the fixed-count flag, how many show and whether
 * startLoop runs; each tick of a coroutine flow then calls startAnim, which rotates cacheList when
 * the front view's fade ends. Detaching stops the loop, and reattaching restarts it if it was
 * running.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoopScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val TAG = "LoopScrollView"
    private val maxChildCount = 4
    private var childSize = 0
    private val defaultChildSize = DensityUtil.dpToPx(30)
    private val defaultSpacing = DensityUtil.dpToPx(4)

    private val defaultDuration = 500
    private val defaultInterval = 2000

    /**
     * Holds the child views in display order: index 0 is the leftmost, frontmost view, and index
     * visibleCount is the hidden view that scrolls in next; startAnim keeps this order by moving
     * the head to the tail.
     */
    private val cacheListLazy by lazy { LinkedList<ImageView>() }

    private val cacheList get() = cacheListLazy

    /**
     * True while a tick job is collecting; it guards startLoop and stopLoop against repeat calls.
     */
    private var running: Boolean = false
    private var loopJob: Job? = null
    /**
     * Set on detach when the loop was running, so onAttachedToWindow can restart it once.
     */
    private var resumeOnAttach: Boolean = false

    // Ticks once per default animation duration plus default interval
    private val tickFlow =
        flow {
            while (true) {
                // With the default values this waits 2500 ms, so the first slide comes one full
                // period after startLoop; the lsv_animDuration and lsv_animInterval attributes do
                // not change this period. The emitted value is ignored.
                delay((defaultDuration + defaultInterval).toLong())
                emit(0)
            }
        }

    private var urls: List<String>? = null
    /**
     * -1 means no url has been handed out yet, so the next getCurrentUrlPosition call yields 0.
     */
    private var currentUrlIndex = -1
    private var animationEnabled: Boolean = true

    private var visibleCount: Int = 0
    private var autoPlay: Boolean = false
    private var scrollAlways: Boolean = false
    private var duration: Long = 0
    private var interval: Long = 0

    private var step = 0f
    private var spacing = 0
    /**
     * Number of slots onMeasure sizes the view for; it is smaller than visibleCount only when
     * fewer urls than slots are given with the fixed-count flag off.
     */
    private var displayCount = 0

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.LoopScrollView)
        visibleCount = array.getInt(R.styleable.LoopScrollView_lsv_loopCount, maxChildCount)
        childSize = array.getDimension(
            R.styleable.LoopScrollView_lsv_size, defaultChildSize.toFloat()
        ).toInt()
        spacing = array.getDimension(
            R.styleable.LoopScrollView_lsv_dx, defaultSpacing.toFloat()
        ).toInt()
        autoPlay = array.getBoolean(R.styleable.LoopScrollView_lsv_autoLoop, true)
        scrollAlways = array.getBoolean(R.styleable.LoopScrollView_lsv_fixedCount, true)
        duration = array.getInt(R.styleable.LoopScrollView_lsv_animDuration, defaultDuration).toLong()
        interval = array.getInt(R.styleable.LoopScrollView_lsv_animInterval, defaultInterval).toLong()
        array.recycle()

        // A slot advances by the child size less the spacing, so neighbours overlap: a 30 dp child
        // with 4 dp spacing gives a 26 dp step and a 4 dp overlap.
        step = (childSize - spacing).toFloat()
        displayCount = visibleCount

        createCacheViews()
    }


    // Creates visibleCount + 1 views; the extra one stays hidden at the end, ready to scroll in
    private fun createCacheViews() {
        (0..visibleCount).forEach {
            val view = createChildView(it)
            cacheList.add(view)
            // With visibleCount 4, views 0 to 3 sit at 0, step, 2 * step and 3 * step with z 4, 3,
            // 2 and 1, so each view draws over the one to its right; view 4 waits hidden under
            // slot 3 with z 0.
            if (it == visibleCount) {
                view.visibility = View.INVISIBLE
                placeView(view, (visibleCount - 1) * step, (visibleCount - it).toFloat())
            } else {
                placeView(view, it * step, (visibleCount - it).toFloat())
            }
        }
        LogUtil.logDebug(TAG, "createCacheViewList  $visibleCount   ${cacheList.size}")
    }

    /**
     * Sets position and z order before adding, so the view appears in its slot on the first
     * layout.
     */
    private fun placeView(view: ImageView, offset: Float, index: Float) {
        view.x = offset
        view.z = index
        this@LoopScrollView.addView(view)
    }

    /**
     * Shows every view except the incoming one at index visibleCount, undoing any GONE state left
     * by setChildVisible.
     */
    private fun updateVisibility() {
        cacheList.forEachIndexed { index, view ->
            if (index == visibleCount) {
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs one step of the cycle on all views at once with the same duration: the head shrinks
     * away, the middle views slide one step left and rise one z level, and the tail grows in at
     * the last slot with the next url.
     */
    private fun startAnim() {
        if (!animationEnabled) return
        val size = cacheList.size
        (0 until size).forEach {
            val childView = cacheList[it]
            if (it == 0) {
                childView.animate().run {
                    alpha(0f)
                    scaleX(0f)
                    scaleY(0f)
                    translationZ(0f)
                    setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            childView.animate().setListener(null)
                            childView.clearAnimation()
                            // Parks the faded head, still shrunk and hidden but opaque again,
                            // under the last slot so it becomes the incoming view of the next
                            // step.
                            childView.translationX = (visibleCount - 1) * step
                            childView.scaleX = 0f
                            childView.scaleY = 0f
                            childView.alpha = 1f
                            childView.visibility = View.INVISIBLE
                            // Moving the head to the tail only after its fade keeps cacheList
                            // indices matching the on-screen order for the next tick.
                            cacheList.add(cacheList.removeFirst())
                        }
                    })
                    setDuration(this@LoopScrollView.duration)
                    start()
                }
            } else if (it == (cacheList.size - 1)) {
                childView.alpha = 0.6f
                childView.scaleX = 0f
                childView.scaleY = 0f
                childView.animate().run {
                    alpha(1f)
                    scaleX(1f)
                    scaleY(1f)
                    setDuration(this@LoopScrollView.duration)
                    setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            childView.visibility = View.VISIBLE
                        }

                    })
                    start()
                }
                // The incoming view takes the next url in turn and records that url's index in the
                // tag the click handler reads.
                val currentUrlPosition = getCurrentUrlPosition()
                childView.loadImage(childView.context, urls?.get(currentUrlPosition) ?: "")
                childView.setTag(R.id.position_tag, currentUrlPosition)
            } else {
                // Every other view moves into the slot on its left and goes up one z level, taking
                // over the front role the head gives up.
                childView.animate().run {
                    translationXBy(-step)
                    translationZBy(1f)
                    setDuration(this@LoopScrollView.duration)
                    start()
                }
            }
        }
        LogUtil.logDebug(TAG, "startAnim")
    }

    /**
     * Builds one rounded square thumbnail of childSize with 2 dp padding; a click reports the url
     * index stored in its position tag.
     */
    private fun createChildView(index: Int): AppCompatImageView {
        return AppCompatImageView(context).apply {
            id = index
            layoutParams = LayoutParams(childSize, childSize)
            setBackgroundResource(R.drawable.bg_white_round)
            setPadding(
                DensityUtil.dpToPx(2),
                DensityUtil.dpToPx(2),
                DensityUtil.dpToPx(2),
                DensityUtil.dpToPx(2)
            )
            setOnClickListener {
                val positionTag = getTag(R.id.position_tag) as Int
                clickListener?.onItemClick(positionTag)
            }
        }
    }

    // Advances to the next url index, wrapping to 0 after the last one
    private fun getCurrentUrlPosition(): Int {
        // Wraps round the list: with three urls, successive calls after a reset return 0, 1, 2, 0,
        // 1 and so on.
        if (currentUrlIndex >= 0 && currentUrlIndex != urls!!.size - 1) {
            ++currentUrlIndex
        } else {
            currentUrlIndex = 0
        }
        return currentUrlIndex
    }

    fun getChildSize() = childSize

    /**
     * Shows only the first visibleCount views and takes the rest out of layout with GONE, then
     * requests layout so onMeasure applies the new displayCount.
     */
    private fun setChildVisible(visibleCount: Int) {
        cacheList.forEachIndexed { index, view ->
            if (index < visibleCount) {
                view.visibility = View.VISIBLE
            } else view.visibility = View.GONE
        }
        requestLayout()
    }

    /**
     * Cancelling the job stops further ticks; animations already started still run to their end.
     */
    fun stopLoop() {
        if (!running) return
        running = false
        loopJob?.cancel()
    }

    fun setUrls(urls: List<String>) {
        this.urls = urls
        currentUrlIndex = -1

        // Fills every cached view, including the hidden incoming one, with consecutive urls and
        // wraps round a short list; an empty list loads an empty string into each view.
        val size = cacheList.size
        (0 until size).forEach {
            val currentUrlPosition = getCurrentUrlPosition()
            cacheList[it].loadImage(context, urls.getOrNull(currentUrlPosition) ?: "")
            val imageView = cacheList[it]
            imageView.setTag(R.id.position_tag, currentUrlPosition)
        }

        // With the fixed-count flag, all slots stay shown and the loop starts whatever the url
        // count. Otherwise, more urls than slots loop, exactly as many stay still, and fewer
        // shrink the strip to the url count.
        if (scrollAlways) {
            startLoop()
        } else {
            when {
                urls.size > visibleCount -> {
                    displayCount = visibleCount
                    updateVisibility()
                    startLoop()
                }
                urls.size == visibleCount -> {
                    displayCount = visibleCount
                    updateVisibility()
                }
                else -> {
                    displayCount = urls.size
                    setChildVisible(urls.size)
                }
            }
        }

    }


    fun startLoop() {
        // Returns early when already running, when there are no urls, or, with the fixed-count
        // flag off, when every url already fits in a slot.
        if (running) return
        val list = urls?.takeIf { it.isNotEmpty() } ?: return
        if (!scrollAlways && list.size <= visibleCount) {
            return
        }
        running = true
        // Cancels any leftover job so only one collector drives startAnim.
        loopJob?.cancel()
        // The collector runs on the main thread, so startAnim touches views there, while flowOn
        // moves only the upstream delay loop onto Dispatchers.Default.
        loopJob = CoroutineScope(Dispatchers.Main).launch {
            tickFlow.flowOn(Dispatchers.Default).collect {
                startAnim()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            startLoop()
        }
    }

    override fun onDetachedFromWindow() {
        // Records whether the loop was running before stopLoop clears the flag.
        resumeOnAttach = running
        stopLoop()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width covers displayCount overlapping slots: four 30 dp children with 4 dp spacing give
        // 4 * 30 - 3 * 4 = 108 dp. That is the last slot's offset of 3 * 26 dp plus one child.
        val w = displayCount * childSize - (displayCount - 1) * spacing
        val h = childSize
        setMeasuredDimension(w, h)
    }

    private var clickListener: ILoopScrollClick? = null

    /**
     * The listener receives the url index of the clicked thumbnail.
     */
    fun setLoopScrollClick(listener: ILoopScrollClick) {
        clickListener = listener
    }

    interface ILoopScrollClick {
        fun onItemClick(position: Int)
    }
}
