/*
 * Draws a white rounded bubble with a triangular leg behind its children. setLegOrientation picks
 * the edge and the leg's x position, moves the padding so the children stay off the leg strip, and
 * redraws. onDraw builds the body and the leg into one path on every draw, from the current size.
 */
package com.brirovio.dd.ui.widget.live.bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.brirovio.dd.util.DensityUtil

/**
 * Rounded speech bubble whose leg (a small triangle) sits on its top or bottom edge, legOffset
 * pixels from its left edge; the children sit inside the body.
 */
class BubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    enum class BubbleLegOrientation { TOP, BOTTOM }

    private val legSize = DensityUtil.dpToPx(8)
    private val radius = DensityUtil.dpToPx(8).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val path = Path()
    private val body = RectF()
    private var orientation = BubbleLegOrientation.TOP
    private var legOffset = 0

    init {
        // FrameLayout skips onDraw by default; without this the bubble would not be drawn.
        setWillNotDraw(false)
        applyLegPadding()
    }

    fun setLegOrientation(orientation: BubbleLegOrientation, legOffset: Int) {
        this.orientation = orientation
        this.legOffset = legOffset
        applyLegPadding()
        invalidate()
    }

    /** Keeps the children off the leg's strip. */
    private fun applyLegPadding() {
        val top = if (orientation == BubbleLegOrientation.TOP) legSize else 0
        val bottom = if (orientation == BubbleLegOrientation.BOTTOM) legSize else 0
        // Top and bottom padding are replaced while left and right are kept, so any vertical
        // padding from layout attributes is overwritten.
        setPadding(paddingLeft, top, paddingRight, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val leg = legSize.toFloat()
        val isTop = orientation == BubbleLegOrientation.TOP
        // The body leaves out the leg's strip, legSize high, on the leg's side.
        body.set(0f, if (isTop) leg else 0f, w, if (isTop) h else h - leg)
        path.reset()
        path.addRoundRect(body, radius, radius, Path.Direction.CW)
        // Keeps the leg's base, from x - leg to x + leg, inside the width. With w 100 and leg 24,
        // an offset of 0 gives x 24 and a base from 0 to 48, and an offset of 200 gives x 76.
        // maxOf stops the upper bound falling below leg on a very narrow view, where coerceIn
        // would throw.
        val x = legOffset.toFloat().coerceIn(leg, maxOf(leg, w - leg))
        if (isTop) {
            path.moveTo(x - leg, leg)
            path.lineTo(x, 0f)
            path.lineTo(x + leg, leg)
        } else {
            path.moveTo(x - leg, h - leg)
            path.lineTo(x, h)
            path.lineTo(x + leg, h - leg)
        }
        path.close()
        canvas.drawPath(path, paint)
        // The path is drawn first and the children follow in dispatchDraw, so they sit on top of
        // it.
        super.onDraw(canvas)
    }
}
