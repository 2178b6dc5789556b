/*
 * Builds badge views from a mixed list and adds them to this flow layout. setData clears the
 * children, hands each Data item to addBadge, which picks a view by the item's type, and turns
 * each non-blank String into an image loaded from that url. All children share the height
 * childHeight, read once in init, and addBadge derives text size and padding from it.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader

/**
 * Badges of a user, centred row by row: a Data item is the bright id (BRIGHT), the room number
 * (ROOM_ID) or the noble title (NOBLE); a String item is the url of a label image. Every badge is
 * clv_childHeight high.
 */
class CenterLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CenterFlowLayout(context, attrs, defStyle) {

    /**
     * One badge: its type, its text, and for BRIGHT the id type and style (animation url).
     */
    data class Data(
        val type: String,
        val text: String,
        val idType: String?,
        val idStyle: String?,
        val textColor: Int
    )

    private val childHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CenterLabelView)
        // The height defaults to 16dp; at density 3 that is 48 px, which gives badge text of 28.8
        // px and side padding of 16 px.
        childHeight = a.getDimensionPixelSize(
            R.styleable.CenterLabelView_clv_childHeight,
            (16 * resources.displayMetrics.density).toInt()
        )
        a.recycle()
        // Only a spacing of 0 is replaced. The cast truncates, so 4dp at density 2.625 is 10.5 and
        // becomes a 10 px gap.
        if (childSpace == 0) childSpace = (4 * resources.displayMetrics.density).toInt()
        if (rowSpace == 0) rowSpace = (4 * resources.displayMetrics.density).toInt()
    }

    fun setData(list: List<Any?>?) {
        // Clearing first makes each call replace the badges rather than add to them; a null list
        // leaves the view empty.
        removeAllViews()
        list?.forEach { item ->
            when (item) {
                is Data -> addBadge(item)
                is String -> if (item.isNotBlank()) {
                    // adjustViewBounds lets the image take its width from the drawable's aspect
                    // ratio at the fixed height; null items and items of any other type add
                    // nothing.
                    val image = AppCompatImageView(context).apply { adjustViewBounds = true }
                    addView(image, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, childHeight))
                    ImageLoader.loadInto(context, item, image)
                }
            }
        }
    }

    private fun addBadge(data: Data) {
        when (data.type) {
            "BRIGHT" -> {
                val view = BrightIdView(context)
                // A null idType is sent as "normal"; idStyle is passed on as it is, even when
                // null.
                view.setBrightId(data.idType ?: "normal", data.text, data.idStyle, null, false)
                addView(view, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, childHeight))
            }
            "NOBLE" -> {
                val view = CustomerTitleView(context)
                view.text = data.text
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, childHeight * 0.6f)
                addView(view, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, childHeight))
            }
            else -> {
                val view = AppCompatTextView(context)
                // Only ROOM_ID goes through room_id_format; any other type, unknown ones included,
                // shows its text unchanged.
                view.text = if (data.type == "ROOM_ID") context.getString(R.string.room_id_format, data.text) else data.text
                // -1 keeps the default text colour; since -1 is also opaque white as an ARGB int,
                // white cannot be chosen through textColor.
                if (data.textColor != -1) view.setTextColor(data.textColor)
                view.gravity = Gravity.CENTER
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, childHeight * 0.6f)
                // A third of the height, e.g. 15 px on each side of a 45 px badge.
                val padding = childHeight / 3
                view.setPadding(padding, 0, padding, 0)
                view.setBackgroundResource(R.drawable.bg_center_label)
                addView(view, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, childHeight))
            }
        }
    }
}
