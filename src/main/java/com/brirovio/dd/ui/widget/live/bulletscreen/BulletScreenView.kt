/*
 * Scrolls queued items right to left as bullet comments, one view per item, inflated from the
 * bs_item_layout attribute and bound through an Adapter. addItems fills a FIFO queue and starts a
 * display chain only when none is running. Each moving view launches the next item once it has
 * moved past its own width plus spacing. When a view finishes its pass, it goes into a recycle
 * pool. The running flag drops only when both the queue and the list of active animators are
 * empty.
 */
package com.brirovio.dd.ui.widget.live.bulletscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.brirovio.dd.R
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class BulletScreenView<T> @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Items waiting to be shown; in loop mode each shown item is appended again, so the queue
     * never drains.
     */
    private val pendingItems = LinkedList<T>()
    private val screenWidth = ScreenUtil.getScreenWidth(context)
    private var containerWidth = 0
    private val animators = arrayListOf<Animator>()
    private val animDuration = 6000L
    /**
     * Applied to the whole view while hidden and to each item view after its pass ends.
     */
    private val hiddenVisibility = View.INVISIBLE
    private var hidden = false
    private val spacing = DensityUtil.dpToPx(12)
    private var itemLayoutId = R.layout.bullet_chat_item_layout
    private var loop = false
    /**
     * True while a display chain is active; addItems starts a new chain only while it is false.
     */
    private val running = AtomicBoolean(false)
    private var adapter: Adapter<T>? = null
    /**
     * Views whose pass has ended, reused before any new view is inflated.
     */
    private val recycledViews = LinkedList<View>()
    private var bulletClickListener: OnBulletClickListener? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BulletScreenView)
        itemLayoutId = typedArray.getResourceId(R.styleable.BulletScreenView_bs_item_layout, R.layout.bullet_chat_item_layout)
        typedArray.recycle()
    }

    private fun showItem(item: T) {
        // Takes a pooled view if there is one; otherwise it inflates a view and adds it as a
        // child, so the child count never shrinks here.
        val itemView = if (recycledViews.isEmpty()) getBulletScreenItemView().also { addView(it) } else recycledViews.poll()
        // setAdapter must have been called before the first item is shown, or the non-null
        // assertion throws.
        adapter!!.bindView(item, itemView, bulletClickListener)
        animateItem(itemView)
        // Recycled views were left invisible at the end of their last pass; this posted call shows
        // them again.
        itemView.post {
            makeVisible(itemView)
        }
    }

    private fun makeVisible(view: View) {
        view?.visibility = View.VISIBLE
    }

    private fun getBulletScreenItemView(): View {
        return LayoutInflater.from(context).inflate(itemLayoutId, null, false)
                .apply {
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT)
                }
    }

    private fun animateItem(view: View) {
        // Ensures each moving item triggers at most one successor.
        var isInit = false
        // Moves the view left by twice the container width in a linear 6-second pass, starting
        // from the off-screen position set in onLayout.
        view.animate()
                .translationXBy(-(containerWidth * 2f))
                .setInterpolator(LinearInterpolator())
                .setDuration(animDuration)
                .setUpdateListener {
                    // 当前弹幕移出自身宽度加间距后，发出下一条
                    if ((containerWidth + view.measuredWidth) * (it.animatedValue as Float) >= view.measuredWidth + spacing && !isInit && !pendingItems.isEmpty()) {
                        // Reached when fraction f satisfies (containerWidth + itemWidth) * f >=
                        // itemWidth + spacing. For example, a 1000px container, a 200px item and
                        // 36px spacing give 1200f >= 236, so f is about 0.197, roughly 1.2s into
                        // the pass.
                        pendingItems.poll()?.also {
                            if (loop) pendingItems.add(it)
                            isInit = true
                            showItem(it)
                        }

                    }
                }
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // Reapplies the hidden state on every start, since reset leaves the whole
                        // view invisible until the next item starts.
                        visibility = if (hidden) hiddenVisibility else View.VISIBLE
                        animators.add(animation)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animators.remove(animation)
                        view.visibility = hiddenVisibility
                        // Restores the layout position so the view can start its next pass from
                        // the right edge.
                        view.translationX = 0f
                        recycledViews.add(view)
                        if (pendingItems.isEmpty()) {
                            // The flag clears only when nothing is queued and no other item is
                            // still moving, which lets the next addItems start a fresh chain.
                            if (animators.isEmpty()) running.set(false)
                        }
                    }
                })
                .start()
    }

    private fun showNextItem() {
        pendingItems.poll()?.also {
            if (loop) pendingItems.add(it)
            showItem(it)
        }
    }

    private fun startWhenReady() {
        // Before the first measure the width is still zero, so the first item waits for a global
        // layout; the listener removes itself, so it runs once.
        if (containerWidth == 0) viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                containerWidth = measuredWidth
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                showNextItem()
            }
        })
        else showNextItem()
    }

    fun addItem(item: T) {
        addItems(listOf(item))
    }

    fun addItems(items: List<T>?) {
        items?.run {
            pendingItems.addAll(this)
            if (!running.get()) {
                running.set(true)
                startWhenReady()
            }
        }
    }

    fun hide() {
        hidden = true
        visibility = hiddenVisibility
    }

    /**
     * Clears the active animator list first, then cancels every child's animation, which also
     * empties the queue.
     */
    fun reset() {
        hidden = false
        running.set(false)
        animators.clear()
        cancelAnimations()
        visibility = hiddenVisibility
    }

    fun cancelAnimations() {
        pendingItems.clear()
        for (index in 0 until childCount) {
            getChildAt(index).animate().cancel()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            // Places every child just past the right screen edge at the top, whatever bounds are
            // passed in, so items enter from off screen.
            getChildAt(i).layout(screenWidth, 0, screenWidth + getChildAt(i).measuredWidth, getChildAt(i).measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps containerWidth current for both the travel distance and the launch threshold.
        containerWidth = measuredWidth
    }

    fun setAdapter(adapter: Adapter<T>) {
        this.adapter = adapter
    }

    fun setBulletClickListener(listener: OnBulletClickListener?) {
        this.bulletClickListener = listener
    }

    fun setLoop(loop: Boolean) {
        this.loop = loop
    }

    interface Adapter<T> {
        fun bindView(item: T, view: View, listener: OnBulletClickListener?)
    }

    interface OnBulletClickListener {
        fun onBulletClick(text: String?)
    }
}
