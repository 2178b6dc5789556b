/*
 * Builds a rounded card with no shadow that stacks three children created in code: an
 * ActionAnimView filling the card at the bottom, an image view inset by the margin on every side
 * above it, and a centred icon on top. Styled attributes are read first, because every child is
 * set up from the fields that loadAttributes fills. Callers toggle the widget with hide and show,
 * which also call cancelCollection or requestRedraw on the bottom view.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.brirovio.dd.R
import com.brirovio.dd.util.DensityUtil

class RotateAnimView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null) : CardView(context,attrs)
{
    /**
     * Card corner radius in pixels, taken from the radius attribute with a 10dp default and
     * applied through setRadius in init.
     */
    private var radius: Float = 0f
    /**
     * Inset of the inner image on all four sides, in whole pixels, because the float dimension is
     * truncated: 2.75px becomes 2.
     */
    private var margin: Int = 0
    private var startColor: Int = 0
    private var centerColor: Int = 0
    private var endColor: Int = 0
    private var actionDrawable: Drawable? = null
    private var innerDrawable: Drawable? = null
    private var iconDrawable: Drawable? = null

    var DEFAULT_RADIUS= DensityUtil.dpToPx(10).toFloat()
    var DEFAULT_CENTER_COLOR =Color.parseColor("#99ffffff")
    var DEFAULT_MARGIN=DensityUtil.dpToPx(2).toFloat()
    /**
     * Zero is the transparent color int, used when animStartColor or animEndColor is not set.
     */
    var DEFAULT_START_COLOR=0
    var DEFAULT_END_COLOR = 0

    private lateinit var actionView: ActionAnimView
    private lateinit var innerImageView: AppCompatImageView
    private lateinit var iconView: AppCompatImageView

    init
    {
        loadAttributes(context,attrs)
        setRadius(radius)
        this.elevation=0f
        actionView = ActionAnimView(context)
        val imageLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        actionView.setImageDrawable(actionDrawable)
        actionView.startColor = startColor
        actionView.centerColor = centerColor
        actionView.endColor = endColor
        // The index sets drawing order, so the views added at 1 and 2 are drawn over this one and
        // the inner image leaves a margin-wide band of it uncovered. addViewInLayout adds the
        // child without requesting another layout pass.
        addViewInLayout(actionView, 0, imageLayoutParams)
        innerImageView = AppCompatImageView(context)
        val innerLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        innerLayoutParams.setMargins(margin, margin, margin, margin)
        innerImageView.setImageDrawable(innerDrawable)
        addViewInLayout(innerImageView, 1, innerLayoutParams)
        iconView = AppCompatImageView(context)
        val gravityLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // WRAP_CONTENT with centre gravity keeps the icon at its own size in the middle of the
        // card.
        gravityLayoutParams.gravity = Gravity.CENTER
        iconView.setImageDrawable(iconDrawable)
        addViewInLayout(iconView, 2, gravityLayoutParams)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?)
    {
        // Fallbacks come from the DEFAULT_ fields, which already hold their values here because
        // their initializers are declared above the init block that calls this.
        val array = context.obtainStyledAttributes(attrs, R.styleable.RotateAnimView)
        actionDrawable = array.getDrawable(R.styleable.RotateAnimView_backgroundDrawable)
        innerDrawable = array.getDrawable(R.styleable.RotateAnimView_backgroundDrawable)
        radius = array.getDimension(R.styleable.RotateAnimView_radius,DEFAULT_RADIUS )
        startColor =
            array.getColor(R.styleable.RotateAnimView_animStartColor, DEFAULT_START_COLOR)
        centerColor =
            array.getColor(R.styleable.RotateAnimView_animCenterColor, DEFAULT_CENTER_COLOR)
        endColor =
            array.getColor(R.styleable.RotateAnimView_animEndColor, DEFAULT_END_COLOR)
        margin = array.getDimension(
            R.styleable.RotateAnimView_iconMargin,
            DEFAULT_MARGIN
        ).toInt()
        iconDrawable = array.getDrawable(R.styleable.RotateAnimView_iconSrc)
        array.recycle()
    }

    fun hide()
    {
        actionView.cancelCollection()
        this.visibility = INVISIBLE
    }
    fun show()
    {
        actionView.requestRedraw()
        this.visibility = VISIBLE
    }

}
