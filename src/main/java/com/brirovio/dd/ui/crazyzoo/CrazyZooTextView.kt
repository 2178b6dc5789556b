/*
 * Draws text with an outline and either a gradient or a flat fill. The init block reads the
 * styleable attributes by index into typeface, colors, stroke width, alignment and gradient stops.
 * onSizeChanged and setGradient build the shader from those stops. onDraw paints the outline
 * through a separate stroke paint, and then the superclass draws the filled text on top.
 */
package com.brirovio.dd.ui.crazyzoo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.DensityUtil

open class CrazyZooTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {


    private var fillColor = Color.parseColor("#FFF2CB")
    private var strokeColor = Color.parseColor("#9D2525")
    private var strokeWidth = DensityUtil.dpToPx(2)
    private var gradient: LinearGradient? = null
    private var gradientAngle = 90f
    /**
     * Created on first use, from onDraw or setTypeFace, so it picks up the attribute stroke color
     * and width. Text size and typeface are copied at that moment, and later text size changes do
     * not reach it.
     */
    private val strokePaint: TextPaint by lazy {
        TextPaint().apply {
            style = Paint.Style.STROKE
            strokeWidth = this@CrazyZooTextView.strokeWidth.toFloat()
            color = this@CrazyZooTextView.strokeColor
            textSize = getPaint().textSize
            typeface = this@CrazyZooTextView.typeface
        }
    }

    private var alignment: Layout.Alignment? = null
    private var gradientStartColor: Int = 0
    private var gradientMidColor: Int = 0
    private var gradientEndColor: Int = 0
    private var useGradient: Boolean = false
    private lateinit var gradientColors: IntArray
    private lateinit var gradientPositions: FloatArray


    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CrazyZooTextView)
        // The string at index 10 is used as an asset path for a typeface. When it is empty, the
        // shared Akrobat Black typeface is used.
        val skin = a.getString(10)
        if (!TextUtils.isEmpty(skin)) {
            Typeface.createFromAsset(context.assets, skin)?.let { setTypeface(it) }
        } else {
            typeface = AkrobatBlackTextView.akrobatBlackTypeface
        }

        fillColor = a.getColor(9, Color.parseColor("#FFF2CB"))
        strokeColor =
            a.getColor(6, Color.parseColor("#9D2525"))
        strokeWidth = a.getDimensionPixelSize(
            8, DensityUtil.dpToPx(2)
        )
        // 0 gives normal alignment and 1, the default, gives centred alignment; any other value
        // leaves alignment null.
        val align = a.getInt(7, 1)
        when (align) {
            0 -> {
                alignment = Layout.Alignment.ALIGN_NORMAL
            }
            1 -> {
                alignment = Layout.Alignment.ALIGN_CENTER
            }
        }
        gradientStartColor = a.getColor(5, Color.parseColor("#FFF2CB"))
        gradientMidColor = a.getColor(1, Color.parseColor("#FFDE7B"))
        gradientEndColor = a.getColor(2, Color.parseColor("#FFDE7B"))
        this.useGradient = a.getBoolean(0, true)
        // The attribute default of 0 replaces the field's initial 90, which leaves the gradient
        // vertical, running from top to bottom.
        gradientAngle = a.getFloat(3, 0f)
        val type = a.getInteger(4, 3)

        when (type) {
            // With stops at 0.5 and 1, the start color covers the top half before it blends into
            // the end color.
            2 -> {
                gradientColors = intArrayOf(gradientStartColor, gradientEndColor)
                gradientPositions = floatArrayOf(0.5f, 1f)
            }
            3 -> {
                gradientColors = intArrayOf(gradientStartColor, gradientMidColor, gradientEndColor)
                gradientPositions = floatArrayOf(0.33f, 0.66f, 1.0f)
            }
            else -> {
                gradientColors = intArrayOf(gradientStartColor, gradientMidColor, gradientEndColor)
                gradientPositions = floatArrayOf(0.33f, 0.66f, 1.0f)
            }
        }

        a.recycle()
        val padding = DensityUtil.dpToPx(2)
        setPadding(padding, 0, padding, 0)
    }

    /**
     * Rebuilds the shader at once if the view already has a size; otherwise it is built in
     * onSizeChanged.
     */
    fun setGradient(colors: IntArray, positions: FloatArray) {
        gradientColors = colors
        gradientPositions = positions
        if (width > 0 && height > 0) {
            buildGradient(width, height)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Draw the stroked text twice, once offset, before the filled text on top
        val pixel = DensityUtil.dpToPx(1).toFloat()
        canvas.translate(pixel, pixel)
        // This layout spans the full width with no padding offset, while super.onDraw lays out the
        // text inside the 2dp side padding. With centred alignment, both share the same centre
        // line.
        StaticLayout(
            text, strokePaint, width, alignment, lineSpacingMultiplier, 0.0f, false
        ).draw(canvas)
        canvas.translate(-pixel, -pixel)
        StaticLayout(
            text, strokePaint, width, alignment, lineSpacingMultiplier, 0.0f, false
        ).draw(canvas)
        paint.style = Paint.Style.FILL
        if (useGradient) {
            paint.shader = gradient
        } else {
            paint.color = fillColor
            paint.shader = null
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildGradient(w, h)
    }

    private fun buildGradient(w: Int, h: Int) {
        // The gradient runs from y=0 to the height and is rotated by gradientAngle about the
        // centre, so w serves only as the pivot. For example, a height of 60 with the three
        // default stops puts the colors near y=20, 40 and 60. colors and positions must be the
        // same length, which LinearGradient checks.
        val gradient =
            LinearGradient(0f, 0f, 0f, h.toFloat(), this.gradientColors, gradientPositions, Shader.TileMode.CLAMP)
        val matrix = Matrix()
        matrix.postRotate(gradientAngle, w / 2f, h / 2f)
        gradient.setLocalMatrix(matrix)
        this.gradient = gradient
    }

    fun setTypeFace(tf: Typeface?) {
        // The platform setTypeface alone would leave the outline on the old typeface.
        setTypeface(tf)
        strokePaint.typeface = tf
    }

}
