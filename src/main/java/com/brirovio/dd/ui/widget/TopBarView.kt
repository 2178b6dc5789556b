/*
 * A top bar view that reads its icon, title and visibility settings from XML attributes when
 * constructed, then inflates its own layout into itself in onFinishInflate and applies them to the
 * child views. onAttachedToWindow later adjusts the status bar placeholder view. The child view
 * fields are bound only in onFinishInflate, so setBackVisible and the listener setters must be
 * called after XML inflation; on an instance built purely in code, those fields stay unset and the
 * calls throw.
 */
package com.brirovio.dd.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.util.XStatusBarHelper

class TopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var backSrc: Drawable? = null
    var showBack = true
    var title: String? = ""
    var titleColor: Int? = null
    var titleDrawableEnd: Drawable? = null
    var rightSrc: Drawable? = null
    var showRightIv: Boolean = true
    var autoAddTopMargin: Boolean = true

    init {
        // Values are read only from the XML attributes. The array is recycled after the last read,
        // so every read must come before ta.recycle().
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TopBarView)
        backSrc = ta.getDrawable(R.styleable.TopBarView_tbv_backSrc)
        showBack = ta.getBoolean(R.styleable.TopBarView_tbv_showBack, true)
        // getString returns null when the attribute is absent; the null check in onFinishInflate
        // then leaves the layout's own title text in place.
        title = ta.getString(R.styleable.TopBarView_tbv_title)
        // Unlike the other nullable fields, this always ends up non-null after init because a
        // default color is supplied.
        titleColor = ta.getColor(R.styleable.TopBarView_tbv_titleColor, context.resources.getColor(R.color.t_262529))
        titleDrawableEnd = ta.getDrawable(R.styleable.TopBarView_tvb_titleDrawableEnd)
        rightSrc = ta.getDrawable(R.styleable.TopBarView_tbv_rightSrc)
        showRightIv = ta.getBoolean(R.styleable.TopBarView_tbv_showRightIv, true)
        autoAddTopMargin = ta.getBoolean(R.styleable.TopBarView_tbv_autoAddTopMargin, true)
        ta.recycle()
    }

    /**
     * Bound in onFinishInflate from the inflated layout.
     */
    lateinit var topViewState: View
    lateinit var ivBack: AppCompatImageView
    lateinit var ivRight: AppCompatImageView
    lateinit var tvTitle: AppCompatTextView
    lateinit var ivTitleDrawableEnd: AppCompatImageView

    fun setBackVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        ivBack.visibility = if (visible) VISIBLE else INVISIBLE
    }

    /**
     * Runs after onFinishInflate when inflated from XML; the status bar fit is applied only once
     * topViewState is bound.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoAddTopMargin && ::topViewState.isInitialized) {
            // Lets the status bar placeholder view account for the status bar
            XStatusBarHelper.applyStatusBarMargin(context, topViewState)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing this as the root attaches the layout's children to this view, and the returned
        // root is this view itself.
        val root = View.inflate(context, R.layout.top_bar_view_layout, this)
        topViewState = root.findViewById(R.id.top_view_state)
        ivBack = root.findViewById(R.id.iv_back)
        ivRight = root.findViewById(R.id.iv_right)
        tvTitle = root.findViewById(R.id.tv_title)
        ivTitleDrawableEnd = root.findViewById(R.id.iv_title_drawable_end)
        backSrc?.let { ivBack.setImageDrawable(it) }
        ivBack.visibility = if (showBack) VISIBLE else INVISIBLE
        // Back leaves the screen as the system back key does.
        ivBack.setOnClickListener { (context as? Activity)?.onBackPressed() }
        title?.let { tvTitle.text = it }
        titleColor?.let { tvTitle.setTextColor(it) }
        titleDrawableEnd?.let { ivTitleDrawableEnd.setImageDrawable(it) }
        rightSrc?.let { ivRight.setImageDrawable(it) }
        ivRight.visibility = if (showRightIv) VISIBLE else INVISIBLE
    }

    fun setOnRightClickListener(onClickListener: OnClickListener) {
        // The wrapper hands the TopBarView, not the tapped image, to the caller's listener.
        ivRight.setOnClickListener {
            onClickListener.onClick(this)
        }
    }

    fun setOnTitleClickListener(onClickListener: OnClickListener) {
        tvTitle.setOnClickListener {
            onClickListener.onClick(this)
        }
        // The title text and its trailing icon report to the same listener.
        ivTitleDrawableEnd.setOnClickListener {
            onClickListener.onClick(this)
        }
    }

}
