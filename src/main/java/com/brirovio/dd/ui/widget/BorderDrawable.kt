/*
 * Draws a rounded-rectangle ring: it fills an outer rounded rect and then clears an inner one
 * inset on each side, so the border thickness equals the inset. The paths are rebuilt only when
 * the drawable's size changes. When colors are set, a horizontal gradient shader is rebuilt on
 * every draw and rotated by rotation degrees about the centre. All drawing goes into its own
 * layer, so the CLEAR pass removes only the ring's pixels and not whatever lies beneath the
 * drawable.
 */
package com.brirovio.dd.ui.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class BorderDrawable(inset: Float) : Drawable() {

    constructor(inset: Int) : this(inset.toFloat())

    private var colors: IntArray? = null
    private var bounds: RectF? = null
    private var lastWidth = 0
    private var lastHeight = 0
    private var radius = 0F
    private var radii = FloatArray(8) { radius }
    private var rotation = 15F
    private var shader: Shader? = null

    private var insetLeft = inset
    private var insetRight = inset
    private var insetTop = inset
    private var insetBottom = inset

    private val outerPath = Path()
    private val innerPath = Path()
    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    override fun draw(canvas: Canvas) {
        val width = getBounds().width()
        val height = getBounds().height()
        // This is true on the first draw, since lastWidth and lastHeight start at 0, and a radius
        // set through setRadius only takes effect on such a rebuild.
        if (lastWidth != width || lastHeight != height) {
            outerPath.reset()
            outerPath.addRoundRect(0F, 0F, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CW)
            innerPath.reset()
            innerPath.addRoundRect(
                insetLeft, insetTop, (width - insetRight).toFloat(), (height - insetBottom).toFloat(), radius, radius, Path.Direction.CW
            )
        }
        if (colors != null) {
            shader =
                LinearGradient(0F, 0F, width.toFloat(), 0F, colors!!, null, Shader.TileMode.REPEAT)
            val matrix = Matrix()
            matrix.postRotate(rotation, width.toFloat() / 2, height.toFloat() / 2)
            shader?.setLocalMatrix(matrix)
            paint.shader = shader
        }
        this.bounds = RectF(0F, 0F, width.toFloat(), height.toFloat())
        lastWidth = width
        lastHeight = height
        val saveLayer = canvas.saveLayer(this.bounds, null, Canvas.ALL_SAVE_FLAG)
        canvas.drawPath(outerPath, paint)
        // CLEAR wipes the inner path's area inside the layer, leaving only the border.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawPath(innerPath, paint)
        paint.xfermode = null
        canvas.restoreToCount(saveLayer)
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int {
        return 0
    }

    fun setRadius(radius: Int) = setRadius(radius.toFloat())

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setColors(colors: IntArray?) {
        this.colors = colors
    }

    fun setRotation(rotation: Float) {
        this.rotation = rotation
    }
}
