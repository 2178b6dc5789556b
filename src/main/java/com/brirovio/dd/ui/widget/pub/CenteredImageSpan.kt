/*
 * An ImageSpan that centres its drawable on the middle of the font's ascent-to-descent box instead
 * of the baseline, both when drawing and when reporting line metrics. Drawable bounds must already
 * be set, because height and width are read from them.
 */
package com.brirovio.dd.ui.widget.pub

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan : ImageSpan {

    constructor(drawable: Drawable) : super(drawable, ALIGN_BASELINE)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        val fm = paint.fontMetricsInt
        // With ascent -20, descent 6 and a 16-pixel drawable, the middle is y-7 and the drawable's
        // top lands at y-15.
        val transY = y + fm.ascent + (fm.descent - fm.ascent) / 2 - drawable.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        fm?.let{
            val fontMetricsInt = paint.fontMetricsInt
            val centerY = fontMetricsInt.descent - fontMetricsInt.ascent
            val imgHeight = rect.height()
            val top = centerY / 2 + fontMetricsInt.ascent - imgHeight / 2
            val bottom = centerY / 2 + fontMetricsInt.ascent + imgHeight / 2
            fm.ascent = top
            fm.descent = bottom
            fm.top = top
            fm.bottom = bottom
        }
        // Width is taken as bounds.right, so the bounds are expected to start at x 0.
        return rect.right
    }
}
