/*
 * Shows an ID number in one of three tiers (super, premium or normal) as a text view stacked over
 * a background image inside a frame. init reads the tier from the id_type XML attribute and passes
 * it to applyType, which can also be called later to switch tiers. applyType stores the tier that
 * setId reads to pick the placeholder and prefix. It does not rewrite the text, so call applyType
 * before setId for the two to match.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.DensityUtil

class BrightNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Changed only through applyType. setId checks it against "super" and "premium" and treats any
     * other value as the normal tier.
     */
    var type = "normal"
        private set
    /**
     * Base text size in sp for the normal tier. The super and premium tiers use two less, so the
     * default 14 gives them 12.
     */
    private var textSize = 14f
    /**
     * Shown only for the super and premium tiers, where the text is pushed right by a left margin
     * of 29dp or 26dp.
     */
    private val bgIv  by lazy {
        CustomImageView(context).apply {
            adjustViewBounds = true
            angel = 25f
            moveRotate = 1f
        }
    }
    private val numTv by lazy {
        AkrobatBlackTextView(context).apply {
            textSize = 12f
            gravity = Gravity.CENTER
        }
    }

    init {
        // The id_type attribute maps 1, 2 and 3 to the three tiers; any other value keeps the
        // default "normal".
        context.obtainStyledAttributes(attrs, R.styleable.BrightNumberView).run {
            when (getInt(R.styleable.BrightNumberView_id_type, 0)) {
                1 -> type = "super"
                2 -> type = "premium"
                3 -> type = "normal"
            }
            recycle()
        }
        // The image is added first so the number text added after it draws on top.
        addView(bgIv, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(numTv)
        applyType(type)
    }


    /**
     * 按类型（super / premium / normal）设置样式
     * @param bright 为 false 时普通类型显示背景和内边距
     */
    fun applyType(type: String, bright: Boolean? = false) {
        this.type = type
        val textColor = context.resources.getColor(R.color.c_232129_FFFFFF)
        // A new params object each call, so a left margin set by an earlier tier does not carry
        // over.
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val color: Int
        val visibility = when(type){
            "super" -> {
                color = ResourcesCompat.getColor(resources, R.color.t_262529,  null)
                layoutParams.leftMargin = DensityUtil.dpToPx(29)
                bgIv.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_super_id_num_bg, null))
                numTv.textSize = textSize-2
                View.VISIBLE
            }
            "premium"  -> {
                color = ResourcesCompat.getColor(resources, R.color.white,  null)
                layoutParams.leftMargin = DensityUtil.dpToPx(26)
                bgIv.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_advanced_id_num_bg, null))
                numTv.textSize = textSize-2
                View.VISIBLE
            } else -> {
                color = ResourcesCompat.getColor(resources, R.color.c_232129_FFFFFF,  null)
                // bright is nullable. Only an explicit false, which is the default, gives the 5dp
                // side padding and the ordinary background; true or null leave both off.
                val padding = if (bright == false) DensityUtil.dpToPx(5) else 0
                numTv.setPadding(padding, DensityUtil.dpToPx(2), padding, DensityUtil.dpToPx(2))
                layoutParams.leftMargin = DensityUtil.dpToPx(0)
                numTv.background = if (bright == false) ResourcesCompat.getDrawable(resources, R.drawable.ordinary_id_bg,  null) else null
                numTv.textSize = textSize
                View.GONE
            }
        }
        bgIv.visibility = visibility
        numTv.setTextColor(color)
        numTv.layoutParams = layoutParams
    }

    /**
     * Only lowers the stored base size. It takes effect at the next applyType call, not on the
     * current text.
     */
    fun setFormMe(formMe: Boolean){
        if (formMe) {
            textSize = 12f
        }
    }

    fun setId(id: String?) {
        // A "-1" id, null or a blank string all count as no id. For example, setId(null) on the
        // normal tier shows "ID: ????????".
        val str = when{
            TextUtils.equals("-1", id) || id.isNullOrBlank() ->{
                null
            }
            else -> id
        }
        numTv.text = if (type == "super") {
            str ?: "?????"
        } else if (type == "premium") {
            str ?: "??????"
        } else {
            "ID: " + (str ?: "????????")
        }
    }


    companion object
}
