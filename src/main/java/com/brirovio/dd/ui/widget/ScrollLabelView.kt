/*
 * Shows a horizontally scrollable row of labels built from a mixed list. A String is loaded by
 * Glide as an image URL, an Int is an image resource, and a CenterLabelView.Data of type NOBLE
 * becomes a title view that opens NobleActivity when clicked. setData filters the list in place
 * and stores it. rebuildChildren then moves the current children into per-type pools and refills
 * the single inner row, reusing pooled views before creating new ones. Running animators are
 * cancelled when the view leaves the window.
 */
package com.brirovio.dd.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.brirovio.dd.ui.me.noble.activity.NobleActivity
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.DensityUtil
import java.util.LinkedList

class ScrollLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * The only direct child, because a HorizontalScrollView holds one; every label is added here,
     * never to the scroll view itself.
     */
    private val container: androidx.appcompat.widget.LinearLayoutCompat

    private val recycledImageViews = LinkedList<AppCompatImageView>()
    private val recycledNobleViews = LinkedList<CustomerTitleView>()
    private val spareViews = LinkedList<View>()

    private var data: MutableList<Any?>? = null
    private fun getChildHeight(): Int {
        // A labelHeight of 0 means no fixed height, so labels match the row's height.
        return if (labelHeight == 0) ViewGroup.LayoutParams.MATCH_PARENT else labelHeight
    }

    private fun getImageView(): AppCompatImageView {
        if (recycledImageViews.isEmpty()) {
            val imageView = AppCompatImageView(context)
            // With a WRAP_CONTENT width, this lets the width follow the image's aspect ratio at
            // the given height.
            imageView.adjustViewBounds = true
            return imageView
        } else {
            return recycledImageViews.removeFirst()
        }
    }

    private fun getNobleView(): CustomerTitleView {
        if (recycledNobleViews.isEmpty()) {
            return CustomerTitleView(context).apply {
                textSize = 8f
                // Set only when a view is first created; pooled views keep this listener when they
                // are reused.
                setOnClickListener {
                    NobleActivity.start(context)
                }
            }
        } else {
            return recycledNobleViews.removeFirst()
        }
    }

    private fun rebuildChildren() {
        recycleChildren()
        data?.let {
            it.forEachIndexed { index, any ->
                val child: View? = when (any) {
                    is String -> {
                        // SIZE_ORIGINAL asks Glide to load the image at its own pixel size rather
                        // than the view's size.
                        getImageView().apply {
                            // URL
                            Glide.with(this.context)
                                .load(any).apply(RequestOptions()
                                    .override(SIZE_ORIGINAL))
                                .into(this)
                        }
                    }
                    is Int -> {
                        getImageView().apply {
                            // RES ID
                            setImageResource(any)
                        }
                    }
                    is CenterLabelView.Data -> {
                        // TEXT
                        when (any.type) {
                            "NOBLE" ->
                                getNobleView().apply {
                                    setText(any.text)
                                }
                            else -> null
                        }
                    }
                    else -> null
                }
                val lp = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, getChildHeight()
                )
                // The 4dp gap goes on the trailing side: left in right-to-left layouts and right
                // otherwise.
                if (AppUtil.isRtl()) {
                    child?.setPadding(DensityUtil.dpToPx(4), 0, 0, 0)
                } else {
                    child?.setPadding(0, 0, DensityUtil.dpToPx(4), 0)
                }
                // A null child is skipped here. Only items of known types have
                // a child view built.
                child?.let { container.addView(it, lp) }
            }
        }
    }

    private fun recycleChildren() {
        // Only image and noble views go into the pools; any other child is discarded when the row
        // is cleared.
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            when (child) {
                is AppCompatImageView -> {
                    recycledImageViews.add(child)
                }
                is CustomerTitleView -> {
                    recycledNobleViews.add(child)
                }
            }
        }
        container.removeAllViews()
    }

    fun setData(data: MutableList<Any?>?) {
        // Null or empty input leaves the current labels untouched. A list that the filter below
        // empties clears them instead: [null, ""] removes every label, while [] keeps them.
        if (data == null || data.isEmpty()) {
            return
        }
        // Drop null, blank and zero entries
        val iterator = data.iterator()
        // The caller's list is changed in place, and that same list is kept in data. Example: ["",
        // 0, null, url] becomes [url].
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item == null) {
                iterator.remove()
            } else {
                if (item is String && item.isBlank()) {
                    iterator.remove()
                } else if (item is Int && item == 0) {
                    //ID == 0
                    iterator.remove()
                }
            }
        }
        this.data = data
        rebuildChildren()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Each running animator is cancelled when the view leaves the window, so it does not keep
        // running while detached.
        scrollAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        resetAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    private var scrollAnimator: ValueAnimator? = null
    private var resetAnimator: ValueAnimator? = null
    private var labelHeight: Int = 0

    init {
        container = LinearLayoutCompat(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayoutCompat.HORIZONTAL
        }
        addView(container)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
