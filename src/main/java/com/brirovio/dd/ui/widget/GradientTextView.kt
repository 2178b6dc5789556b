/*
 * Paints a TextView's text with a horizontal three-color linear gradient whose colors come from
 * XML attributes or built-in defaults. The shader is rebuilt in onSizeChanged to span the view's
 * current width, and enableGradient and disableGradient toggle whether the paint uses it. Helpers
 * also switch to two shared typefaces and fake bold.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView

class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var startColor = Color.parseColor("#FFFFB229")
    var centerColor = Color.parseColor("#FFFF95BC")
    var endColor = Color.parseColor("#FFB6A8FF")
    /**
     * The array is filled in init; later assignments to startColor, centerColor or endColor do not
     * reach it, so they do not change the gradient.
     */
    private val colors = intArrayOf(startColor, centerColor, endColor)
    /**
     * The start color fills the first third, then blends toward the center color at 66% and the
     * end color at the right edge.
     */
    private val positions = floatArrayOf(0.33f, 0.66f, 1f)

    private var gradient: LinearGradient? = null

    private var useGradient = true

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        startColor = typedArray.getColor(R.styleable.GradientTextView_start_color, startColor)
        centerColor = typedArray.getColor(R.styleable.GradientTextView_center_color, centerColor)
        endColor = typedArray.getColor(R.styleable.GradientTextView_end_color, endColor)
        useGradient = typedArray.getBoolean(R.styleable.GradientTextView_auto_gradient, useGradient)

        colors[0] = startColor
        colors[1] = centerColor
        colors[2] = endColor

        typedArray.recycle()
    }

    fun useGilroyHeavyItalic() {
        this.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
    }

    fun useAkrobatBlack() {
        this.typeface = AkrobatBlackTextView.akrobatBlackTypeface
    }

    fun disableGradient() {
        useGradient = false
        paint.shader = null
    }

    fun enableGradient() {
        useGradient = true
        // Before the first size change the gradient is still null, so this sets no shader until
        // onSizeChanged runs.
        paint.shader = gradient
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gradient = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
        if (useGradient) {
            paint.shader = gradient
        }
    }

    fun setBold(flag: Boolean) {
        paint.isFakeBoldText = flag
    }
}
